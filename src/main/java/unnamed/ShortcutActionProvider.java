/*
 * Builds, for a gesture, the ordered list of built-in shortcut actions offered for it. Each entry
 * is a ShortcutAction holding the gesture, a fixed "1", a label from resources and one of
 * ShortcutUtils' action constants. The two vertical swipes get two entries each and the two click
 * gestures get four; any other value, including null, yields an empty list.
 */
package unnamed;

import android.content.Context;

import com.calmetor.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launcher's built-in shortcut actions that can be bound to each gesture.
 */
public class ShortcutActionProvider extends AppShortcut {
 
    /**
     * Returns a new mutable list on each call, and labels are read through the context's
     * resources, so they follow its locale.
     */
    public static List<ShortcutAction> listActions(Context context, GestureAction action) {
        
        List<ShortcutAction> shortcutList = new ArrayList<ShortcutAction>();
        
        // UP: Workspace menu / global search
        // DOWN: Notification bar / global search
        // DOUBLE_CLICK: Search by index, workspace menu, notification bar, global search
        // LONG_CLICK: Search by index, workspace menu, notification bar, global search
        
        if (action == GestureAction.UP) {
            // Each action constant is always paired with the same label resource: dq with
            // workspace menu, dv with global search, dr with notification bar and ds with search
            // by index.
            shortcutList.add(new ShortcutAction(action, "1", context.getString(R.string.dq), ShortcutUtils.ACTION_OPEN_WORKSPACE_MENU));
            shortcutList.add(new ShortcutAction(action, "1", context.getString(R.string.dv), ShortcutUtils.ACTION_GLOBAL_SEARCH));
        } else if (action == GestureAction.DOWN) {
            shortcutList.add(new ShortcutAction(action, "1", context.getString(R.string.dr), ShortcutUtils.ACTION_OPEN_NOTIFICATION));
            shortcutList.add(new ShortcutAction(action, "1", context.getString(R.string.dv), ShortcutUtils.ACTION_GLOBAL_SEARCH));
        } else if (action == GestureAction.DOUBLE_CLICK) {
            shortcutList.add(new ShortcutAction(action, "1", context.getString(R.string.ds), ShortcutUtils.ACTION_SEARCH_BY_INDEX));
            shortcutList.add(new ShortcutAction(action, "1", context.getString(R.string.dq), ShortcutUtils.ACTION_OPEN_WORKSPACE_MENU));
            shortcutList.add(new ShortcutAction(action, "1", context.getString(R.string.dr), ShortcutUtils.ACTION_OPEN_NOTIFICATION));
            shortcutList.add(new ShortcutAction(action, "1", context.getString(R.string.dv), ShortcutUtils.ACTION_GLOBAL_SEARCH));
        } else if (action == GestureAction.LONG_CLICK) {
            shortcutList.add(new ShortcutAction(action, "1", context.getString(R.string.ds), ShortcutUtils.ACTION_SEARCH_BY_INDEX));
            shortcutList.add(new ShortcutAction(action, "1", context.getString(R.string.dq), ShortcutUtils.ACTION_OPEN_WORKSPACE_MENU));
            shortcutList.add(new ShortcutAction(action, "1", context.getString(R.string.dr), ShortcutUtils.ACTION_OPEN_NOTIFICATION));
            shortcutList.add(new ShortcutAction(action, "1", context.getString(R.string.dv), ShortcutUtils.ACTION_GLOBAL_SEARCH));
        }
        
        // Empty when the gesture matched no branch.
        return shortcutList;
    }
    
}
