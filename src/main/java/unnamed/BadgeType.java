package unnamed;

/**
 * What a badge counts: an app's own count, or the unread messages.
 */
public enum BadgeType {
    APP,
    MMS
}
