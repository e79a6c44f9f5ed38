/*
 * Deferred call that moves an item through the page's drag helper to the coordinates and offsets
 * held in an ItemPosition. It passes the same position as both source and target index and sets
 * the final flag to true.
 */
package unnamed;

import com.calmetor.launcher.features.folder.IntegrateFolderPage;

public class FolderLayoutRunnable implements Runnable {
	
	final IntegrateFolderPage page;
	final ItemPosition layout;
	final int position;
	
	public FolderLayoutRunnable( IntegrateFolderPage item,ItemPosition folderlayoutpositions, int pos)
    {
	    page = item;
		layout = folderlayoutpositions;
		position = pos;
    }
	
	@Override
	public void run() {
		IntegrateFolderPage.getDragHelper(page).moveItemTo(
				layout.x, layout.y, 
				layout.xOffset, layout.yOffset, 
				position, position, true);
	}
}
