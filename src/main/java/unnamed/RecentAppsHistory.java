/*
 * Keeps a most-recent-first list of launched app components in a launcher preference, stored as
 * one ";"-joined string and parsed back on every read.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentAppsHistory {
	public static List<ComponentName> loadHistory(Context context) {
		List<ComponentName> history = new ArrayList<ComponentName>();
		String pref = Prefs.getLauncherString(context, "pref_apps_search_history", "");
		if (!TextUtils.isEmpty(pref)) {
			String[] parts = pref.split(";");
			if (parts == null || parts.length == 0) {
				return history;
			}
			for (int i = 0; i < parts.length; i++) {
				try {
					// An entry that throws while parsing is skipped silently.
					history.add(ComponentName.unflattenFromString(parts[i]));
				} catch (Exception e) {

				}
			}
		}
		return history;
	}

	// add to history, ignore duplicates
	public static void addToHistory(Context context, ComponentName appAction) {
		List<ComponentName> history = loadHistory(context);
		// A known component moves to the front without trimming; a new one goes to the front and
		// the list is cut to six by dropping the last entry, so a seventh distinct launch evicts
		// the oldest.
		if (history.contains(appAction)) { // update order
			history.remove(appAction);
			history.add(0, appAction);
			saveHistory(context, history);
		} else { // add new one
			history.add(0, appAction);
			if (history.size() > 6) {
				history.remove(history.size() - 1); // remove last(oldest) one
			}

			saveHistory(context, history);
		}
	}

	public static void saveHistory(Context context,
			List<ComponentName> componentNames) {
		StringBuilder builder = new StringBuilder();
		for (ComponentName componentName : componentNames) {
			if (builder.length() != 0) {
				builder.append(";");
			}
			// The short flattened form is the one loadHistory parses back.
			builder.append(componentName.flattenToShortString());
		}
		Prefs.setLauncherString(context, "pref_apps_search_history",
				builder.toString());
	}
}
