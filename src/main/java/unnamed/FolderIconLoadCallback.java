/*
 * Receives a loaded icon for one folder app icon and posts a FolderIconUpdater on the folder's
 * handler, which applies it. When the folder has no handler the icon is dropped. The holder is
 * kept so the updater can check that the view still belongs to the same item.
 */
package unnamed;

import com.calmetor.launcher.features.folder.IntegrateFolderPage;
import com.calmetor.launcher.main.ui.components.FolderAppIcon;

public class FolderIconLoadCallback implements IconCallback {
    final IntegrateFolderPage page;
    final FolderAppIcon icon;
    final DesktopItem holder;

    public FolderIconLoadCallback(IntegrateFolderPage folder, FolderAppIcon folderappicon, DesktopItem shortcutpageholder) {
        page = folder;
        icon = folderappicon;
        holder = shortcutpageholder;
    }

    @Override
    public void onIconLoaded(CachedBitmapDrawable cachedbitmapdrawable) {
        FinishAwareHandler finishawarehandler = IntegrateFolderPage.getFolder(page).getHandler();
        if(finishawarehandler != null)
            finishawarehandler.post(new FolderIconUpdater(this, cachedbitmapdrawable));
    }
}
