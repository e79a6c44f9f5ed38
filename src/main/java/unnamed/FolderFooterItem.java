package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.calmetor.launcher.App;

/**
 * The "add apps" tile that ends an integrated folder page; a tap opens the app chooser for the
 * folder. It is never dragged, selected or stored.
 */
public class FolderFooterItem implements DesktopItem {
    /** Id of the tile's view among the page's item views (stored items have ids from 0 up). */
    private static final long ID = -2L;

    private final String title;

    public FolderFooterItem(String title) {
        this.title = title;
    }

    @Override
    public CharSequence getLabel() {
        return title;
    }

    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public Object getSortKey() {
        return null;
    }

    @Override
    public Drawable getDrawable(IconCache cache) {
        return App.getInstance().getResources().getDrawable(android.R.drawable.ic_input_add);
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public boolean isPlaceholder() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public ItemLocation getLocation() {
        return null;
    }

    @Override
    public long getContainerId() {
        return -1L;
    }

    @Override
    public long getId() {
        return ID;
    }

    @Override
    public boolean isSameItem(DesktopItem other) {
        return other == this;
    }

    @Override
    public Intent.ShortcutIconResource getIconResource() {
        return null;
    }
}
