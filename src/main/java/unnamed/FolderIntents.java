/*
 * Static folder helpers: they build the intent that opens the multi-app picker for a folder, store
 * and read the snapshot display preference, redraw folder icons on the workspace and dock, and
 * give the two fixed folder sizes. createChooserIntent sorts the folder's items into three groups
 * and sends each as extras, together with the folder's id, its title and, for a UserFolder2, its
 * position.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.components.choiceapps.AppsMultiChooserActivity;
import com.calmetor.launcher.main.ui.components.UserFolderIcon;

import java.io.Serializable;
import java.util.ArrayList;

public class FolderIntents {
    public static Intent createChooserIntent(Context context, ItemGroup<?, ?> folder) {
        IconContainer store = folder.getStore();
        if (store != null) {
            // The store's state is invalidated before the intent is built.
            store.invalidateState();
        }
        Intent intent = new Intent(context, AppsMultiChooserActivity.class);
        intent.putExtra("intent_target", folder.getId());
        if (folder instanceof UserFolder2) {
            intent.putExtra("category", ((UserFolder2) folder).getPosition());
        }
        intent.putExtra("intent_target_type", 0);
        intent.putExtra("title", folder.getKey());
        int size = folder.getItems().size();
        // The five placeholder lists run in parallel: each placeholder adds one entry to every
        // list, with null in whichever of bitmaps or resources it does not use.
        ArrayList<Intent> intents = new ArrayList<>(size);
        ArrayList<Long> ids = new ArrayList<>();
        ArrayList<CharSequence> labels = new ArrayList<>();
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<Intent.ShortcutIconResource> resources = new ArrayList<>();
        ArrayList<Integer> indices = new ArrayList<>();
        ArrayList<Serializable> widgetTypes = new ArrayList<>();
        ArrayList<Integer> widgetIndices = new ArrayList<>();
        IconCache cache = IconCache.getInstance(context);
        // For example, items [app, placeholder, widget] give intents [the app's intent],
        // placeholder indices [1] and widget indices [2]; each index is the item's slot in the
        // folder.
        for (int i = 0; i < size; ++i) {
            DesktopItem item = (DesktopItem) folder.getItems().get(i);
            // Checked first, so a placeholder that is also a ShortcutItem3 goes to the
            // placeholder lists.
            if (item.isPlaceholder()) {
                ids.add(item.getId());
                labels.add(item.getLabel());
                if (item.getIconResource() != null) {
                    bitmaps.add(null);
                    resources.add(item.getIconResource());
                } else {
                    Bitmap bitmap = BitmapUtil.drawableToBitmap(item.getDrawable(cache));
                    bitmaps.add(bitmap);
                    resources.add(null);
                }
                indices.add(i);
            } else if (item instanceof ShortcutItem3) {
                Serializable type = ((ShortcutItem3) item).payload;
                widgetTypes.add(type);
                widgetIndices.add(i);
            } else {
                intents.add(item.getIntent());
            }
        }
        intent.putParcelableArrayListExtra("intent_existing_intent", intents);
        intent.putExtra("intent_existing_shortcut_id", ids);
        intent.putExtra("intent_existing_shortcut_title", labels);
        intent.putExtra("intent_existing_shortcut_icon_bitmap", bitmaps);
        intent.putExtra("intent_existing_shortcut_icon_resource", resources);
        intent.putExtra("intent_existing_shortcut_position", indices);
        intent.putExtra("intent_existing_widgetview_type_id", widgetTypes);
        intent.putExtra("intent_existing_widgetview_position", widgetIndices);
        return intent;
    }

    public static void saveSnapshotDisplay(Context context, String value) {
        Prefs.setLauncherString(context, "pref_key_folder_snapshot_display", value);
        // Saving also refreshes the snapshot and notifies the model's callbacks, so the new value
        // takes effect at once. The application context must be an App, or the cast throws.
        AppContext.getInstance(context).refreshSnapshot(context);
        ((App) context.getApplicationContext()).getModel().notifyCallbacks();
    }

    public static void refreshFolders(Launcher launcher) {
        if (launcher.getWorkspaceView() != null) {
            refreshUserFolders(launcher.getWorkspaceView());
        }
        if (launcher.getDockbar() != null) {
            launcher.getDockbar().refresh();
        }
    }

    /**
     * Only the workspace's direct children that are CellLayout2 pages are scanned, and only their
     * direct UserFolderIcon children are invalidated.
     */
    private static void refreshUserFolders(TouchDispatcher workspace) {
        for (int i = 0; i < workspace.getChildCount(); i++) {
            if (workspace.getChildAt(i) instanceof CellLayout2) {
                CellLayout2 layout = (CellLayout2) workspace.getChildAt(i);
                for (int j = 0; j < layout.getChildCount(); j++) {
                    if (layout.getChildAt(j) instanceof UserFolderIcon) {
                        ((UserFolderIcon) layout.getChildAt(j)).invalidateState();
                    }
                }
            }
        }
    }

    public static boolean isSnapshotDisplayOn(Context context) {
        // Returns true when the stored value is "0", and also when nothing is stored, since "0" is
        // the default.
        return "0".equals(
                Prefs.getLauncherString(context, "pref_key_folder_snapshot_display", "0"));
    }

    public static int[] getSmallSize() {
        // A new array is returned on each call, so a caller that changes it affects no one else.
        return new int[]{2, 2};
    }

    public static int[] getLargeSize() {
        return new int[]{3, 3};
    }
}
