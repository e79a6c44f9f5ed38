package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.components.menu.MenuView;

/**
 * One launcher menu: the MenuView panel (R.layout.launcher_menu) over the blurred backdrop, shown
 * at once (show) or pulled up with the finger (move, then scroll on release). A tap on the area
 * above the items or on an item asks the host to dismiss the menu; an item is then reported to
 * the listener with its id.
 */
public class MenuPopup {
	final MenuHost host;
	final MenuView menuView;
	SelectionListener listener;

	public MenuPopup(Launcher launcher, MenuHost host) {
		this.host = host;
		this.menuView = (MenuView) LayoutInflater.from(launcher).inflate(R.layout.launcher_menu, null);
		this.menuView.setLauncher(launcher);
		this.menuView.setTopviewOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuPopup.this.host.dismiss(true);
			}
		});
	}

	/**
	 * Extra content (the ad pager) goes into the area above the items.
	 */
	public void setContentView(View content) {
		menuView.addContentView(content);
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds a row for each item of the style below the title row.
	 */
	public void setStyle(MenuStyle style) {
		menuView.setTitleLayoutVisibility(style.titleVisible);
		MenuAdapter adapter = new MenuAdapter(menuView.getContext(), style.entries);
		menuView.setAdapter(adapter);
		for (int i = 0; i < adapter.getCount(); i++) {
			final MenuEntry entry = (MenuEntry) adapter.getItem(i);
			View row = adapter.getView(i, null, menuView.contentLayout);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					host.dismiss(true);
					if (listener != null) {
						listener.onSelect(entry.releaseViewFlag);
					}
				}
			});
			menuView.contentLayout.addView(row);
		}
	}

	/**
	 * Follows a pull at the given point; the first call attaches the menu.
	 */
	public void move(float x, float y) {
		menuView.onDrag(x, y);
	}

	/**
	 * Ends a pull with the release velocity: the menu settles open, or closes when the finger
	 * last moved down.
	 */
	public void scroll(int velocityX, int velocityY) {
		menuView.finishDrag(velocityX, velocityY);
	}

	public void show() {
		menuView.show();
	}

	/**
	 * True while the panel is attached to the launcher, from show or the first move until it is
	 * hidden or dragged closed.
	 */
	public boolean isShowing() {
		return menuView.getParent() != null;
	}

	/**
	 * True while a pull is in progress.
	 */
	public boolean isOpen() {
		return menuView.isDragging();
	}

	/**
	 * Returns false when the menu was not showing.
	 */
	public boolean close(boolean animate) {
		if (!isShowing()) {
			return false;
		}
		menuView.hide(animate);
		return true;
	}
}
