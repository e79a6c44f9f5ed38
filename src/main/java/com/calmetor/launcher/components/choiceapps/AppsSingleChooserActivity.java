/*
 * Lets the user pick one app from a paged grid and returns that app's intent to the caller as the
 * activity result. The base class's setup hooks are rerouted: setupViews inflates the layout,
 * setupListeners looks up the views, setupAdapter sets the title and page listener, setupTheme
 * starts loading and setupData applies the locale. If the model is ready, startLoad requests an
 * update at once; otherwise it shows a progress dialog and starts a waiter. onDataUpdated
 * dismisses that dialog, sorts the apps by title, sizes the page indicator and rebuilds the pages.
 */
package com.calmetor.launcher.components.choiceapps;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.component.ScreenEditIcon;
import com.calmetor.launcher.ui.components.indicator.ScreenIndicator;

import java.util.Collections;

import unnamed.AppsSingleChooserListener;
import unnamed.AppsSingleChooserWaiter;
import unnamed.DialogUtils;
import unnamed.IconCache;
import unnamed.ItemSource;
import unnamed.LauncherModel;
import unnamed.LocaleUtils;
import unnamed.PagedAppsActivity;
import unnamed.ProgressDialog;

public class AppsSingleChooserActivity extends PagedAppsActivity implements View.OnClickListener {

	private ProgressDialog loadingDialog;
	private AppsPagedScrollView scrollView;
	private ScreenIndicator indicator;
	private TextView titleView;

	/**
	 * Hook for the intent handed back on a pick; this version returns the item's own intent
	 * unchanged.
	 */
	protected Intent getAppIntent(ItemSource item) {
		return item.getIntent();
	}

	/**
	 * Each icon carries its item as the tag, which is how onClick later recovers the chosen app.
	 */
	private ScreenEditIcon createIcon(int index, ItemSource item) {
		ScreenEditIcon result = (ScreenEditIcon) View.inflate(this, R.layout.ae, null);
		result.setIcon(item.loadIcon(IconCache.getInstance(this)));
		result.setText(item.getTitle());
		result.setTextColor(0xff414141);
		result.setTextEllipsize(TextUtils.TruncateAt.END);
		result.setOnClickListener(this);
		result.setTag(item);

		return result;
	}

	/**
	 * Uses titleView and scrollView, so it has to run after findViews has assigned them. It
	 * takes the place of BaseActivity's setupContent, which this screen does not use.
	 */
	@Override
	protected void setupContent() {
		titleView.setText(getTitleText());

		AppsSingleChooserListener l = new AppsSingleChooserListener(this);
		scrollView.setPageListener(l);
	}

	void onAppsLoaded() {
		DialogUtils.dismissDialog(loadingDialog, this);
		loadingDialog = null;

		sortApps();

		if (items != null) {
			// Page count rounds up: 17 items at 16 cells per page gives (17 - 1) / 16 + 1 = 2. An
			// empty list gives (0 - 1) / 16 + 1 = 1, because integer division truncates toward
			// zero.
			int pages = (items.size() - 1) / scrollView.getCellsPerPage() + 1;

			indicator.initializeDefault(4, pages, 0, null);
		}

		reset();
	}

	@Override
	protected View createItemView(int index, ItemSource item) {
		return createIcon(index, item);
	}

	@Override
	protected AppsPagedScrollView getScrollView() {
		return scrollView;
	}

	@Override
	protected void setupData() {
		loadApps();
	}

	@Override
	protected void setupViews() {
		initLayout();
	}

	@Override
	protected void setupListeners() {
		// setupContent reads the views assigned here, so this hook has to run before setupAdapter.
		findViews();
	}

	@Override
	protected void setupAdapter() {
		setupContent();
	}

	@Override
	protected void setupTheme() {
		startLoad();
	}

	@Override
	protected void onDataUpdated() {
		onAppsLoaded();
	}

	void loadApps() {
		LocaleUtils.applyLocale(this);
	}

	public static ScreenIndicator getIndicator(AppsSingleChooserActivity activity) {
		return activity.indicator;
	}

	void initLayout() {
		// set layout
		setContentView(R.layout.j);

		// remove this view from the layout if it is present
		View view = findViewById(R.id.aw);
		// The view is removed only when found, so a layout without it still loads without error.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();

			parent.removeView(view);
		}
	}

	void findViews() {
		scrollView = (AppsPagedScrollView) findViewById(R.id.av);
		indicator = (ScreenIndicator) findViewById(R.id.au);
		titleView = (TextView) findViewById(R.id.at);
	}

	void startLoad() {
		// When the model is not ready, the progress dialog is dismissed only in onAppsLoaded.
		if (App.getInstance().getModel().ready) {
			requestUpdate();
		} else {
			loadingDialog = DialogUtils.showProgressDialog(this, getString(R.string.g4), true, false);

			AppsSingleChooserWaiter task = new AppsSingleChooserWaiter(this);
			task.start();
		}
	}

	@Override
	public void onClick(View v) {
		// Views without an ItemSource tag are ignored and the activity stays open.
		if (v.getTag() instanceof ItemSource) {
			ItemSource target = (ItemSource) v.getTag();

			Intent intent = getAppIntent(target);

			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Replaces the inherited items with the model's sorted list, then sorts that list in place by
	 * title.
	 */
	protected void sortApps() {
		items = App.getInstance().getModel().getSortedItems();

		Collections.sort(items, LauncherModel.TITLE_COMPARATOR);
	}

	protected String getTitleText() {
		return getTitle().toString();
	}
}
