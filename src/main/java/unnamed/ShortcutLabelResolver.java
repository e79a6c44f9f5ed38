/*
 * Picks a category label and category index for a pair of folder items. The original item's label
 * wins, then the other item's, and when neither yields one a default label with index -1 is
 * returned. A label comes from the category name array when the index falls inside it, else from a
 * fixed string for custom shortcut actions or setting items.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

public class ShortcutLabelResolver {

	public static Pair<CategoryInfo, Integer> resolveLabel( Context context,
            FolderChild shortcut, FolderChild originalShortcut) {
        CategoryManager manager = CategoryManager.getInstance(context);
        int shortcutCategory = manager.getCategoryFromIntent(shortcut.getIntent());
        int originalShortcutCategory = manager.getCategoryFromIntent(originalShortcut.getIntent());
        CategoryInfo shortcutLabel = labelFor(context, shortcut, shortcutCategory);
        CategoryInfo originalShortcutLabel = labelFor(context, originalShortcut, originalShortcutCategory);
        // The index returned is the item's category even when its label came from the shortcut or
        // setting checks, so a non-default label can come with -1 or an index outside the array.
        if (originalShortcutLabel != null) {
            return new Pair<>(originalShortcutLabel, originalShortcutCategory);
        } else if (shortcutLabel != null) {
            return new Pair<>(shortcutLabel, shortcutCategory);
        } else {
            return new Pair<>(defaultLabel(context), -1);
        }
    }

	private static CategoryInfo defaultLabel( Context context) {
        return new CategoryInfo(context.getString(
                com.calmetor.launcher.R.string.q), null);
    }

	private static CategoryInfo labelFor( Context context,
	                                     FolderChild item, int category) {
	    // Besides -1, any index outside the array also skips the names and falls through to the
	    // checks below.
	    if (category != -1) {
	        String[] categoryNames = context.getResources().getStringArray(
	                com.calmetor.launcher.R.array.b);
	        if (category >= 0 && category < categoryNames.length) {
	            return new CategoryInfo(categoryNames[category], null);
	        }
	    }
	    // Custom-shortcut intents count only when their type passes
	    // ShortcutUtils.isShortcutAction.
	    if (item.getIntent() != null && "com.calmetor.launcher.custom_shortcut_action"
	            .equals(item.getIntent().getAction())
	            && ShortcutUtils.isShortcutAction(item.getIntent().getType())) {
	        return new CategoryInfo(context.getString(
	                com.calmetor.launcher.R.string.r), null);
	    }
	    if (item instanceof ShortcutItem3
	            && ((ShortcutItem3) item).widgetInfo != null
	            && ((ShortcutItem3) item).widgetInfo instanceof BaseSettingItem) {
	        return new CategoryInfo(context.getString(
	                com.calmetor.launcher.R.string.r), null);
	    }
	    // null lets resolveLabel try the other item or fall back to the default label.
	    return null;
	}
}
