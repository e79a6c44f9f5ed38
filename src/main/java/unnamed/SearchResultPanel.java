/*
 * Vertical panel that runs a query, either synchronously or on a SearchThread, and shows the
 * results as item views with dividers, an optional header and a paged load-more footer. Results
 * from other threads arrive through a PanelHandler message, which sets items and calls
 * updateViews; setQuery first cancels any earlier thread and resets the loaded count. Subclasses
 * supply search and createItemView and may override hooks for paging, dividers and extra views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetor.launcher.R;
import com.calmetor.launcher.components.search.global.SearchPopupView;

import java.util.List;

public abstract class SearchResultPanel<T extends ShortcutItem2> extends
		LinearLayout {
	/**
	 * Current results; replaced by setQuery or handler messages and cleared on detach.
	 */
	protected List<T> items;
	/**
	 * Number of item views added so far; reset to 0 by setQuery and raised by updateViews and
	 * LoadMoreListener.
	 */
	protected int loadedCount;
	/**
	 * Kept as the first child by refreshViews; divider checks treat that child as not an item.
	 */
	protected View header;

	private SearchThread searchThread;

	protected boolean finished;

	protected SearchPopupView popup;

	protected SearchPopupListener callback;

	private FinishAwareHandler handler = new PanelHandler(this);

	protected TextView headerView;

	protected int padding;

	public SearchResultPanel(Context context, String headerTitle) {
		this(context);
		// The header is built only for a non-empty title; init has already run through
		// this(context).
		if (this.header == null && !TextUtils.isEmpty(headerTitle)) {
			this.header = createHeaderView(context, headerTitle);
		}
	}

	public SearchResultPanel(Context context) {
		this(context, (AttributeSet) null);
		init();
	}

	public SearchResultPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Adds a 1-pixel-high, full-width grey line at the given child index of root.
	 */
	void addDivider(Context context, LinearLayout root, int index) {
		View divider = new View(context);
		divider.setBackgroundColor(0xffd8d8d8);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		root.addView(divider, index, params);
	}

	void sendResults(List<T> result) {
		// Code 1 is handled by PanelHandler, which sets items and calls updateViews.
		Message.obtain(handler, 1, result).sendToTarget();
	}

	protected Drawable createSelector(Context context) {
		ColorDrawable nullDrawable = new ColorDrawable(
				Color.parseColor("#ffffffff"));
		ColorDrawable pressedDrawable = new ColorDrawable(
				Color.parseColor("#22000000"));

		StateListDrawable selector = new StateListDrawable();
		// The unpressed state draws opaque white and the pressed state a translucent black.
		selector.addState(new int[] { -android.R.attr.state_pressed },
				nullDrawable);
		selector.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);
		return selector;
	}

	protected View createHeader() {
		return null;
	}

	/**
	 * Returns the view for the item at this index; null stops any further items from being added.
	 */
	protected abstract View createItemView(int resIndex);

	protected View createHeaderView(Context context, String title) {
		LinearLayout viewLayout = new LinearLayout(context);
		viewLayout.setPadding(DensityUtils.dpToPx(context, 16), 0, DensityUtils.dpToPx(context, 16), 0);
		viewLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout header = new RelativeLayout(context);
		TextView textView = createTextView(context, 16, null);
		textView.setPadding(0, DensityUtils.dpToPx(context, 6), 0, DensityUtils.dpToPx(context, 6));
		textView.setTextColor(0xff858585);
		textView.setText(title);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		textView.setLayoutParams(lp);
		header.addView(textView);
		// Subclasses may place an extra view beside the title through createHeader.
		View more = createHeader();
		if (more != null) {
			header.addView(more);
		}
		viewLayout.addView(header, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.setMargins(0, DensityUtils.dpToPx(mContext, 10), 0, 0);
		viewLayout.setLayoutParams(lp1);

		return viewLayout;
	}

	protected TextView createTextView(Context context, float textSize,
			Drawable btnDrawable) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setPadding(padding, 0, padding, 0);
		textView.setBackgroundDrawable(btnDrawable);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		return textView;
	}

	/**
	 * Implementations may poll cancelCheck and stop early; SearchThread discards the result once
	 * it reports cancelled.
	 */
	protected abstract List<T> search(String query, CancelCheck cancelCheck);

	public void setQuery(String query) {
		if (searchThread != null) {
			// Only flags the old thread, which then does not send its final results.
			searchThread.setCancelled(true);
		}

		loadedCount = 0;
		if (!useAsyncSearch()) {
			final List<T> tmp = search(query, new NeverCancelled(this));
			// Synchronous results are applied directly on the main thread and otherwise posted
			// through the handler.
			if (Looper.getMainLooper() == Looper.myLooper()) {
				items = tmp;
				updateViews();
			} else {
				sendResults(tmp);
			}
		} else {
			searchThread = new SearchThread(this, query);
			searchThread.start();
		}

	}

	public void refreshViews() {
		// Leaves only the header, if any, before items are added again.
		removeAllViews();
		if (header != null) {
			addView(header, header.getLayoutParams());
		}
	}

	protected void addDividerAtEnd(Context context) {
		addDivider(context, this, getChildCount());
	}

	protected void init() {
		this.setBackgroundResource(R.drawable.bg);
		padding = DensityUtils.dpToPx(getContext(), 24);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 24dp text padding; 8dp margins on the sides and top, with no bottom margin.
		int margin = DensityUtils.dpToPx(getContext(), 8);
		lp.setMargins(margin, margin, margin, 0);

		setLayoutParams(lp);
		this.setOrientation(VERTICAL);
	}

	protected boolean useAsyncSearch() {
		return true;
	}

	protected boolean hasLoadMore() {
		return true;
	}

	protected boolean hasDividers() {
		return true;
	}

	protected int getPageSize() {
		return 10;
	}

	protected int getLoadMoreSize() {
		return 10;
	}

	protected int getItemCount() {
		return items == null ? 0 : items.size();
	}

	protected Drawable createHighlightDrawable() {
		ColorDrawable pressedDrawable = new ColorDrawable(
				Color.parseColor("#32FFFFFF"));

		StateListDrawable selector = new StateListDrawable();

		selector.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);

		return selector;
	}

	protected String getHeaderTitle() {
		return null;
	}

	protected View createTopView() {
		return null;
	}

	protected View createBottomView() {
		return null;
	}

	protected void updateViews() {
		// An empty result hides the whole panel, header included.
		if (getItemCount() != 0) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
			return;
		}
		refreshViews();
		// The first page shows at most getPageSize items when paging is on, and all items
		// otherwise: 25 items show 10 plus a footer, the second click reaches 25 and removes the
		// footer.
		final int end = Math.min(
				getItemCount(),
				hasLoadMore() ? getPageSize() : getItemCount());

		for (int i = 0; i < end; i++) {
			// The top view goes in before the first item only, because loadedCount rises after it.
			if (loadedCount == 0) {
				View topView = createTopView();
				if (topView != null) {
					addView(topView);
				}
			}
			View itemView = createItemView(i);
			if (itemView == null) {
				break;
			}

			// A divider goes before each item except the first, not counting the header child.
			if (hasDividers() && getChildCount() > (header != null ? 1 : 0)) {
				addDividerAtEnd(getContext());
			}

			addView(itemView);
			loadedCount++;
		}

		// The footer starts with a divider when dividers are on, followed by a 36dp image that
		// loads the next batch when clicked.
		if (hasLoadMore() && getItemCount() > loadedCount) {
			LinearLayout footer = new LinearLayout(mContext);
			footer.setOrientation(LinearLayout.VERTICAL);
			ImageView loadMoreImage = new ImageView(getContext());
			loadMoreImage.setImageResource(R.drawable.c_);
			loadMoreImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			loadMoreImage.setBackgroundDrawable(createSelector(mContext));
			loadMoreImage.setOnClickListener(new LoadMoreListener(this, footer));
			if (hasDividers()) {
				addDivider(getContext(), footer, 0);
			}
			footer.addView(loadMoreImage, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 36));
			addView(footer);
		} else {
			View bottomView = createBottomView();
			if (bottomView != null) {
				addView(bottomView);
			}
		}

		if (!TextUtils.isEmpty(getHeaderTitle())) {
			// Created once, then reused and appended after the items on every rebuild.
			if (headerView == null) {
				TextView tv = createTextView(getContext(), 10, null);
				tv.setTextColor(0xff2c2f2e);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(
						getContext(), 20));
				lp.gravity = Gravity.CENTER_VERTICAL;

				tv.setGravity(Gravity.RIGHT);
				tv.setLayoutParams(lp);
				tv.setText(getHeaderTitle());
				headerView = tv;
			}
			headerView.setText(getHeaderTitle());
			addView(headerView);
		}

	}

	protected void setFinished() {
		finished = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		popup = null;
		if (items != null) {
			// Clears the list object itself, so any other holder of the same list sees it empty.
			items.clear();
			items = null;
		}
	}

	public void setCallback(SearchPopupView popup,
			SearchPopupListener callback) {
		this.popup = popup;
		this.callback = callback;
	}
}
