/*
 * Named int constants, all distinct. As compile-time constants they are inlined into callers, so a
 * changed value needs those callers recompiled.
 */
package unnamed;

public final class ColorRes {
	public static final int dialog_btn_txt=2131165190;
	public static final int dialog_text_dark=2131165185;
	public static final int dialog_title_text=2131165184;
	public static final int preference_category_text=2131165187;
	public static final int preference_summary_text=2131165191;
	public static final int preference_title_text=2131165192;
	public static final int preference_window_bg=2131165186;
}
