package unnamed;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What the launcher menu shows: its items, in order, and whether the title row is visible. Item
 * ids are those MenuClickListener acts on: 2 widgets, 3 wallpaper, 4 settings, 5 feedback, 6 rate.
 */
public class MenuStyle {
	public final List<MenuEntry> entries;
	public final boolean titleVisible;

	MenuStyle(List<MenuEntry> entries, boolean titleVisible) {
		this.entries = entries;
		this.titleVisible = titleVisible;
	}

	/**
	 * The default style (hideTitle false) shows the title row above the items.
	 */
	public static MenuStyle getStyle(Launcher launcher, boolean hideTitle) {
		List<MenuEntry> entries = new ArrayList<MenuEntry>();
		entries.add(new MenuEntry(2, R.string.w, android.R.drawable.ic_menu_add));
		entries.add(new MenuEntry(3, R.string.y, android.R.drawable.ic_menu_gallery));
		entries.add(new MenuEntry(4, R.string.aj, android.R.drawable.ic_menu_preferences));
		entries.add(new MenuEntry(5, R.string.gl, android.R.drawable.ic_menu_send));
		entries.add(new MenuEntry(6, R.string.bn, android.R.drawable.btn_star_big_on));
		return new MenuStyle(entries, !hideTitle);
	}
}
