package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Handles the picker result for request code 20 and rebuilds the chooser's items from the selected
 * intents.
 */
class ChooserResultListener implements ActivityResultListener {
    final ChooserMode chooser;

    ChooserResultListener(ChooserMode chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and the listener stays registered for the real result.
        if (requestCode != 20) {
            return;
        }
        // The listener is only needed for this one result
        chooser.controller.postResult(this);

        ArrayList<Intent> selectedIntents = null;
        if (data != null) {
            selectedIntents = data.getParcelableArrayListExtra("intent_list");
        }

        // With no data or no intent_list extra, the current items stay as they are.
        if (selectedIntents == null) {
            return;
        }

        WorkItem task = chooser.controller.launcher.getOpenFolder();
        // Items are rebuilt only when no folder is open or the open one shows this chooser.
        // Otherwise that folder is closed and the items are left alone.
        if (task == null || task.getFolder() == chooser.controller.chooser) {
            // Cleared and refilled in the order of the selected intents. A repeated selection
            // yields one entry.
            chooser.controller.chooser.items.clear();
            ArrayList<ItemSource> matched = AppChooserController.getMatchedIntentApps(chooser.controller.launcher, selectedIntents);
            for (ItemSource app : matched) {
                Drawable icon = app.loadIcon(IconCache.getInstance(chooser.controller.launcher));
                ChosenAppItem item = new ChosenAppItem(this,
                        app.getIntent().getComponent().getClassName(), icon, app.getTitle(), app);
                chooser.controller.chooser.items.add(item);
            }
            if (task != null) {
                task.refresh();
            }
        } else {
            task.close();
        }
    }
}
