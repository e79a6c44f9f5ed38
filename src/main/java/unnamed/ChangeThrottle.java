package unnamed;

/**
 * Throttles changes of a value: a different value is only accepted once the
 * specified timeout has passed since the last accepted change.
 */
public class ChangeThrottle {
    private boolean active = false;
    private long lastChangeTime = -1;
    /**
     * Default of 120000 ms, two minutes; the constructor always replaces it.
     */
    private long timeoutMillis = 120 * 1000;
    /**
     * -1 marks that nothing has been accepted yet, which is why -1 input is rejected.
     */
    private int lastValue = -1;

    public ChangeThrottle(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Tells if the new value is accepted. It is accepted on the first call,
     * when it equals the last accepted value, or when more than
     * <code>timeoutMillis</code> milliseconds have passed since the last
     * accepted change.
     *
     * @param newValue new value
     * @return true if the value was accepted, false if not or the value
     * is invalid (-1).
     */
    public boolean shouldUpdate(int newValue) {
        if (newValue == -1)
            return false;

        // Repeating the last value is accepted and restarts the timer. With a 1000 ms timeout, a
        // new value 1500 ms after the last accept passes.
        if ((lastValue == -1) || (newValue == lastValue) || ((System.currentTimeMillis() - lastChangeTime) > timeoutMillis)) {
            lastValue = newValue;
            lastChangeTime = System.currentTimeMillis();
            return true;
        }

        return false;
    }
}
