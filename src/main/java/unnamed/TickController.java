/*
 * Declares loop control for a tick source: handler, start, stop and delay.
 */
package unnamed;

public interface TickController {
    void setHandler(FinishAwareHandler handler);

    void startLoop(int value);

    void stopLoop();

    void setDelay(int delay);
}
