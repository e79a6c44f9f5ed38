/*
 * Binds a stored widget list onto launcher callbacks later, when run. The callbacks are held both
 * directly and through a weak reference, and the bind happens only if the two still match.
 */
package unnamed;

import com.calmetor.launcher.receiver.InstallShortcutReceiver;

import java.lang.ref.WeakReference;
import java.util.List;

public class DeferredListRefresh implements Runnable {
    final InstallShortcutReceiver receiver;
    final LauncherCallbacks target;
    final WeakReference targetRef;
    final List items;

    /**
     * The receiver argument is stored but run never reads it; run compares launcher against
     * weakRef.get(), so both are passed in by the caller.
     */
    public DeferredListRefresh(InstallShortcutReceiver receiver, LauncherCallbacks launcher, WeakReference weakRef, List list) {
        this.receiver = receiver;
        target = launcher;
        targetRef = weakRef;
        items = list;
    }

    @Override
    public void run() {
        // Only bind if the callbacks are still the ones referenced weakly
        if(target == targetRef.get() && target != null)
            target.bindWidgets(items, false, false);
    }
}
