/*
 * Callback that receives the index of a selected page.
 */
package unnamed;

public interface PageSelectionListener
{
    public void onPageSelected(int page);
}
