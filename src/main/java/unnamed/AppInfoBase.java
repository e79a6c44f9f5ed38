/*
 * The shared base for app entries holds a display icon, a label and the list that owns the entry.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class AppInfoBase {

    public Drawable icon;
    public CharSequence label;


    protected AppInfoBase(final AppInfoListBase owner) {
        super();
        this.owner = owner;
    }

    final AppInfoListBase owner;
}
