package unnamed;

import android.content.Context;

import com.calmetor.launcher.R;

/**
 * The four home-screen gestures that can be bound to a ShortcutAction. Each is stored in the
 * default preferences under its own key, as "type,data,label" (see ShortcutAction).
 */
public enum GestureAction {
    UP("pref_gesture_up"),
    DOWN("pref_gesture_down"),
    DOUBLE_CLICK("pref_gesture_double_click"),
    LONG_CLICK("pref_gesture_long_click");

    private final String key;

    GestureAction(String key) {
        this.key = key;
    }

    /**
     * The key the gesture settings screen (xml/e) and LauncherPreferences store the action under.
     */
    public String getPreferenceKey(Context context) {
        return key;
    }

    /**
     * Same key, under the name the backup code uses.
     */
    public String getKey(Context context) {
        return getPreferenceKey(context);
    }

    /**
     * The action used while nothing valid is stored: swipe up and long press open the home menu,
     * swipe down opens the notification bar, double tap does nothing.
     */
    public ShortcutAction getDefaultAction(Context context) {
        switch (this) {
            case UP:
            case LONG_CLICK:
                return new ShortcutAction(this, "1", context.getString(R.string.dq),
                        ShortcutUtils.ACTION_OPEN_WORKSPACE_MENU);
            case DOWN:
                return new ShortcutAction(this, "1", context.getString(R.string.dr),
                        ShortcutUtils.ACTION_OPEN_NOTIFICATION);
            default:
                return new ShortcutAction(this, "0", context.getString(R.string.dp), "");
        }
    }
}
