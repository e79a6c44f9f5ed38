/*
 * Saves the folder at a fixed container on the given screen and registers it in the launcher's id
 * map. It then saves each child under the folder's id.
 */
package unnamed;

import com.calmetor.launcher.Launcher;

import java.util.List;

public class AddItemsRunnable implements Runnable {

    final Launcher launcher;

    final UserFolder2 item;

    final int screen;

    final List items;

    public AddItemsRunnable(Launcher launcher, UserFolder2 item, int screen, List items) {
        this.launcher = launcher;
        this.item = item;
        this.screen = screen;
        this.items = items;
    }

    @Override
    public void run() {
        FolderUtils.saveItem(launcher, item, -101L, 0, screen, 0);
        Launcher.getItemsById(launcher).put(item.id, item);
        // Children are saved only after the folder, since each one is stored under item.id. Every
        // element must be both FolderChild and ListItem, or the cast throws and the rest go
        // unsaved.
        for(int i = 0; i < items.size(); i++) {
            FolderChild folderChild = (FolderChild) items.get(i);
            FolderUtils.saveItem(launcher, (ListItem) folderChild, item.id);
        }
    }
}
