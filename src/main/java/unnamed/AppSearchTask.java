/*
 * Filters apps for a query off the main thread. It reuses a list cached on the content view, or
 * builds and caches one of pinned, then recent, then all apps. It keeps the apps whose lowercased
 * title contains the query, with the match highlighted, and hands them to the view when done.
 * cancel() sets a flag that is checked during filtering and before results are applied.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.calmetor.launcher.components.search.allapps.AppsContentView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppSearchTask extends
		BackgroundTask<String, String, List<SearchResult>> {
	final AppsContentView contentView;
	private boolean cancelled2;

	private AppSearchTask(AppsContentView contentView) {
		this.contentView = contentView;
	}

	public AppSearchTask(AppsContentView contentView,
			AppsContentViewAccess access) {
		this(contentView);
	}

	private List<SearchResult> filter(String pattern) {
		final List<SearchResult> filteredAppInfos = getAllApps();

		if (!TextUtils.isEmpty(pattern)) {
			final String filterString = pattern.toLowerCase();
			final List<SearchResult> names = filteredAppInfos;
			final List<SearchResult> filteredValues = new ArrayList<SearchResult>();

			final int count = names.size();

			for (int i = 0; i < count && !cancelled2; i++) {
				final SearchResult appInfo = names.get(i);

				final String normalizedDisplayName = appInfo
						.getNormalizedTitle();

				// The index found in the lowercased title splits the displayed title into text
				// before, inside and after the match, each HTML-escaped; for "maps" in "Street
				// Maps" ix is 7 and only "Maps" gets the colour.
				final int ix = normalizedDisplayName.indexOf(filterString);
				if (ix >= 0) {
					filteredValues
							.add(new SearchResult(
									appInfo.item,
									Html.fromHtml(TextUtils.htmlEncode(appInfo.item.getTitle()
											.substring(0, ix))
											+ "<font color=\"#24CFEA\">"
											+ TextUtils.htmlEncode(appInfo.item.getTitle()
													.substring(
															ix,
															ix
																	+ filterString
																			.length()))
											+ "</font>"
											+ TextUtils.htmlEncode(appInfo.item.getTitle()
													.substring(
															ix
																	+ filterString
																			.length()))),
									appInfo.pinned, appInfo.recent,
									appInfo.suggested));
				}
			}
			return filteredValues;
		}
		return filteredAppInfos;
	}

	public static boolean isCancelled(AppSearchTask asyncTask) {
		return asyncTask.cancelled2;
	}

	/**
	 * Returns the cached list when present; otherwise builds pinned, recent, then all apps, caches
	 * a copy and returns that cached copy.
	 */
	private List<SearchResult> getAllApps() {
		if (AppsContentView.getSuggestions(contentView) != null) {
			return AppsContentView.getSuggestions(contentView);
		}
		final List<SearchResult> apps2 = AppsContentView
				.getAllApps(contentView);
		// rearrange apps order
		Set<String> pinnedPackageNames = new HashSet<String>();
		List<SearchResult> pinnedApps = AppsContentView.getLaunchableApps(
				contentView, pinnedPackageNames);
		// The set is still empty when passed to getLaunchableApps; it is filled here with pinned
		// packages so getRecentApps can leave them out.
		for (SearchResult app : pinnedApps) {
			if (app.item.getIntent() != null
					&& app.item.getIntent().getComponent() != null) {
				pinnedPackageNames
						.add(app.item.getIntent().getComponent()
								.getPackageName());
			}
		}
		List<SearchResult> recentApps = AppsContentView.getRecentApps(
				contentView, pinnedPackageNames);

		// Recent apps are inserted at the front first and pinned apps second, so pinned ones end
		// up at the very front.
		apps2.addAll(0, recentApps);
		apps2.addAll(0, pinnedApps);
		AppsContentView.setSuggestions(contentView, new ArrayList<SearchResult>(
				apps2));
		return AppsContentView.getSuggestions(contentView);
	}

	@Override
	protected java.util.List<SearchResult> doInBackground(String... queries) {

		String query = queries[0].toLowerCase();

		final List<SearchResult> result1 = filter(query);

		return result1;
	}

	/**
	 * Besides cancel(true), sets the flag read by the filter loop and onPostExecute.
	 */
	public void cancel() {
		cancel(true);
		cancelled2 = true;
	}

	/**
	 * The loading dialog and search bar are restored either way, and any error while showing the
	 * bar is ignored; results are dropped if the task was cancelled or the host activity is
	 * finishing.
	 */
	@Override
	protected void onPostExecute(List<SearchResult> result) {
		if (AppsContentView.getLoadingDialog(contentView) != null) {
			DialogUtils.dismiss(AppsContentView.getLoadingDialog(contentView),
					contentView.getContext());
			AppsContentView.setLoadingDialog(contentView, null);
		}

		try {
			AppsContentView.getSearchBar(contentView).setVisibility(
					View.VISIBLE);
		} catch (Throwable e) {
		}

		if (!(contentView.getContext() instanceof Activity && ((Activity) contentView
				.getContext()).isFinishing()) && !cancelled2)
			AppsContentView.setItems(contentView, result);
	}
}
