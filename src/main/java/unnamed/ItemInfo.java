package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.calmetor.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One type of the launcher's own widgets: clock, memory booster, search bar, all apps and
 * launcher settings. Its id is what an itemType 5 row keeps in appWidgetId (and
 * ShortcutItem3.shortcutType); the ids come from the integer resources, so the saved rows, the
 * dock defaults and the search bar agree. It makes the widget's view and gives its label and size.
 */
public class ItemInfo {
    /**
     * The clock has no id resource; it takes the id the others leave free.
     */
    public static final int CLOCK_ID = 1;

    public final int id;
    /**
     * The id as the payload a ShortcutItem3 keeps.
     */
    public final Integer itemId;
    private final String label;
    private final int spanX;
    private final int spanY;

    private ItemInfo(int id, String label, int spanX, int spanY) {
        this.id = id;
        this.itemId = Integer.valueOf(id);
        this.label = label;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    /**
     * Every built-in widget type, in the order the widget picker lists them. The spans are those
     * the widget views report.
     */
    public static List<ItemInfo> getAll(Context context) {
        Resources res = context.getResources();
        List<ItemInfo> all = new ArrayList<ItemInfo>();
        all.add(new ItemInfo(CLOCK_ID, res.getString(R.string.clock_widget_title), 4, 2));
        all.add(new ItemInfo(res.getInteger(R.integer.g), res.getString(R.string.a7), 1, 1));
        all.add(new ItemInfo(res.getInteger(R.integer.f), res.getString(R.string.d8), 4, 1));
        all.add(new ItemInfo(res.getInteger(R.integer.allapps_widget_id), res.getString(R.string.widget_allapps_title), 1, 1));
        all.add(new ItemInfo(res.getInteger(R.integer.h), res.getString(R.string.aj), 1, 1));
        return all;
    }

    /**
     * Returns null for an id no built-in widget has (a row of a type this version lacks).
     */
    public static ItemInfo findInfo(Context context, int id) {
        for (ItemInfo info : getAll(context)) {
            if (info.id == id) {
                return info;
            }
        }
        return null;
    }

    /**
     * The search bar asks for the widget it hosts by its id (R.integer.f).
     */
    public static ItemInfo findForScreen(Context context, int id) {
        return findInfo(context, id);
    }

    /**
     * A new view of this widget type; null when the id has no view class.
     */
    public TouchAwareWidget createView(Activity activity) {
        Resources res = activity.getResources();
        if (id == CLOCK_ID) {
            return new ClockWidget(activity);
        } else if (id == res.getInteger(R.integer.g)) {
            return new TaskManagerView(activity);
        } else if (id == res.getInteger(R.integer.f)) {
            return new SearchWidgetView(activity);
        } else if (id == res.getInteger(R.integer.allapps_widget_id)) {
            return new AllAppsWidget(activity);
        } else if (id == res.getInteger(R.integer.h)) {
            return new WidgetSettingsView(activity);
        }
        return null;
    }

    public TouchAwareWidget getView(Activity activity) {
        return createView(activity);
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return label;
    }

    public int getSpanX() {
        return spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    @Override
    public String toString() {
        return "ItemInfo(id=" + id + ")";
    }
}
