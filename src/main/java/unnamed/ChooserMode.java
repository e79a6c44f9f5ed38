/*
 * Supplies the behaviour behind AppChooserController's popup: items that can be reordered and
 * removed, a title, subtitle and action label from string resources, a settings link and a picker
 * launch. On a reorder, the two components' positions are swapped in the model loader before the
 * base class moves the items. launchPicker starts a multi-select activity seeded with the current
 * entries and registers a ChooserResultListener for its result.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.components.choiceapps.AppsMultiChooserActivity;
import com.calmetor.launcher.support.settings.HideAppsSettingsActivity;

import java.util.ArrayList;
import java.util.List;

class ChooserMode extends BaseChooser {
    final AppChooserController controller;

    public ChooserMode(AppChooserController controller, Launcher launcher, ShortcutItem3 item) {
        super(launcher, item);
        this.controller = controller;
    }

    @Override
    public String getTitle() {
        return controller.launcher.getString(com.calmetor.launcher.R.string.bv);
    }

    @Override
    public void moveItem(Context context, int fromIndex, int toIndex) {
        // Moving an item to its own index does nothing.
        if (fromIndex != toIndex) {
            // Out-of-range indices skip the model swap but still reach super.moveItem. For
            // example, moving 0 to 2 in a three-item list swaps the components of items 0 and 2 in
            // the loader and then moves the items.
            if (fromIndex >= 0 && fromIndex < getItems().size() &&
                    toIndex >= 0 && toIndex < getItems().size()) {
                // These casts assume every item is a LinkItem with a non-null intent.
                ComponentName fromComponent = ((LinkItem) getItems().get(fromIndex)).getIntent().getComponent();
                ComponentName toComponent = ((LinkItem) getItems().get(toIndex)).getIntent().getComponent();
                controller.launcher.getModelLoader().swapPositions(fromComponent, toComponent);
            }
            super.moveItem(context, fromIndex, toIndex);
        }
    }

    @Override
    public void launchPicker(Launcher launcher) {
        List<ShortcutEntry> existingItems = controller.launcher.getModelLoader().items;
        // Entries with a null intent are passed along as null elements.
        ArrayList<Intent> intents = new ArrayList<>(existingItems.size());
        for (ShortcutEntry item : existingItems) {
            intents.add(item.intent);
        }

        Intent intent = new Intent(controller.launcher, AppsMultiChooserActivity.class);
        intent.putExtra("intent_target_type", 6);
        intent.putParcelableArrayListExtra("intent_existing_intent", intents);
        // Request code 20 is the only one ChooserResultListener acts on; it returns early for any
        // other code.
        controller.launcher.startActivityForResult(intent, 20);
        // The listener is registered after the activity starts, and it asks for its own removal
        // once it sees request code 20.
        controller.dispatchResult(new ChooserResultListener(this));
    }

    /**
     * Takes the app off the hidden list and puts its shortcut back into the model. The casts throw
     * unless the model loader is a LauncherModel2 and the item a LinkItem.
     */
    @Override
    public void removeItem(DesktopItem item) {
        ComponentName component = item.getIntent().getComponent();
        controller.launcher.getModelLoader().removeComponent(component, false);
        ((LauncherModel2) controller.launcher.getModelLoader()).removeFromModel(((LinkItem) item).toShortcut(), false);
    }

    @Override
    public String getSubtitle() {
        return controller.launcher.getString(com.calmetor.launcher.R.string.bw);
    }

    @Override
    public boolean isReorderable() {
        return true;
    }

    @Override
    public boolean allowsRemove() {
        return true;
    }

    @Override
    public String getActionLabel() {
        return controller.launcher.getText(com.calmetor.launcher.R.string.ek).toString();
    }

    @Override
    public void openSettings() {
        Intent intent = new Intent(controller.launcher, HideAppsSettingsActivity.class);
        controller.launcher.startActivity(intent);
    }
}
