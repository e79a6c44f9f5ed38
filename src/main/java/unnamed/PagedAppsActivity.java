/*
 * Base activity that fills a paged scroll view with item views, one page per batch, driven by
 * handler messages. onCreate sets state to 1 and runs the setup hooks in order. loadNextBatch adds
 * up to one page of cells, then schedules message 2 to repeat after 20 ms, or after 500 ms if the
 * view is still scrolling. onDestroy sets state to 2, which stops further batches, and
 * requestUpdate posts message 1, which leads to onDataUpdated.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.calmetor.launcher.components.choiceapps.AppsPagedScrollView;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedAppsActivity extends BaseActivity {
	/**
	 * 0 before onCreate, 1 while batches may load, 2 after onDestroy.
	 */
	protected int state = 0;
	protected ArrayList<ItemSource> items;

	/**
	 * Index of the next item to turn into a cell; reset sets it back to 0.
	 */
	protected int itemIndex = 0;

	protected FinishAwareHandler handler = new PagedAppsHandler(this);

	protected void loadNextBatch() {

		if (state == 1) {
			if (items == null
					|| itemIndex >= items.size()) {
				return;
			} else {
				if (!getScrollView().isScrolling()) {

					List<View> newCells = new ArrayList<View>();
					int page = getScrollView().getCellsPerPage();
					// Example: with 12 items, 5 cells per page and itemIndex 10, only two cells
					// are made before the break.
					for (int i = 0; i < page; i++) {
						newCells.add(
								createItemView(itemIndex, items.get(itemIndex)));
						itemIndex++;

						if (itemIndex >= items.size()) {
							break;
						}
					}
					getScrollView().addCells(newCells);
					handler.sendEmptyMessageDelayed(2, 20);
				} else {
					handler.sendEmptyMessageDelayed(2, 500);
				}

			}
		}
	}

	protected abstract void setupData();

	protected abstract void onDataUpdated();

	protected void handleMessage(Message msg) {

	}

	protected abstract AppsPagedScrollView getScrollView();

	protected abstract void setupViews();

	protected abstract void setupTheme();

	protected abstract void setupAdapter();

	protected abstract void setupListeners();

	protected abstract View createItemView(int position, ItemSource appItem);

	protected void requestUpdate() {

		handler.sendEmptyMessage(1);

	}
	
	protected void reset() {
		itemIndex = 0;
		getScrollView().setCurrentScreen(0);
		loadNextBatch();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state = 1;
		setupData();
		setupViews();
		setupListeners();
		setupAdapter();
		setupTheme();
		getScrollView().setDrawObserver(new PagedAppsObserver(this));
		WindowFlags.addWindowFlagSafely(getWindow());

		if(LauncherPreferences.isLargeScreen() || LauncherPreferences.isNotLargeScreen()) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
			);
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		state = 2;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

}
