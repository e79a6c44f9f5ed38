/*
 * Works like ChooserAppItem but reaches the launcher through the ChooserResultListener that built
 * it. That listener creates these items when it rebuilds the chooser from the picker's selection.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.Serializable;

class ChosenAppItem extends LinkItem {
    final ChooserResultListener listener;
    final ItemSource app;

    ChosenAppItem(ChooserResultListener listener, Serializable intentClass, Drawable icon, String title, ItemSource app) {
        super(intentClass, icon, title);
        this.listener = listener;
        this.app = app;
    }

    @Override
    public boolean onItemClick(Context context, ItemClickInfo info, View view) {
        return ComponentResolver.startComponent(listener.chooser.controller.launcher, app.getIntent());
    }

    @Override
    public Intent getIntent() {
        return app.getIntent();
    }

    @Override
    public long getItemId() {
        // Every instance reports -1 as its id.
        return -1L;
    }

    @Override
    public AppShortcut toShortcut() {
        // Throws ClassCastException unless the wrapped app is an AppShortcut.
        return (AppShortcut) app;
    }
}
