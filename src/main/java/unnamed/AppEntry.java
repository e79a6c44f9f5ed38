/*
 * Abstract app item: the icon loader reads its component or intent, sets icon, then calls
 * notifyIconReady.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

public abstract class AppEntry {

    public CachedBitmapDrawable icon;
    
    public abstract ComponentName getComponentName();
    
    public abstract Intent getIntent();
    
    public abstract void notifyIconReady();
}
