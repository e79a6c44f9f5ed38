/*
 * Named int constants, all distinct. As compile-time constants they are inlined into every caller,
 * so a changed value takes effect only after callers are recompiled. Because the values are
 * distinct, any of them can share one switch as case labels.
 */
package unnamed;

public final class IdRes {
	public static final int alertTitle=2131624043;
	/**
	 * bottom_left, bottom_right, top_left and top_right hold four consecutive values.
	 */
	public static final int bottom_left=2131623944;
	public static final int bottom_right=2131623945;
	/**
	 * button1 to button3 are not in numeric order: button2 has the highest value, and buttonPanel
	 * sits just below button1.
	 */
	public static final int button1=2131624050;
	public static final int button2=2131624054;
	public static final int button3=2131624052;
	public static final int buttonPanel=2131624049;
	public static final int checkbox=2131623948;
	public static final int circle=2131623940;
	public static final int content=2131623938;
	public static final int contentPanel=2131624044;
	public static final int container=2131624057;
	public static final int custom=2131624048;
	public static final int customPanel=2131624047;
	public static final int entrance=2131623949;
	public static final int height=2131623942;
	public static final int icon=2131623962;
	public static final int left_container=2131624096;
	public static final int message=2131624046;
	public static final int msg=2131623968;
	public static final int normal=2131623950;
	public static final int parentPanel=2131624040;
	public static final int preference_icon=2131624094;
	public static final int preference_like_main=2131624093;
	public static final int preference_title_layout=2131624095;
	public static final int progress=2131623967;
	public static final int rect=2131623941;
	public static final int right_container=2131624098;
	public static final int scrollView=2131624045;
	public static final int select_dialog_listview=2131624055;
	public static final int seekbar=2131623951;
	public static final int seekbar_container=2131624097;
	public static final int spacing=2131623939;
	public static final int text=2131623954;
	public static final int text1=2131624056;
	public static final int title=2131623990;
	public static final int title_bar=2131624092;
	public static final int title_btn=2131624158;
	public static final int title_template=2131624042;
	public static final int top_left=2131623946;
	public static final int top_right=2131623947;
	public static final int topPanel=2131624041;
	/**
	 * view_divider1 and view_divider2 fall between the button values: one follows button1 and the
	 * other follows button3.
	 */
	public static final int view_divider1=2131624051;
	public static final int view_divider2=2131624053;
	public static final int width=2131623943;
}
