package unnamed;

import java.util.List;

/**
 * groupApps must run before titles and groups reflect the apps. Both arrays share indexes.
 */
public interface SectionSource {

	/**
	 * classifies the applications into their categories
	 */
	void groupApps();

	/**
	 * @return an array of category (section) titles
	 */
	String[] getTitles();

	/**
	 * @return an array of lists of categorized applications
	 */
	List<SearchResult>[] getGroups();

}
