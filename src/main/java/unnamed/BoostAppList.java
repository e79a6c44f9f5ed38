package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The apps the user keeps out of the boost: the task-manager whitelist that WhiteListUtils saves
 * and LauncherPreferences.getTaskManagerWhiteList serves to the process killer.
 */
public class BoostAppList {

    /**
     * The saved package names in saved order; an empty list when none is saved.
     */
    public static ArrayList<String> getPackageNames(Context context) {
        ArrayList<String> packages = new ArrayList<String>();
        // The stored string splits into one empty entry when nothing is saved.
        for (String pkg : WhiteListUtils.getWhiteList(context)) {
            if (pkg.length() > 0) {
                packages.add(pkg);
            }
        }
        return packages;
    }
}
