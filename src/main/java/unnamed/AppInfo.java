/*
 * An app entry that adds the activity's ComponentName and keeps its own reference to the owning
 * list.
 */
package unnamed;

import android.content.ComponentName;

public class AppInfo extends AppInfoBase {

    public ComponentName componentName;

    public AppInfo(final AppInfoListBase owner) {
        super(owner);
        owner2 = owner;
    }

    final AppInfoListBase owner2;
}
