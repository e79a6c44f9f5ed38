/*
 * Represents a launcher widget-view item (item type 5) that is identified by a serializable
 * payload and a numeric shortcut type. Its label, icon, removability and fixed state come from the
 * attached TouchAwareWidget. While no widget is attached, these fall back to empty, null or false.
 * putValues stores the type in the appWidgetId column and the intent as a URI string, and release
 * detaches the widget.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.calmetor.launcher.R;

import java.io.Serializable;

public class ShortcutItem3 extends ListItem implements ItemIconProvider, FolderChild, ContentItem {
    public TouchAwareWidget widgetInfo;
    public Intent intent;
    public Serializable payload;
    public int shortcutType;
    /**
     * Backs the selected flag: setSelected writes it and isSelected reads it.
     */
    private boolean pendingRemoval;

    public ShortcutItem3(final int shortcutType, final Serializable payload) {
        super();
        this.widgetInfo = null;
        this.shortcutType = shortcutType;
        this.payload = payload;
        this.itemType = 5;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public Drawable getDrawable(final IconCache iconCache) {
        Drawable icon = null;
        if (this.widgetInfo != null) {
            icon = this.widgetInfo.getIcon();
        }
        return icon;
    }

    @Override
    public void putValues(final ContentValues contentValues) {
        super.putValues(contentValues);
        // The shortcut type shares the appWidgetId column instead of having its own.
        contentValues.put("appWidgetId", this.shortcutType);
        String value;
        if (this.intent != null) {
            // toUri(0) flattens the intent into a string the database can hold. Without an intent,
            // the column is written as null.
            value = this.intent.toUri(0);
        } else {
            value = null;
        }
        contentValues.put("intent", value);
    }

    @Override
    public void setSelected(final boolean pendingRemoval) {
        this.pendingRemoval = pendingRemoval;
    }

    public boolean acceptsDrop(final Context context, final String s, final String s2) {
        return false;
    }

    @Override
    public boolean isSameItem(final DesktopItem desktopItem) {
        // An item never matches itself. Two distinct items match when both are ShortcutItem3 with
        // equal payloads.
        return this != desktopItem && desktopItem instanceof ShortcutItem3 && this.payload.equals(((ShortcutItem3)desktopItem).payload);
    }

    @Override
    public CharSequence getLabel() {
        CharSequence title = "";
        if (this.widgetInfo != null) {
            title = this.widgetInfo.getTitle();
        }
        return title;
    }

    @Override
    public boolean canRemove(final Context context) {
        return true;
    }

    @Override
    public Intent getIntent() {
        return this.intent;
    }

    @Override
    public String getCategoryLabel(final Context context) {
        return context.getString(R.string.g3);
    }

    @Override
    public int getPreferredType(final Context context) {
        return -3;
    }

    @Override
    public boolean isSelected() {
        return this.pendingRemoval;
    }

    @Override
    public boolean isPlaceholder() {
        return false;
    }

    @Override
    public boolean isConfigurable(final Context context) {
        return false;
    }

    @Override
    public Intent.ShortcutIconResource getIconResource() {
        return null;
    }

    /**
     * The item's own placement fields serve as its location.
     */
    @Override
    public ItemLocation getLocation() {
        return this;
    }

    @Override
    public boolean isRemovable() {
        // instanceof is false for null, so an item with no widget attached is not removable.
        if (!(this.widgetInfo instanceof TouchAwareWidget)) {
            return false;
        }
        return this.widgetInfo.canLongPress();
    }

    @Override
    public boolean isFixed() {
        // The item is fixed only while the attached widget reports itself touch-locked. Without a
        // widget, it is not fixed.
        if (!(this.widgetInfo instanceof TouchAwareWidget)) {
            return false;
        }
        return this.widgetInfo.isTouchLocked();
    }

    public TouchAwareWidget getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void release() {
        super.release();
        this.widgetInfo = null;
    }

    @Override
    public String toString() {
        return "LauncherWidgetViewInfo(type=" + Integer.toString(this.shortcutType) + ")";
    }
}
