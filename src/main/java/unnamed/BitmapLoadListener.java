package unnamed;

/** Simple listener for load completion events. */
public interface BitmapLoadListener {
    /**
     * Called on the loader thread, once per request, including each duplicate that waited on it.
     */
    void onLoaded(BitmapItem request);

    void onFailed(BitmapItem request);
}
