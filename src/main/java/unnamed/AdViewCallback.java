package unnamed;

/**
 * Two hooks: whether a loaded ad was shown as a card, and a card that slid out.
 */
public interface AdViewCallback {
    void onAdDisplayResult(final boolean b);

    void onAdFlungOut(final SwipeRevealLayout s, final boolean b);
}
