/*
 * Adds one item to the grid of the page showing the folder's current item, finding that page by
 * its tag in the pager. If no such page is attached, the item is not added.
 */
package unnamed;

import com.calmetor.launcher.features.folder.IntegrateFolder;
import com.calmetor.launcher.features.folder.IntegrateFolderPage;

public class FolderPageRefreshTask implements Runnable {

    final ListItem filteredItem;
    final IntegrateFolder folder;

    public FolderPageRefreshTask(IntegrateFolder folder, ListItem item)
    {
        super();
        this.folder = folder;
        filteredItem = item;
    }

    @Override
    public void run()
    {
        IntegrateFolderPage page = (IntegrateFolderPage)IntegrateFolder.getPager(this.folder).findViewWithTag(IntegrateFolder.getCurrentItem(this.folder));
        if(page != null)
        {
            // The item is cast to DesktopItem, so it must be one.
            page.addToGrid((DesktopItem)filteredItem);
        }
    }
}
