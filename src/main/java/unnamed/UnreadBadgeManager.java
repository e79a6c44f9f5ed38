package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts unread messages (SMS + MMS inbox, the MMS badge) and missed calls (an APP badge on the
 * dialer) from the system providers, each only while its notification setting is on, and hands
 * the counts to its listeners on the given handler's thread. While the model is loading, counts
 * are held back and delivered once setModelLoading(false) is called.
 */
public class UnreadBadgeManager {

    public interface Listener {
        void onBadgeChanged(BadgeKey key, int count);
    }

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private static final Uri MMS_INBOX = Uri.parse("content://mms/inbox");
    private static final Uri MMS_SMS = Uri.parse("content://mms-sms/");

    private final Context context;
    private final Handler handler;
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<BadgeKey, Integer> counts = new LinkedHashMap<>();
    private ContentObserver observer;
    private boolean modelLoading = true;

    public UnreadBadgeManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Watches the message and call-log providers; a change there counts again.
     */
    public void start() {
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                refresh();
            }
        };
        try {
            context.getContentResolver().registerContentObserver(MMS_SMS, true, observer);
            context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
        } catch (Throwable e) {
            ErrorLogger.logErrorWithCause("Launcher.UnreadBadgeManager", "Failed to watch the unread counts", e);
        }
    }

    public void stop() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    /**
     * Counts on the background thread, then delivers on the handler's thread.
     */
    public void refresh() {
        DaemonHandler.post(new Runnable() {
            @Override
            public void run() {
                final Map<BadgeKey, Integer> result = countUnread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (counts) {
                            counts.putAll(result);
                        }
                        deliver();
                    }
                });
            }
        });
    }

    public void setModelLoading(boolean loading) {
        modelLoading = loading;
        if (!loading) {
            deliver();
        }
    }

    private void deliver() {
        if (modelLoading) {
            return;
        }
        Map<BadgeKey, Integer> copy;
        synchronized (counts) {
            copy = new LinkedHashMap<>(counts);
        }
        for (Map.Entry<BadgeKey, Integer> entry : copy.entrySet()) {
            for (Listener listener : listeners) {
                listener.onBadgeChanged(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * A disabled setting counts 0, so its badge is cleared.
     */
    Map<BadgeKey, Integer> countUnread() {
        Map<BadgeKey, Integer> result = new LinkedHashMap<>();
        int messages = 0;
        if (LauncherPreferences.isSmsNotificationEnabled(context)) {
            messages = count(SMS_INBOX, "read = ?", "0") + count(MMS_INBOX, "read = ?", "0");
        }
        result.put(new BadgeKey(BadgeType.MMS, null), messages);
        ComponentName dialer = DockbarShortcuts.resolveShortcutComponent(context, "contacts2");
        if (dialer != null) {
            int missed = 0;
            if (LauncherPreferences.isCallNotificationEnabled(context)) {
                missed = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                        String.valueOf(CallLog.Calls.MISSED_TYPE), "1");
            }
            result.put(new BadgeKey(BadgeType.APP, dialer), missed);
        }
        return result;
    }

    /**
     * 0 when the provider is missing or refuses the query (no permission).
     */
    private int count(Uri uri, String selection, String... selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_id"}, selection, selectionArgs, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Throwable e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
