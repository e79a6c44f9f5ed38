/*
 * Runs the launcher's built-in shortcut actions, whose four action strings are passed where a
 * package name is expected: isShortcutAction recognises them and handleShortcutAction performs the
 * matching launcher operation. It also resolves a usable drag source from a view and recognises
 * placeholder shortcuts whose intent carries the custom shortcut action.
 */
package unnamed;

import android.content.ComponentName;
import android.view.View;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.main.ui.components.IconView;

public class ShortcutUtils {
   
    static final String ACTION_OPEN_NOTIFICATION = "custom_shortcut_action_type_open_notification_bar";
    static final String ACTION_OPEN_WORKSPACE_MENU = "custom_shortcut_action_type_workspace_menu";
    static final String ACTION_SEARCH_BY_INDEX = "custom_shortcut_action_type_search_by_index";
    static final String ACTION_GLOBAL_SEARCH = "custom_shortcut_action_type_global_search";
    
    private static final String CUSTOM_SHORTCUT_ACTION = "com.calmetor.launcher.custom_shortcut_action";
    
    public static final ComponentName parseComponent(String appPackageName) {
        // No component is resolved from the string
        return null;
    }
    
    /**
     * Because parseComponent returns null for every input, this returns false for all arguments.
     */
    public static final boolean matchesComponent(String appPackageName, String packageName, String className) {

        ComponentName cn = parseComponent(appPackageName);
        return cn != null && cn.getPackageName().equals(packageName) && cn.getClassName().equals(className);
    }
    
    public static final boolean isShortcutAction(String appPackageName) {
        
        // Calls equals on the constants, so a null argument returns false instead of throwing.
        return ACTION_OPEN_NOTIFICATION.equals(appPackageName) ||
               ACTION_OPEN_WORKSPACE_MENU.equals(appPackageName) ||   
               ACTION_SEARCH_BY_INDEX.equals(appPackageName) ||
               ACTION_GLOBAL_SEARCH.equals(appPackageName);
    }
    
    /**
     * Returns true after running one of the four actions and false, with no side effect, for any
     * other string.
     */
    public static final boolean handleShortcutAction(Launcher launcher, View shortcutView, String appPackageName, GestureAction gestureAction, ValueSource source, Object... params) {
        
        boolean result = true;
        
        if (ACTION_OPEN_NOTIFICATION.equals(appPackageName)) {
            launcher.openNotificationBar();
        } else if (ACTION_OPEN_WORKSPACE_MENU.equals(appPackageName)) {
            // Prepares the workspace menu before turning on wallpaper scrolling on the workspace
            // view.
            launcher.prepareWorkspaceMenu(true);
            launcher.getWorkspaceView().setWallpaperScrolling(true);
            
        } else if (ACTION_SEARCH_BY_INDEX.equals(appPackageName)) {
            SearchPopupManager.show(launcher, null, SearchPopupManager.TYPE_INDEX_KEY, 3, gestureAction);
        } else if (ACTION_GLOBAL_SEARCH.equals(appPackageName)) {
            // Same popup call as the index search but with the global type and an extra trailing
            // null argument.
            SearchPopupManager.show(launcher, null, SearchPopupManager.TYPE_GLOBAL_KEY, 3, gestureAction, null); 
        } else {
            result = false;
        }

        return result;
    }
 
    /**
     * Falls back to the view itself when no source is given and the view is an IconView, then
     * discards any source that is not ready. Example: a null source with an IconView whose isReady
     * is false returns null.
     */
    public static ValueSource resolveDragSource(View dragView, ValueSource dragSource) {
        
        if (dragSource == null && dragView instanceof IconView) {
            dragSource = (ValueSource) dragView;
        }
        
        if (dragSource != null) {
            if (!dragSource.isReady()) {
                dragSource = null;
            }
        }
        
        return dragSource;
    }
    
    public static boolean isCustomShortcut(AppShortcut shortcut) {
        // The null checks on the shortcut and its intent come before reading the action, so either
        // null gives false.
        return shortcut != null && shortcut.getIntent() != null && shortcut.isPlaceholder() && CUSTOM_SHORTCUT_ACTION.equals(shortcut.getIntent().getAction());
    }
 
}
