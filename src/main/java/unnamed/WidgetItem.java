package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A widget entry in a list: one of the launcher's own widgets (typeId, the id a folder's
 * ShortcutItem3 keeps as payload, with a preview icon) in the app chooser, or an installed app
 * widget provider (providerInfo) in the widget picker.
 */
public class WidgetItem extends BaseItem2 implements ItemSource, DesktopItem {
    public final Serializable typeId;
    public Drawable previewIcon;
    public final AppWidgetProviderInfo providerInfo;
    private String title;
    private boolean selected;

    public WidgetItem(AppWidgetProviderInfo providerInfo) {
        this.providerInfo = providerInfo;
        this.typeId = null;
        this.title = providerInfo.label;
    }

    WidgetItem(ItemInfo info, Drawable previewIcon) {
        this.providerInfo = null;
        this.typeId = info.itemId;
        this.title = info.getLabel();
        this.previewIcon = previewIcon;
        this.data = info.itemId;
    }

    /**
     * One entry per built-in widget type, in ItemInfo's order. The preview is the icon the widget
     * shows in a folder or the dock (TouchAwareWidget.getIcon), taken from a view made for it; a
     * context that is no activity can make no view, and its entries have no preview.
     */
    public static ArrayList<WidgetItem> loadAll(Context context) {
        ArrayList<WidgetItem> result = new ArrayList<WidgetItem>();
        for (ItemInfo info : ItemInfo.getAll(context)) {
            Drawable icon = null;
            if (context instanceof Activity) {
                TouchAwareWidget view = info.createView((Activity) context);
                if (view != null) {
                    icon = view.getIcon();
                    view.release(true);
                }
            }
            result.add(new WidgetItem(info, icon));
        }
        return result;
    }

    @Override
    public CachedBitmapDrawable loadIcon(IconCache cache) {
        return previewIcon == null ? null : new CachedBitmapDrawable(BitmapUtil.drawableToBitmap(previewIcon));
    }

    /**
     * A widget has no intent.
     */
    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setIcon(CachedBitmapDrawable icon) {
        previewIcon = icon;
    }

    @Override
    public long getLastUpdateTime() {
        return 0L;
    }

    @Override
    public long getLastCalledTime() {
        return 0L;
    }

    @Override
    public int getCalledNum() {
        return 0;
    }

    @Override
    public int getStorage() {
        return 0;
    }

    /**
     * Part of the launcher itself.
     */
    @Override
    public boolean isSystem() {
        return true;
    }

    @Override
    public CharSequence getLabel() {
        return title;
    }

    @Override
    public Drawable getDrawable(IconCache cache) {
        return previewIcon;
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
        return id;
    }

    /**
     * Two entries of the same built-in widget type.
     */
    @Override
    public boolean isSameItem(DesktopItem other) {
        return other instanceof WidgetItem && typeId != null && typeId.equals(((WidgetItem) other).typeId);
    }

    @Override
    public Intent.ShortcutIconResource getIconResource() {
        return null;
    }
}
