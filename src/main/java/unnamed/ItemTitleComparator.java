/*
 * Sorts desktop items by label through the shared LocaleUtils.collator, instead of by plain string
 * order.
 */
package unnamed;

import com.calmetor.launcher.features.folder.IntegrateFolder;

import java.util.Comparator;

public class ItemTitleComparator implements Comparator {

	final IntegrateFolder	folder;

	public ItemTitleComparator(IntegrateFolder folder) {
		this.folder = folder;

	}

	public int compareItems(DesktopItem item1,
			DesktopItem item2) {
		
		return LocaleUtils.collator.compare(item1.getLabel(),
				item2.getLabel());
	}

	@Override
	public int compare(Object item1, Object item2) {
		return compareItems((DesktopItem) item1,
				(DesktopItem) item2);
	}
}
