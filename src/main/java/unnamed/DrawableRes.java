/*
 * Named int constants, all distinct and listed in ascending value, which here matches the
 * alphabetical order of the names. As compile-time constants they are inlined into every caller,
 * so a changed value takes effect only after callers are recompiled, and distinct values let any
 * of them be case labels in one switch.
 */
package unnamed;

public final class DrawableRes {
	public static final int ad_choices=2130837506;
	public static final int ad_tip=2130837507;
	/**
	 * btn_radio is followed by its off and on variants in consecutive values.
	 */
	public static final int btn_radio=2130837516;
	public static final int btn_radio_off=2130837517;
	public static final int btn_radio_on=2130837518;
	public static final int dialog_bg=2130837528;
	public static final int dialog_close=2130837529;
	public static final int dialog_list_seperator=2130837530;
	public static final int dialog_select_item=2130837531;
	public static final int dialog_select_item_pressed=2130837532;
	public static final int global_error=2130837539;
	public static final int ic_launcher_home=2130837541;
	public static final int icon_back=2130837542;
	public static final int icon_back_bg=2130837543;
	public static final int list_select_item=2130837553;
	public static final int preference_category_bg=2130837567;
	public static final int preference_checkbox_off=2130837568;
	public static final int preference_checkbox_on=2130837569;
	public static final int preference_checkbox_selector=2130837570;
	/**
	 * The preference item backgrounds come in triples for first, last, middle and single items: a
	 * base, a normal and a pressed constant, each triple holding consecutive values.
	 */
	public static final int preference_first_item_bg=2130837571;
	public static final int preference_first_item_bg_normal=2130837572;
	public static final int preference_first_item_bg_pressed=2130837573;
	public static final int preference_last_item_bg=2130837574;
	public static final int preference_last_item_bg_normal=2130837575;
	public static final int preference_last_item_bg_pressed=2130837576;
	public static final int preference_middle_item_bg=2130837577;
	public static final int preference_middle_item_bg_normal=2130837578;
	public static final int preference_middle_item_bg_pressed=2130837579;
	public static final int preference_screen_button=2130837580;
	public static final int preference_single_item_bg=2130837581;
	public static final int preference_single_item_bg_normal=2130837582;
	public static final int preference_single_item_bg_pressed=2130837583;
	public static final int progressdialog_bg=2130837584;
	public static final int scrollbar_vertical_thumb=2130837588;
	public static final int scrollbar_vertical_track=2130837589;
	public static final int seekbar_bg=2130837601;
	public static final int seekbar_btn=2130837602;
	/**
	 * template_btn_bg and its disabled, normal and pressed variants take four consecutive values.
	 */
	public static final int template_btn_bg=2130837606;
	public static final int template_btn_bg_disabled=2130837607;
	public static final int template_btn_bg_normal=2130837608;
	public static final int template_btn_bg_pressed=2130837609;
	public static final int template_item_pressed=2130837610;
	public static final int template_select_item=2130837611;
	public static final int title_bar_shadow=2130837614;
	/**
	 * translucent_btn and its normal and pressed variants take three consecutive values.
	 */
	public static final int translucent_btn=2130837617;
	public static final int translucent_btn_normal=2130837618;
	public static final int translucent_btn_pressed=2130837619;
}
