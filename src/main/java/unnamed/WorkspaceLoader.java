package unnamed;

import com.calmetor.launcher.App;

import java.util.ArrayList;

/**
 * The apps shown by the launcher (not hidden), wherever they sit: desktop, dock, a folder, or not
 * placed yet.
 */
public class WorkspaceLoader {
    final LauncherModel2 model;
    final App app;
    public ArrayList<AppShortcut> items = new ArrayList<>();
    /**
     * Apps added since the last batch was taken; see LauncherModel2.bindItemInfo.
     */
    public ArrayList<AppShortcut> addedItems = new ArrayList<>();

    public WorkspaceLoader(LauncherModel2 model, App app) {
        this.model = model;
        this.app = app;
    }

    /**
     * Adds the app unless it is there already, and returns whether it was added.
     */
    public boolean add(AppShortcut item) {
        model.getItemLookup().add(item);
        if (items.contains(item)) {
            return false;
        }
        items.add(item);
        addedItems.add(item);
        return true;
    }

    /**
     * Takes the app out of the shown apps (it stays known to the lookup, so it can be shown
     * again). With delete set its row is deleted too.
     */
    public void update(AppShortcut item, boolean notify, boolean delete) {
        items.remove(item);
        if (delete && item.id != -1L) {
            app.getContentResolver().delete(SettingsUris.getItemUri(app, item.id, notify), null, null);
        }
    }
}
