/*
 * Saves each list element under the folder's id, in list order. Unlike AddItemsRunnable, it does
 * not save or register the folder itself.
 */
package unnamed;

import com.calmetor.launcher.Launcher;

import java.util.List;

public class BulkAddRunnable implements Runnable {

    final Launcher launcher;

    final UserFolder2 folder;

    final List items;

    public BulkAddRunnable(Launcher launcher, List list, UserFolder2 info) {
        this.launcher = launcher;
        this.items = list;
        this.folder = info;
    }

    @Override
    public void run() {
        for(int i = 0; i < items.size(); i++) {
            // The double cast throws unless the element is both FolderChild and ListItem.
            FolderChild folderChild = (FolderChild) items.get(i);
            FolderUtils.saveItem(launcher, (ListItem) folderChild, folder.id);
        }
    }
}
