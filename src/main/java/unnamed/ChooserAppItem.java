/*
 * Wraps a model app as a chooser entry. Its intent, shortcut and click all come from the wrapped
 * app, and a click starts that app's component through ComponentResolver.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.Serializable;

class ChooserAppItem extends LinkItem {
    final AppChooserController controller;
    final ItemSource app;

    ChooserAppItem(AppChooserController controller, Serializable intentClass, Drawable icon, String title, ItemSource app) {
        super(intentClass, icon, title);
        this.controller = controller;
        this.app = app;
    }

    @Override
    public boolean onItemClick(Context context, ItemClickInfo info, View view) {
        return ComponentResolver.startComponent(controller.launcher, app.getIntent());
    }

    @Override
    public Intent getIntent() {
        return app.getIntent();
    }

    @Override
    public long getItemId() {
        // Every instance returns -1, so this id does not tell two chooser entries apart.
        return -1L;
    }

    @Override
    public AppShortcut toShortcut() {
        // Throws ClassCastException when the wrapped app is not an AppShortcut.
        return (AppShortcut) app;
    }
}
