/*
 * Represents a hosted app widget on the launcher grid, with item type 4 and a widget id.
 * computeSpan turns a provider's minimum size into a cell span that fits the home grid, and
 * getSpans returns that same result. putValues adds the widget id to the placement columns that
 * ListItem writes. release clears the host view after the base release.
 */
package unnamed;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;

import com.calmetor.launcher.R;

public class AppWidgetItem extends ListItem implements ContentItem {
    public int appWidgetId;
    /**
     * Starts null and is cleared again by release.
     */
    public AppWidgetHostView hostView;

    public AppWidgetItem(final int appWidgetId) {
        super();
        this.hostView = null;
        this.itemType = 4;
        this.appWidgetId = appWidgetId;
    }

    public static int[] computeSpan(final Context context, final AppWidgetProviderInfo appWidgetProviderInfo) {
        Resources resources = context.getResources();
        // The smaller of the two dimensions serves as a square cell, so width and height are
        // measured against the same size.
        int cellsize = Math.min(resources.getDimensionPixelSize(R.dimen.a1), resources.getDimensionPixelSize(R.dimen.a2));
        // Index 0 is the horizontal span and index 1 the vertical one. (min + cell) / cell is the
        // rounded-down quotient plus one: minWidth 250 with a 100-pixel cell gives 350 / 100 = 3,
        // and max keeps each span at least one cell.
        int[] spans = new int[] {
                Math.max(1, (appWidgetProviderInfo.minWidth + cellsize) / cellsize),
                Math.max(1, (appWidgetProviderInfo.minHeight + cellsize) / cellsize) };
        // getHomeLayout holds rows at index 0 and columns at index 1, the reverse of the spans
        // array.
        int screenWidth = LauncherPreferences.getHomeLayout(context)[1];
        int screenHeight = LauncherPreferences.getHomeLayout(context)[0];
        // Clamping keeps the span within the layout's columns and rows: a 6-wide span on a
        // 4-column layout becomes 4.
        if (spans[0] > screenWidth) {
            spans[0] = screenWidth;
        }
        if (spans[1] > screenHeight) {
            spans[1] = screenHeight;
        }
        // On a 5-row grid, Samsung's senior favorites widgets get one extra row
        if ((appWidgetProviderInfo.provider != null) && (screenHeight == 5) &&
                ("com.sec.android.widgetapp.favoriteswidget".equals(appWidgetProviderInfo.provider.getPackageName()))) {
            // Only the exact spans 2 and 4 are raised, so other heights stay as computed.
            if ("com.sec.android.widgetapp.favoriteswidget.SeniorFavoriteWidgetProviderSmall".equals(appWidgetProviderInfo.provider.getClassName())) {
                if (spans[1] == 2) {
                    spans[1] = 3;
                }
            } else if (("com.sec.android.widgetapp.favoriteswidget.SeniorFavoriteWidgetProviderLarge".equals(appWidgetProviderInfo.provider.getClassName()))
                    && (spans[1] == 4))
                    spans[1] = 5;
        }
        return spans;
    }

    /**
     * Returns computeSpan's array unchanged.
     */
    public static int[] getSpans(final Context context, final AppWidgetProviderInfo appWidgetProviderInfo) {
        return computeSpan(context, appWidgetProviderInfo);
    }

    @Override
    public void putValues(final ContentValues contentValues) {
        super.putValues(contentValues);
        contentValues.put("appWidgetId", appWidgetId);
    }

    @Override
    public boolean canRemove(final Context context) {
        return true;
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
    public boolean isConfigurable(final Context context) {
        return false;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    @Override
    public void release() {
        super.release();
        this.hostView = null;
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + Integer.toString(this.appWidgetId) + ")";
    }
}
