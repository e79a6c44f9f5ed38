/*
 * Keeps the folder's current item in step with the ViewPager and forwards each page event to the
 * folder's own page listener. When scrolling has settled, it resets the scroll of every attached
 * page except the current one. It tracks the last scroll state, so a selection made during a swipe
 * puts off that reset until the pager reports idle.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.calmetor.launcher.features.folder.IntegrateFolder;
import com.calmetor.launcher.features.folder.IntegrateFolderPage;

public class FolderPageChangeListener implements OnPageChangeListener {

	final IntegrateFolder	folder;
	/**
	 * Last state seen by onPageScrollStateChanged. It starts idle, so a selection made before any
	 * drag resets the other pages at once.
	 */
	int						scrollState;

	public FolderPageChangeListener(IntegrateFolder folder) {
		this.folder = folder;

		scrollState = ViewPager.SCROLL_STATE_IDLE;
	}

	void hideNonCurrentPages() {
		// With no items there is no current item to compare pages against.
		if (IntegrateFolder.getItems(this.folder) == null || IntegrateFolder.getItems(this.folder).size() == 0) {
			return;
		}
		ItemGroup currentItem = IntegrateFolder.getItems(this.folder).get(
				IntegrateFolder.getPager(this.folder).getCurrentItem());
		// Pages are matched to items by reference through getFolder, and children that are not
		// folder pages are skipped.
		for (int i = IntegrateFolder.getPager(this.folder).getChildCount() - 1; i >= 0; i--) {
			View childView = IntegrateFolder.getPager(this.folder).getChildAt(i);
			if (childView instanceof IntegrateFolderPage) {
				IntegrateFolderPage folderPage = (IntegrateFolderPage) childView;
				if (folderPage.getFolder() != currentItem) {
					folderPage.resetScroll();
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		ItemGroup selected = IntegrateFolder.getItems(this.folder).get(position);
		// Selection flags change only when the item really differs, so selecting the same page
		// again leaves them as they are.
		if (selected != IntegrateFolder.getCurrentItem(this.folder)) {
			IntegrateFolder.setItemSelected(this.folder, IntegrateFolder.getCurrentItem(this.folder), false);
			IntegrateFolder.setItemSelected(this.folder, selected, true);
			IntegrateFolder.setCurrentItem(this.folder, selected);
		}
		IntegrateFolder.getPageListener(this.folder).onPageSelected(position);
		IntegrateFolder.setCurrentItem(this.folder, IntegrateFolder.getItems(this.folder).get(
				position));
		// During a swipe the reset waits until onPageScrollStateChanged reports idle.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			hideNonCurrentPages();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		IntegrateFolder.getPageListener(this.folder).onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		IntegrateFolder.getPageListener(this.folder).onPageScrollStateChanged(state);
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			hideNonCurrentPages();
		}
	}

}
