/*
 * Keeps recent search queries newest first as a JSON array string in launcher preferences; adding
 * a new query caps the list at three.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Wraps the search history
 */

public class SearchHistory {

	/**
	 * Returns an empty list for missing or unparsable JSON, and skips any element that cannot be
	 * read.
	 */
	public static List<String> getHistory(Context context) {
		List<String> history = new ArrayList<>();
		String json = Prefs.getLauncherString(context, "pref_global_search_history", "");
		if(TextUtils.isEmpty(json)){
			return history;
		}
		try {
			JSONArray array = new JSONArray(json);
			if(array != null && array.length() > 0){
				for(int i = 0; i < array.length(); i++){
					try{
						history.add(array.getString(i));
					}catch (Exception ignored){
					}
				}
			}
		} catch (JSONException ignored) {
		}
		return history;
	}

	public static void addHistory(Context context, String query) {
		if(TextUtils.isEmpty(query)){
			return;
		}
		List<String> history = getHistory(context);
		// A repeated query moves to the front instead of being duplicated, leaving the list length
		// unchanged.
		if(history.contains(query)){  //order by last used
			history.remove(query);
			history.add(0, query);
			saveHistory(context, history);
		}else {
			history.add(0, query);
			// A new query goes first and entries beyond three are dropped; for example, [b, c, d]
			// plus a gives [a, b, c].
			while (history.size() > 3){
				history.remove(history.size() - 1);
			}
			saveHistory(context, history);
		}
	}

	private static void saveHistory(Context context, List<String> history){
		JSONArray array = new JSONArray();
		for(String hist : history){
			array.put(hist);
		}
		Prefs.setLauncherString(context, "pref_global_search_history", array.toString());
	}

	/**
	 * Removes the first equal entry, if any, and rewrites the stored list either way.
	 */
	public static void removeHistory(Context context, String query) {
		List<String> history = getHistory(context);
		history.remove(query);
		saveHistory(context, history);
	}
}
