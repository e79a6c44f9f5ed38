package unnamed;

import com.calmetor.launcher.App;

import java.util.ArrayList;

/**
 * The shortcuts (itemType 1) the launcher holds, wherever they sit.
 */
public class FolderLoader {
    final LauncherModel2 model;
    final App app;
    public ArrayList<AppShortcut> items = new ArrayList<>();

    public FolderLoader(LauncherModel2 model, App app) {
        this.model = model;
        this.app = app;
    }

    public boolean add(AppShortcut item) {
        model.getItemLookup().add(item);
        if (items.contains(item)) {
            return false;
        }
        items.add(item);
        return true;
    }

    /**
     * Takes the shortcut out of the model's shortcuts; with delete set its row is deleted too, and
     * with forget set the lookup drops it as well.
     */
    public void update(AppShortcut item, boolean notify, boolean delete, boolean forget) {
        items.remove(item);
        if (forget) {
            model.getItemLookup().allItems.remove(item);
        }
        if (delete && item.id != -1L) {
            app.getContentResolver().delete(SettingsUris.getItemUri(app, item.id, notify), null, null);
        }
    }
}
