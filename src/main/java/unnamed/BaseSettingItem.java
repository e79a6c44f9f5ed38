package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calmetor.launcher.main.ui.components.IconView;

/**
 * A built-in widget that looks like an app icon (all apps, launcher settings): one cell holding
 * itemView, with the icon, label and badge. A tap on it, or on its entry in the dock or a folder,
 * reaches onItemClick. The widget is its own settings item and badge target.
 */
public abstract class BaseSettingItem extends TouchAwareWidget implements View.OnClickListener {

    protected final ItemIconView itemView;

    public BaseSettingItem(Activity activity) {
        super(activity);
        itemView = new ItemIconView(activity);
        addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onViewAttached(view);
    }

    @Override
    public void onViewAttached(View view) {
        onItemClick(view);
    }

    /**
     * Subclasses act on the tap here (all apps opens the list, settings opens the settings).
     */
    public void onItemClick(View view) {
    }

    /**
     * Like an app icon, the item may go into a folder (ShortcutItem3.isRemovable)...
     */
    @Override
    public boolean canLongPress() {
        return true;
    }

    /**
     * ...and into the dock (ShortcutItem3.isFixed), where the all-apps item sits by default.
     */
    @Override
    public boolean isTouchLocked() {
        return true;
    }

    public BaseSettingItem getSettingsItem() {
        return this;
    }

    public BaseSettingItem getBadgeTarget() {
        return this;
    }

    /**
     * A count above 0 or a non-empty text shows as the icon's badge; anything else removes it.
     */
    public void setBadge(Object value) {
        itemView.setValue(value);
    }

    /**
     * The badge this item shows, copied onto its dock entry.
     */
    public Object getSettingLabel() {
        return itemView.getValue();
    }

    public void applyIconStyle(ClickCallback style) {
        itemView.applyTheme(style);
    }

    public void applyTheme(ClickCallback style) {
        applyIconStyle(style);
    }

    @Override
    public Drawable getIcon() {
        return itemView.getIconDrawable();
    }

    /**
     * The item's icon view; it hands out its icon for the dock and folder entries.
     */
    protected static class ItemIconView extends IconView {
        ItemIconView(Context context) {
            super(context);
        }

        Drawable getIconDrawable() {
            return icon;
        }
    }
}
