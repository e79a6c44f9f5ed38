package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.ui.component.ScreenEditIcon;

import java.util.List;

/**
 * A search panel listing apps, one tile per result built by the provider's ItemBinder. A tap
 * launches the app through the launcher, which counts the launch, and closes the popup.
 */
public abstract class SearchProvider extends SearchResultPanel<SearchResultItem>
		implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Tiles bound for the current results, kept by providers that change them all at once.
	 */
	protected List<View> boundViews;
	private ItemBinder binder;

	public SearchProvider(Context context, String headerTitle) {
		super(context, headerTitle);
	}

	protected ItemBinder createAdapter() {
		return new ItemBinder(this, getContext());
	}

	@Override
	protected View createItemView(int position) {
		if (items == null || items.size() <= position) {
			return null;
		}
		if (binder == null) {
			binder = createAdapter();
		}
		ScreenEditIcon view = (ScreenEditIcon) LayoutInflater.from(getContext()).inflate(binder.getLayoutId(), this, false);
		binder.bindView(view, items.get(position));
		return view;
	}

	@Override
	public void onClick(View v) {
		if (!(v.getTag() instanceof SearchResultItem)) {
			return;
		}
		ItemSource item = ((SearchResultItem) v.getTag()).item;
		if (item.getIntent() == null) {
			return;
		}
		if (getContext() instanceof Launcher) {
			((Launcher) getContext()).launchIntent(new Intent(item.getIntent()), item);
		} else {
			MarketUtils.startIntentSafely(getContext(), item.getIntent());
		}
		if (callback != null) {
			callback.onSubmit(true);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
