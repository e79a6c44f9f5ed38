package unnamed;

/**
 * Start calls come when the touch enters a side edge; the ended calls follow after the 600 ms
 * hold.
 */
public interface DragScrollListener {

    /**
     * A left scroll has been requested
     */
    public void onScrollLeftStart();

    /**
     * A right scroll has been requested
     */
    public void onScrollRightStart();

    /**
     * The delay for a requested left scroll has elapsed
     */
    public boolean onScrollLeftEnded();

    /**
     * The delay for a requested right scroll has elapsed
     */
    public boolean onScrollRightEnded();

    /**
     * Scrolling has stopped
     */
    public void onScrollEnd();
}
