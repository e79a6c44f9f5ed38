/*
 * Sorts titles into 29 alphabetical sections: three leading slots, where the third, "#", collects
 * digits, symbols and empty titles, then one section per Latin letter A to Z.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class AlphabetSectionProvider extends SectionIndexProvider {

	private static final int SECTION_SYMBOL = 2;
	private static final int SECTION_NUMBER = 1;
	private static final int SECTION_SYMBOLS_COUNT = 1;
	private static final int SECTION_LATIN_COUNT = 26;
	private static final int SECTION_LATIN_START = SECTION_SYMBOLS_COUNT
			+ SECTION_SYMBOL;
	private static final int SECTION_SYMBOLS_END = SECTION_SYMBOL;

	/**
	 * Case-insensitive on the first character: "calc" gives 'c' - 'a' + 3 = 5, whose title is "C",
	 * while "7zip" or "" give 2.
	 */
	private int sectionIndexFor(String label) {
		if (!TextUtils.isEmpty(label)) {
			char char1 = label.charAt(0);
			if (isNumeric(char1))
				return SECTION_SYMBOLS_END;
			else if (char1 >= 'a' && char1 <= 'z')
				return char1 - 'a' + SECTION_LATIN_START;
			else if (char1 >= 'A' && char1 <= 'Z')
				return char1 - 'A' + SECTION_LATIN_START;
		}
		return SECTION_SYMBOLS_END;
	}

	private static boolean isNumeric(char c) {
		return c >= '0' && c <= '9';
	}

	@Override
	public int getSectionIndex(Context context, String title) {
		return sectionIndexFor(title == null ? "" : title.toString());
	}

	@Override
	public String[] getSectionTitles() {

		// Length is 3 + 26 = 29, so the largest index, 28 for 'z', fits.
		String[] titles = new String[SECTION_LATIN_START + SECTION_LATIN_COUNT];
		titles[0] = "";

		for (int i = 1; i < SECTION_SYMBOLS_COUNT + 1; i++) {
			titles[i] = ((char) (i - 1 + 36)) + "";

		}
		titles[SECTION_SYMBOL] = "#";

		for (int i = 0; i < SECTION_LATIN_COUNT; i++) {
			titles[i + SECTION_SYMBOLS_COUNT + SECTION_NUMBER + 1] = String
					.valueOf((char) (i + 'A'));
		}

		return titles;
	}

}
