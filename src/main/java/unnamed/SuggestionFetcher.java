package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the engine's suggestion address for completions of a keyword. The answer is a JSON array
 * of strings; each becomes one row. Blocking, so it runs on a search thread.
 */
public class SuggestionFetcher {

    /**
     * Empty when the engine is null, has no suggestion address, or the request or its answer
     * fails.
     */
    public static List<ShortcutItem2> fetch(Context context, SearchEngine engine, String keyword) {
        List<ShortcutItem2> result = new ArrayList<ShortcutItem2>();
        String url = engine == null ? null : engine.formatSuggestionUrl(keyword);
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        String body = new HttpClient(context).get(url, null);
        if (TextUtils.isEmpty(body)) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                String suggestion = array.optString(i, null);
                if (!TextUtils.isEmpty(suggestion)) {
                    result.add(new ShortcutItem2(suggestion));
                }
            }
        } catch (JSONException e) {
            // not a suggestion list: no suggestions
        }
        return result;
    }
}
