/*
 * A search engine entry parsed from a JSON array. It keeps the name, id, icon, script, default
 * flag, and URL format patterns into which an encoded query is substituted to build search and
 * suggestion URLs.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchEngine {
    private String name;
    private int id;
    private String url;
    private boolean defaultEngine;
    private String icon;
    private String suggestionUrl;
    private String script;

    /**
     * Returns null for null or empty input, and for any parse error, including an array element
     * that is not an object. Missing keys fall back to the opt defaults (empty string, 0, false)
     * instead of failing.
     */
    public static List<SearchEngine> parseEngines(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                List<SearchEngine> engines = new ArrayList<SearchEngine>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    SearchEngine engine = new SearchEngine();
                    engine.name = item.optString("name");
                    engine.icon = item.optString("icon");
                    engine.id = item.optInt("id");
                    engine.url = item.optString("url");
                    engine.script = item.optString("js");
                    engine.defaultEngine = item.optBoolean("is_default");
                    engine.suggestionUrl = item.optString("auto_suggestion_url");
                    engines.add(engine);
                }
                return engines;
            } catch (Exception e) {
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The url field is a String.format pattern, and the query, encoded by LocaleUtils.encodeQuery,
     * replaces its %s. A pattern with no placeholder comes back unchanged, because format ignores
     * extra arguments.
     */
    public String formatUrl(String search) {
        return String.format(url, LocaleUtils.encodeQuery(search));
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns null when no suggestion pattern exists. Because optString yields an empty string for
     * a missing key, the absent case is the empty string rather than null.
     */
    public String formatSuggestionUrl(String query) {
        return TextUtils.isEmpty(suggestionUrl) ?
                null : String.format(suggestionUrl, LocaleUtils.encodeQuery(query));
    }

    /**
     * Builds the search URL with an empty query, then passes it through HttpClient.normalizeUrl.
     */
    public String getSearchUrl() {
        return HttpClient.normalizeUrl(formatUrl(""));
    }

    public boolean isDefault() {
        return defaultEngine;
    }

    public String getScript() {
        return script;
    }
}
