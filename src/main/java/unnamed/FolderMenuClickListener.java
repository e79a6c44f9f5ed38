/*
 * Handles taps on the rows of the folder's options menu, picking the action by the tapped row's
 * position in the menu layout, then dismisses the folder popup if one is open.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.calmetor.launcher.features.folder.IntegrateFolder;
import com.calmetor.launcher.features.folder.IntegrateFolderPage;

public class FolderMenuClickListener implements View.OnClickListener {

	final IntegrateFolder			folder;
	final LinearLayout				menu;
	final IntegrateFolderPage		page;

	public FolderMenuClickListener(IntegrateFolder folder, LinearLayout menu,
			IntegrateFolderPage page) {
		this.folder = folder;

		this.menu = menu;
		this.page = page;

	}

	@Override
	public void onClick(View view) {
		// Rows 0 and 1 pass their own index as the page's sort order and row 2 starts renaming.
		// Any other index, including -1 for a view not in the menu, only dismisses the popup.
		switch (menu.indexOfChild(view)) {
		case 0:
		case 1: {
			int order = menu.indexOfChild(view);
			page.setSortOrder(order);
			break;
		}
		case 2:
			IntegrateFolder.startRenameOf(this.folder);
			break;
		}
		if (IntegrateFolder.getPopup(this.folder) != null) {
			IntegrateFolder.getPopup(this.folder).dismiss();
		}
	}

}
