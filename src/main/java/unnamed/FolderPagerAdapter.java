/*
 * Feeds the folder's item list to a ViewPager, one page per item, titled by the item's key. Pages
 * are reused: destroyItem saves a page's state into the folder's state map keyed by item id and
 * parks the page as the folder's recycled page. instantiateItem rebinds that page to the new item
 * with its saved state, and creates a fresh page only when none is parked. Each page is tagged
 * with its item, which FolderPageRefreshTask looks up, and is a drag drop target while attached.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.calmetor.launcher.features.folder.IntegrateFolder;
import com.calmetor.launcher.features.folder.IntegrateFolderPage;

public class FolderPagerAdapter extends PagerAdapter {

	final IntegrateFolder	folder;

	public FolderPagerAdapter(final IntegrateFolder folder) {
		super();
		this.folder = folder;
	}

	@Override
	public int getCount() {
		return IntegrateFolder.getItems(this.folder).size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (CharSequence) IntegrateFolder.getItems(this.folder).get(position)
				.getKey();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ItemGroup folderItem = IntegrateFolder
				.getItems(this.folder).get(position);
		IntegrateFolderPage page;
		// State is null for an item whose page has never been destroyed; it is passed on as is.
		FolderPageState state = IntegrateFolder
				.getPageStates(
						this.folder).get(
						folderItem.getId());
		// Only one recycled page is held, so a second destroy before the next instantiate replaces
		// the first parked page.
		if (IntegrateFolder.getRecycledPage(this.folder) == null) {
			page = IntegrateFolderPage.create(
					IntegrateFolder.getLauncher(this.folder), folderItem,
					container, this.folder, state);
			int pagePaddingX;
			// Example: width 720, getColumnCount 4, scale 100 gives (720 - 400) / (4 * 2 + 2) = 32,
			// rounded down by integer division.
			pagePaddingX = (ScreenMetrics
					.getScreenWidth(
							IntegrateFolder.getLauncher(this.folder)) - page
					.getColumnCount()
					* AppContext.getScale(IntegrateFolder
							.getLauncher(this.folder)))
					/ ((page.getColumnCount() * 2) + 2);
			// Top padding equals the content view's measured height, so the grid starts below it;
			// this is 0 if that view has not been measured yet.
			page.setPadding(pagePaddingX, IntegrateFolder.getContentView(this.folder)
					.getMeasuredHeight(), pagePaddingX, 0);
		} else {
			page = IntegrateFolder.getRecycledPage(this.folder);
			IntegrateFolder.setRecycledPage(this.folder,
					(IntegrateFolderPage) null);
			page.bindFolder(folderItem, state);
		}
		page.setTag(folderItem);
		container.addView(page);
		// Removing before adding keeps a reused page from being registered twice as a drop target.
		IntegrateFolder.getLauncher(this.folder).getDragController()
				.removeDropTarget((DragTarget) page);
		IntegrateFolder.getLauncher(this.folder).getDragController()
				.addDropTarget((DragTarget) page);
		return page;
	}

	// Destroy these pages, but save their state in pageStates so when we
	// bring it back we
	// don't have to rebuild the whole grid.
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		IntegrateFolderPage page = (IntegrateFolderPage) object;
		container.removeView(page);
		// position must still index the item list here, because the item's id keys the saved
		// state.
		long folderId = IntegrateFolder.getItems(
				this.folder).get(position).getId();
		FolderPageState pageState = IntegrateFolder.getPageStates(
				this.folder).get(folderId);
		if (pageState == null) {
			pageState = new FolderPageState();
			IntegrateFolder.getPageStates(this.folder).put(
					folderId, pageState);
		}
		// State is saved before the page is parked, so it reflects this item and not the next one
		// bound to the page.
		page.saveState(pageState);
		IntegrateFolder.getLauncher(this.folder).getDragController()
				.removeDropTarget((DragTarget) page);
		IntegrateFolder.setRecycledPage(this.folder, page);
		IntegrateFolder.getPageStates(this.folder).put(
				IntegrateFolder.getItems(this.folder)
						.get(position).getId(), pageState);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are themselves the objects returned by instantiateItem.
		return view == object;
	}
}
