package unnamed;

/**
 * Error log of the charging screen, written through ErrorLogger (logcat, plus the daily log file
 * in developer mode).
 */
public class Logger {
    private static final String TAG = "Launcher.Charging";

    public static void error(String msg, Throwable e) {
        ErrorLogger.logErrorWithCause(TAG, msg, e);
    }
}
