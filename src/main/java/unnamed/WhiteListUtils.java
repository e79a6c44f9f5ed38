/*
 * Keeps the task manager white list as comma-joined package names. Reads come from the default
 * prefs or, for boost, from the named launcher prefs opened in multi-process mode. Writes go to
 * the default prefs and to LauncherPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class WhiteListUtils {
    public static ArrayList<String> getWhiteList(Context context) {
        return getWhiteList(context, false);
    }

    public static ArrayList<String> getWhiteList(Context context, boolean forBoost) {
        String oldWhiteList;
        if (!forBoost) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            oldWhiteList = preferences.getString("pref_task_manager_white_list", "");
        } else {
            SharedPreferences preferences = context.getSharedPreferences("com.calmetor.launcher_preferences", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            oldWhiteList = preferences.getString("pref_task_manager_white_list", "");
        }

        // split drops trailing empties, so "a,b," gives [a, b]; an empty stored string gives one
        // empty entry.
        String[] array = oldWhiteList.split(",");
        ArrayList list = new ArrayList();
        list.addAll(Arrays.asList(array));
        return list;
    }

    public static void saveFromIntents(Context context, List<Intent> intents) {
        List<String> tmp = new ArrayList();
        // Removes duplicates while keeping first-seen order; for example, two intents from one
        // package save one entry.
        for (Intent intent : intents) {
            String pn = intent.getComponent().getPackageName();
            if (!tmp.contains(pn)) {
                tmp.add(pn);
            }
        }
        saveWhiteList(context, tmp);
    }

    public static void saveWhiteList(Context context, List<String> list) {
        String tmp = "";

        String entry;
        // Each entry is followed by a comma, so [a, b] becomes "a,b,"; an empty list stores "".
        for (Iterator iterator = list.iterator(); iterator.hasNext(); tmp = tmp + entry + ",") {
            entry = (String) iterator.next();
        }

        // commit writes synchronously before the list is passed to LauncherPreferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_task_manager_white_list", tmp).commit();
        LauncherPreferences.setTaskManagerWhiteList(context, list);
    }
}
