/*
 * Named int constants, all distinct and not in the order of their names. As compile-time constants
 * they are inlined into every caller, so a changed value takes effect only after callers are
 * recompiled. Because the values are distinct, any of them can serve as case labels in one switch.
 */
package unnamed;

public final class DimenRes {
	public static final int button_bar_height=2131230721;
	public static final int button_text_size=2131230722;
	/**
	 * The dialog_list_content paddings have values that follow the dialog_list_item group in
	 * numeric order, not in listed order.
	 */
	public static final int dialog_list_content_padding_left=2131230727;
	public static final int dialog_list_content_padding_right=2131230728;
	public static final int dialog_list_item_height=2131230723;
	public static final int dialog_list_item_padding_left=2131230724;
	public static final int dialog_list_item_padding_right=2131230725;
	public static final int dialog_margin=2131230726;
	public static final int dialog_text_min_width=2131230731;
	public static final int dialog_title_message_size=2131230730;
	public static final int dialog_title_text_size=2131230729;
	public static final int preference_category_text_size=2131230739;
	public static final int preference_checkbox_widget_width=2131230738;
	public static final int preference_layout_height=2131230737;
	/**
	 * The preference_layout margins and paddings hold consecutive values, but the listed order
	 * differs from the numeric order.
	 */
	public static final int preference_layout_margin_left=2131230732;
	public static final int preference_layout_margin_right=2131230733;
	public static final int preference_layout_padding_bottom=2131230736;
	public static final int preference_layout_padding_left=2131230734;
	public static final int preference_layout_padding_right=2131230735;
	public static final int preference_seekbar_widget_width=2131230741;
	public static final int preference_titlebar_height=2131230740;
	public static final int title_bar_height=2131230720;
}
