package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.Serializable;

/**
 * An entry of a chooser (BaseChooser) that stands for a model item elsewhere: it shows its own
 * icon and title, a tap runs onItemClick, and dropped on the desktop, the dock or a folder it
 * becomes the shortcut toShortcut gives.
 */
public abstract class LinkItem extends BaseItem2 implements DesktopItem {
    /**
     * What the link points at, e.g. the activity class name; it is also the sort key.
     */
    public final Serializable target;
    protected final Drawable icon;
    protected final String title;
    private boolean selected;

    public LinkItem(Serializable target, Drawable icon, String title) {
        this.target = target;
        this.icon = icon;
        this.title = title;
        this.data = target;
    }

    /**
     * Runs the tap; true when it was handled, which closes the folder that shows the entry.
     */
    public abstract boolean onItemClick(Context context, ItemClickInfo info, View view);

    @Override
    public abstract Intent getIntent();

    public abstract long getItemId();

    /**
     * The model shortcut the entry stands for.
     */
    public abstract AppShortcut toShortcut();

    @Override
    public CharSequence getLabel() {
        return title;
    }

    @Override
    public Drawable getDrawable(IconCache cache) {
        return icon;
    }

    @Override
    public boolean isPlaceholder() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public ItemLocation getLocation() {
        return this;
    }

    @Override
    public long getId() {
        return getItemId();
    }

    /**
     * Another item whose intent starts the same component.
     */
    @Override
    public boolean isSameItem(DesktopItem other) {
        Intent intent = getIntent();
        Intent otherIntent = other == null ? null : other.getIntent();
        if (intent == null || otherIntent == null) {
            return false;
        }
        ComponentName component = intent.getComponent();
        return component != null && component.equals(otherIntent.getComponent());
    }

    @Override
    public Intent.ShortcutIconResource getIconResource() {
        return null;
    }
}
