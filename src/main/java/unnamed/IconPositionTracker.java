package unnamed;

import android.content.Context;

public class IconPositionTracker {
    static boolean pending = false;
    private static int startCellY;
    private static int startCellX;
    private static int startScreen = -1;
    private static int pendingEvent = -1;

    // Reports the pending event once and clears it
    public static boolean flushPending(Context context) {
        if (pending && pendingEvent >= 0) {
            LocaleUtils.applyLocale(context, Integer.valueOf(pendingEvent));
            pending = false;
            pendingEvent = -1;
        }
        return true;
    }

    public void recordStart(int cellX, int screen, int cellY) {
        if (!pending) {
            startCellX = cellX;
            startScreen = screen;
            startCellY = cellY;
            pendingEvent = -1;
        }
    }

    public void recordEnd(int cellX, int screen, int cellY) {
        // A screen change takes precedence over a cell change, and ending on the starting cell
        // clears any pending event.
        if (startScreen != screen) {
            pending = true;
            pendingEvent = 9;
        } else if (cellX == startCellX && cellY == startCellY) {
            pending = false;
            pendingEvent = -1;
        } else {
            pending = true;
            pendingEvent = 14;
        }
    }
}
