package unnamed;

/**
 * A popup shown over the frequent-apps panel; FrequentAppsSearch closes it when edit mode ends.
 */
public interface PopupDialog {
    void dismiss();
}
