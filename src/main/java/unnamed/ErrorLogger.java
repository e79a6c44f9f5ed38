/*
 * Logs errors to logcat and returns Log.e's result. Once setMinLevel has lowered the threshold to
 * Log.ERROR or below, it also appends timestamped entries to a per-day file under the internal
 * data directory. Each line goes through appendLogEntry, which recreates the log directory and
 * prunes it on every call.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

public class ErrorLogger {
    private static int minLevel = Integer.MAX_VALUE;

    public static int logError(String tag, String msg) {
        if (minLevel <= Log.ERROR) {
            String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Long(System.currentTimeMillis()));
            appendLogEntry("Error time", dateString);
            appendLogEntry("Error message", msg);
            // An empty key writes the text alone plus a newline, which leaves five line breaks
            // between entries.
            appendLogEntry("", "\n\n\n\n");
        }
        return Log.e(tag, msg);
    }

    public static int logErrorWithCause(String tag, String msg, Throwable tr) {
        if (minLevel <= Log.ERROR) {
            String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Long(System.currentTimeMillis()));
            appendLogEntry("Error time", dateString);
            appendLogEntry("Error message", msg);
            appendLogEntry("Error cause", stackTraceToString(tr));
            appendLogEntry("", "\n\n\n\n");
        }
        return Log.e(tag, msg, tr);
    }

    public static File getLogFile() {
        // The file name comes from the current date in the default time zone, so a call after
        // midnight targets a new file.
        File logsDir = new File(StorageUtils.getInternalDataDir(), "log");
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(new Long(System.currentTimeMillis()));
        return new File(logsDir, dateString + ".log");
    }

    private static String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        // Prints the trace of t, then walks the cause chain and prints each cause's trace in turn.
        Throwable cause = t.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        return sw.toString();
    }

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    private static void appendLogEntry(String key, String text) {
        File logFile = getLogFile();
        File logDir = logFile.getParentFile();

        if (!logDir.isDirectory()) {
            FileUtils.deleteFile(logDir);
            logDir.mkdirs();
        }

        // make sure that there is only one log file in the log dir
        File[] listFiles = logDir.listFiles();
        // Deletes every other file, so the first entry of a new day removes the previous day's
        // log.
        for (File file : listFiles) {
            if (!file.getName().equals(logFile.getName()))
                FileUtils.deleteFile(file);
        }

        // Any failure while appending is swallowed here instead of reaching the caller.
        try {
            if (TextUtils.isEmpty(key))
                FileUtils.appendToFile(logFile, text + "\n", true);
            else
                FileUtils.appendToFile(logFile, key + ": " + text + "\n", true);
        } catch (Throwable t) {
        }
    }
}
