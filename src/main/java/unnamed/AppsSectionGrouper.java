/*
 * Buckets search results into one list per title from the section provider, reusing those lists on
 * every regrouping; groupApps must run before getGroups holds current data.
 */
package unnamed;

import android.content.Context;

import com.calmetor.launcher.components.search.allapps.AppsContentView;

import java.util.ArrayList;
import java.util.List;

public class AppsSectionGrouper implements SectionSource {
	final AppsContentView contentView;
	private final String[] sectionTitles;
	private final List<SearchResult>[] sectionLists;
	private final Context context;
	private final ArrayList<SearchResult> apps;

	private final SectionIndexProvider sectionProvider;

	@SuppressWarnings("unchecked")
	public AppsSectionGrouper(AppsContentView contentView, Context context,
			ArrayList<SearchResult> apps) {
		this.contentView = contentView;
		this.context = context;
		this.apps = apps;
		this.sectionProvider = SectionIndexProvider.create(context);
		this.sectionTitles = sectionProvider.getSectionTitles();
		// One list per title, created once and later cleared rather than replaced by groupApps.
		sectionLists = new List[sectionTitles.length];
		for (int i = 0; i < sectionLists.length; i++) {
			sectionLists[i] = new ArrayList<SearchResult>();
		}
	}

	@Override
	public void groupApps() {

		for (int i = 0; i < sectionLists.length; i++) {
			sectionLists[i].clear();
		}

		final ArrayList<SearchResult> apps = this.apps;
		final int count = apps.size();

		for (int i = 0; i < count; i++) {
			final SearchResult info = apps.get(i);
			final int index;
			// Flags are checked in order, so an item both pinned and recent lands only in section
			// 0; flagged items share sections 0 to 2 with those the provider assigns, such as
			// digit titles going to 2.
			if (info.pinned)
				index = 0;
			else if (info.recent)
				index = 1;
			else if (info.suggested)
				index = 2;
			else
				index = sectionProvider.getSectionIndex(context, info.item.getTitle());
			sectionLists[index].add(info);
		}

	}

	@Override
	public String[] getTitles() {
		return sectionTitles;
	}

	@Override
	public List<SearchResult>[] getGroups() {
		return sectionLists;
	}

}
