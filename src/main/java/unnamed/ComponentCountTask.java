/*
 * Timer task that ages the launcher's disabled-component map. Each run lowers every counter by one
 * and drops entries that reach zero or below. A run that finds the map empty cancels the expiry
 * timer and clears it.
 */
package unnamed;

import android.content.ComponentName;

import com.calmetor.launcher.Launcher;

import java.util.Iterator;
import java.util.TimerTask;

public class ComponentCountTask extends TimerTask {

    final Launcher launcher;

    public ComponentCountTask(Launcher launcher) {
        this.launcher = launcher;
    }

    void decrementCounts() {
        if(Launcher.getDisabledComponents(launcher).isEmpty()) {
            if(Launcher.getExpiryTimer(launcher) != null) {
                Launcher.getExpiryTimer(launcher).cancel();
                Launcher.setExpiryTimer(launcher, null);
            }
        } else {
            // The map is locked while it is walked, and removal goes through iterator.remove so
            // the loop does not hit ConcurrentModificationException.
            synchronized(Launcher.getDisabledComponents(launcher)) {
                Iterator iterator = Launcher.getDisabledComponents(launcher).keySet().iterator();
                while(iterator.hasNext()) {
                    ComponentName componentName = (ComponentName) iterator.next();
                    int i = ((ComponentCounter) Launcher.getDisabledComponents(launcher).get(componentName)).count - 1;
                    ((ComponentCounter) Launcher.getDisabledComponents(launcher).get(componentName)).count = i;
                    // A counter that starts at 3 drops to 2 and then 1, and is removed on the
                    // third run when it reaches 0.
                    if(i <= 0) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        decrementCounts();
    }
}
