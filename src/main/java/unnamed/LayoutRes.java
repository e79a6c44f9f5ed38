/*
 * Named int constants, all distinct and ascending in the order listed. As compile-time constants
 * they are inlined into callers, so a changed value needs those callers recompiled.
 */
package unnamed;

public final class LayoutRes {
	public static final int alert_dialog_progress=2130903043;
	public static final int dialog_alert_dialog=2130903056;
	public static final int dialog_select_dialog=2130903057;
	/**
	 * dialog_select_item and its two variants take consecutive values, as do the seven
	 * preferences_ constants.
	 */
	public static final int dialog_select_item=2130903058;
	public static final int dialog_select_item_icon_and_text=2130903059;
	public static final int dialog_select_item_single_choice=2130903060;
	public static final int preference_like_main=2130903071;
	public static final int preference_settings_main=2130903072;
	public static final int preferences_category_layout=2130903073;
	public static final int preferences_checkbox=2130903074;
	public static final int preferences_layout=2130903075;
	public static final int preferences_none_btn=2130903076;
	public static final int preferences_screen_btn=2130903077;
	public static final int preferences_screen_layout=2130903078;
	public static final int preferences_seekbar=2130903079;
	public static final int template_custom_title=2130903102;
}
