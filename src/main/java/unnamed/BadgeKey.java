package unnamed;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Key of one badge count. APP keys carry the app's component; the MMS key carries none and stands
 * for every shortcut whose intent has the action type "mms".
 */
public class BadgeKey {
    public final BadgeType type;
    public final Object key;

    public BadgeKey(BadgeType type, ComponentName key) {
        this.type = type;
        this.key = key;
    }

    /**
     * Null when the intent neither has the "mms" action type nor names a component.
     */
    public static BadgeKey fromIntent(Intent intent) {
        if ("mms".equals(intent.getStringExtra("extra_action_type"))) {
            return new BadgeKey(BadgeType.MMS, null);
        }
        if (intent.getComponent() != null) {
            return new BadgeKey(BadgeType.APP, intent.getComponent());
        }
        return null;
    }

    public static boolean matches(Intent intent, BadgeKey key) {
        return key != null && key.equals(fromIntent(intent));
    }

    /**
     * The value an item keeps for its badge: the count, or null when there is nothing to show.
     */
    public static Integer sanitizeBadgeValue(Integer value) {
        return value != null && value > 0 ? value : null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BadgeKey)) {
            return false;
        }
        BadgeKey other = (BadgeKey) o;
        return type == other.type && (key == null ? other.key == null : key.equals(other.key));
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + (key == null ? 0 : key.hashCode());
    }
}
