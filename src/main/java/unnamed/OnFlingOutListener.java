package unnamed;

/**
 * Told by SwipeRevealLayout once a card has slid out; endAfter is true when it left to the
 * right.
 */
public interface OnFlingOutListener {
    void onSettle(boolean endAfter);
}
