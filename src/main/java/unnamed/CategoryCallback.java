/*
 * Receives parsed category entries; onEntry returning true stops the parse.
 */
package unnamed;

public interface CategoryCallback {
	void onError(String pMessage);
	boolean onEntry(String pHash, int pCategoryId);
}
