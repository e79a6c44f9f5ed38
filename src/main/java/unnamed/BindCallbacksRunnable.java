/*
 * Defers binding a list of items: when run, it passes them to bindWidgets with both flags false,
 * but only if the model's callbacks reference still points to the exact callbacks object captured
 * at construction.
 */
package unnamed;

import java.util.List;

class BindCallbacksRunnable
        implements Runnable
{
    final LauncherModel2 model;
    final LauncherCallbacks callbacks;
    final List items;

    BindCallbacksRunnable(LauncherModel2 model, LauncherCallbacks callbacks, List items)
    {
        this.model = model;
        this.callbacks = callbacks;
        this.items = items;
    }

    @Override
    public void run() {
        // Skip if the callbacks were replaced in the meantime
        if (this.callbacks == this.model.callbacksRef.get())
            this.callbacks.bindWidgets(this.items, false, false);
    }
}
