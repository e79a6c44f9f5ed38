package unnamed;

/**
 * Page events of a PagedScrollView (set with setPageListener).
 */
public interface PageChangeListener {
    /**
     * A drag started on page.
     */
    void onScrollStart(int page);

    /**
     * page became the current page; previousPage was current before.
     */
    void onPageSelected(int previousPage, int page);

    /**
     * The view scrolled to scrollX; page is the page under the view's centre, of pageCount pages.
     */
    void onPageScrolled(int scrollX, int page, int pageCount);

    /**
     * The scroll came to rest on page.
     */
    void onScrollEnd(int page);
}
