/*
 * Maps flat row positions to a section and a row within it by keeping each section's first row.
 * update sets the column count, regroups the source and recomputes the starts, so the constructor
 * calls it before any lookup.
 */
package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Splits the grouped items of each section into rows of a fixed number of
 * items and maps row positions to sections.
 */
public class AppsSectionIndexer {

	private SectionSource source;

	private String[] sectionTitles;

	private List<SearchResult>[] sectionLists;

	private int columnCount;

	private int[] sectionStarts;

	private int rowCount;

	public AppsSectionIndexer(Context context, SectionSource source) {
		this.source = source;
		update();
	}

	private void setData(String[] newTitles, List<SearchResult>[] newLists) {
		// assign data
		this.sectionTitles = newTitles;
		this.sectionLists = newLists;
		this.sectionStarts = new int[newLists.length];

		// calculate locations
		int pos = 0;
		for (int i = 0; i < newLists.length; i++) {
			// remove white spaces
			if (this.sectionTitles[i] == null)
				this.sectionTitles[i] = " ";
			else
				this.sectionTitles[i] = this.sectionTitles[i].trim();

			sectionStarts[i] = pos;
			// Rows per section round up: sizes 4, 0, 3 with 3 columns give starts 0, 2, 2 and
			// rowCount 3, and an empty section takes no rows and shares its start with the next.
			pos += newLists[i].size() / columnCount
					+ (newLists[i].size() % columnCount == 0 ? 0 : 1);
		}

		rowCount = pos;

	}

	public int getPositionForSection(int section) {
		return (section >= 0 && section < sectionTitles.length) ? sectionStarts[section]
				: -1;
	}

	public void update() {
		// Must be set before setData, which divides by it.
		columnCount = 3;
		source.groupApps();
		setData(source.getTitles(), source.getGroups());
	}

	public SearchResult[] getItemsAt(int sectionIndex, int row) {
		SearchResult[] items = new SearchResult[columnCount];
		// An out-of-range section yields an array of all nulls; slots past the end of the list are
		// null too.
		if (sectionIndex < 0 || sectionIndex >= sectionTitles.length) {
			return items;
		}

		List<SearchResult> list = sectionLists[sectionIndex];

		for (int i = 0; i < columnCount; i++) {
			int index = row * columnCount + i;
			items[i] = (index >= 0 && index < list.size()) ? list.get(index)
					: null;
		}

		return items;

	}

	public int getSectionForPosition(int position) {
		int sectionIndex = -1;
		if (position >= 0 && position < rowCount) {
			sectionIndex = Arrays.binarySearch(sectionStarts, position);
			if (sectionIndex < 0) {
				// For a missing position binarySearch returns -(insertion point) - 1, so this
				// yields the last section starting before it: starts 0, 2, 2 and position 1 give
				// -2, then 0.
				sectionIndex = -sectionIndex - 2;
			} else {
				// Equal starts come from empty sections and binarySearch may land on any of them,
				// so this moves to the last one, the section that actually holds the row.
				for (int i = sectionIndex + 1; i < sectionStarts.length; i++) {
					if (sectionStarts[i] == position) {
						sectionIndex = i;
					}
				}
			}
		}
		return sectionIndex;
	}

	public String[] getSectionTitles() {
		return sectionTitles;
	}

	public List<SearchResult>[] getSectionLists() {
		return sectionLists;
	}

	public int[] getSectionStarts() {
		return sectionStarts;
	}

	public int getRowCount() {
		return rowCount;
	}
}
