package unnamed;

/**
 * Two hooks: a busy flag, and a per-page notification keyed by a SwipeRevealLayout.
 */
public interface AdViewCallback {
    void setBusy(final boolean b);

    void notifyPage(final SwipeRevealLayout s, final boolean b);
}
