package unnamed;

import android.content.Context;

public abstract class SectionIndexProvider {
	public abstract int getSectionIndex(Context context, String title);

	/**
	 * @return Unique section titles in the same order as section indexes
	 */
	public abstract String[] getSectionTitles();

	/**
	 * Always returns the alphabet provider. The context is not used.
	 */
	public static SectionIndexProvider create(Context context) {
		return new AlphabetSectionProvider();
	}
}
