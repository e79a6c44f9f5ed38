package unnamed;

/**
 * What ChargingPageManager asks for once a power-connected event is accepted.
 */
public interface PowerEventCallback {
    /**
     * @param force true for a real plug-in, which opens the page whatever the reopen throttle
     *              says
     */
    void onPowerConnected(boolean force);
}
