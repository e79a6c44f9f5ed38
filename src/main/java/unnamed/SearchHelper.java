/*
 * Supplies search suggestions and manages the list of search engines. search merges the stored
 * history with suggestions fetched for a keyword. fetchEngines fetches the engine list over HTTP
 * and keeps the raw response in preferences; refresh runs it on a SearchUpdateThread once a day or
 * on user request. updateCurrent then picks the current engine from that list using the saved
 * choice. currentEngine is a static cache shared by getCurrent, setCurrent, resetCache and
 * fetchEngines; writes to it happen under the class lock, while getCurrent reads it without that
 * lock.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.calmetor.launcher.App;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchHelper {

	/**
	 * Matches case-insensitively and colours only the first occurrence; it returns null when the
	 * keyword is absent, and callers pass that null on to setDisplayLabel. For label "Weather" and
	 * keyword "ATH", the lowercase search finds index 2 and spans characters 2 to 5.
	 */
	private static CharSequence highlight(String label, String keyword, int color) {
		String lowerStr = label.toLowerCase();
		String lowerKeyword = keyword.toLowerCase();
		int index = lowerStr.indexOf(lowerKeyword);
		if (index < 0)
			return null;
		SpannableString span = new SpannableString(label);
		span.setSpan(new ForegroundColorSpan(color), index, index
				+ keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * Cached current engine; null until updateCurrent finds at least one engine.
	 */
	private static SearchEngine currentEngine;

	/**
	 * Parameters are name=value pairs joined by & with no leading question mark. w and h are the
	 * shorter and longer screen sides, and a repeats the region code sent as pid.
	 */
	public static StringBuilder buildQuery(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("lang=").append(LocaleUtils.getLanguage(context));
		sb.append("&pid=").append(CidConfig.getRegionCode(context));
		sb.append("&cid=").append(CidConfig.getOperatorCode(context));
		sb.append("&vid=").append(CidConfig.getSubCode(context));
		sb.append("&w=").append(ScreenMetrics.getShortSide(App.getInstance()));
		sb.append("&h=").append(ScreenMetrics.getLongSide(App.getInstance()));
		sb.append("&a=").append(CidConfig.getRegionCode(context));
		sb.append("&v=").append(
				MarketUtils.getVersionCode(context, "com.calmetor.launcher"));
		return sb;
	}

	/**
	 * Result order is history entries exactly matching a suggestion, then other history entries
	 * containing the keyword, then the remaining suggestions. A null keyword gives an empty list,
	 * an empty keyword gives the whole history, and every history-derived item is marked
	 * removable.
	 */
	public static List<ShortcutItem2> search(Context context,
			SearchEngine engine, String keyword) {
		List<ShortcutItem2> result = new ArrayList<ShortcutItem2>();
		List<String> history = SearchHistory.getHistory(context);
		if (keyword != null) {
			// 如果keyword为空，只显示历史数据
			if (TextUtils.isEmpty(keyword)) {
				if (history != null && !history.isEmpty()) {
					int count = history.size();
					for (int i = 0; i < count; ++i) {
						ShortcutItem2 item = new ShortcutItem2(history.get(i));
						item.removable = true;
						result.add(item);
					}
				}
			} else {
				List<ShortcutItem2> suggestion = SuggestionFetcher.fetch(
						context, engine, keyword);
				int length = suggestion.size();
				if (history != null && !history.isEmpty()) {
					// 第一步：查找与keyword完全匹配的行
					Set<Integer> existing = new HashSet<Integer>();
					int historyCount = history.size();
					for (int i = 0; i < historyCount; ++i) {
						// Only the first suggestion whose component name equals the history entry,
						// ignoring case, is taken. existing records the history index so the
						// second pass skips it, and removable marks the suggestion as already
						// added. Example: history ["maps", "news"], suggestions "Maps" and
						// "weather", keyword "ma": "Maps" is added here and index 0 recorded.
						for (int j = 0; j < length; ++j) {
							ShortcutItem2 item = suggestion.get(j);
							if (!history.get(i).equalsIgnoreCase(
									item.getComponentName()))
								continue;
							existing.add(i);
							item.removable = true;
							item.setDisplayLabel(highlight(
									item.getComponentName(), keyword, 0xff24cfea));
							result.add(item);
							break;
						}
					}
					// 第二部：插入
					for (int i = 0; i < historyCount; ++i) {
						if (!existing.contains(i)) {
							// Continuing the example, "news" lacks "ma" and is skipped, whereas an
							// entry "mango" would be added as a new removable item.
							if (history
									.get(i)
									.toLowerCase()
									.contains(
											keyword.toLowerCase())) {
								ShortcutItem2 item = new ShortcutItem2(history
										.get(i));
								item.removable = true;
								item.setDisplayLabel(highlight(
										item.getComponentName(), keyword,
										0xff24cfea));
								result.add(item);
							}
						}
					}
				}
				// 插入suggestion数据
				if (!suggestion.isEmpty()) {
					for (int i = 0; i < length; ++i) {
						ShortcutItem2 item = suggestion.get(i);
						// Skips suggestions flagged in the first pass so they are not added twice;
						// in the example only "weather" is appended here.
						if (item.removable) {
							continue;
						}
						item.setDisplayLabel(highlight(item.getComponentName(),
								keyword, 0xff24cfea));
						result.add(suggestion.get(i));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Picks the current search engine from the given list, or from the list
	 * saved in preferences when none is given
	 */
	private static void updateCurrent(Context context,
			List<SearchEngine> engines) {
		// get the saved set A engine id
		synchronized (SearchHelper.class) {
			// A saved id of -1 means no explicit choice, and the first default engine then counts
			// as the match.
			int setA = Prefs.getInt(context, "search",
					"pref_se_set_a", -1);
			if (engines == null)
				engines = loadEngines(context);
			// When no engines are available, currentEngine keeps its previous value.
			if (engines != null && engines.size() > 0) {
				SearchEngine defEngine = null;
				currentEngine = null;
				// The loop stops at the first engine matching the saved id, so defEngine is the
				// first default met up to there, which is the first default overall whenever
				// nothing matched.
				for (SearchEngine engine : engines) {
					if (defEngine == null && engine.isDefault()) {
						defEngine = engine;
					}
					if (engine.getId() == setA || (setA == -1 && engine.isDefault())) {
						currentEngine = engine;
						break;
					}
				}
				// 用户选的引擎被删了
				if (currentEngine == null) {
					// 清空已选
					Prefs.removePrefCommit(context, "search",
							"pref_se_set_a");
					// Example: saved id 7 with engines [3 default, 5] matches nothing, so the
					// choice is cleared and engine 3 becomes current. With ids [3, 5] and neither
					// one default, the next step takes engine 3 as first in the list.
					currentEngine = defEngine;
				}
				if (currentEngine == null) {
					currentEngine = engines.get(0);
				}
			}
		}
	}

	public static void setCurrent(Context context, SearchEngine engine) {
		// a default engine clears the stored choice
		if (engine.isDefault()) {
			Prefs.removePrefCommit(context, "search",
					"pref_se_set_a");
		} else {
			Prefs.setInt(context, "search",
					"pref_se_set_a", engine.getId());
		}
		// Recomputes from the stored list; an id missing from that list is cleared again there and
		// the default takes over.
		updateCurrent(context, null);
	}
	/**
	 * Updates the search engines once a day, side effect will cause current
	 * engine update too
	 */
	public static void refresh(Context context, boolean onuser, final Runnable updateFinish) {
		// Without a network nothing is fetched and the timestamp stays as it was, so a later call
		// with a network can still fetch.
		if (NetworkUtils.isAnyNetworkConnected(context)) {
			long last = Prefs.getLong(context, "search",
					"pref_se_t_a", 0L);
			long cur = System.currentTimeMillis();
			// 86400000 ms is one day; cur<last catches a clock set back, which would otherwise
			// block updates until the clock passed the stored time.
			if (onuser || cur-last>86400000L
					|| cur<last) {
				// save the timestamp first
				// prevents starting several threads
				Prefs.setLong(context, "search",
						"pref_se_t_a", System.currentTimeMillis());
				// The timestamp is already written, so a failed fetch waits another day unless
				// onuser is true.
				new SearchUpdateThread(context, updateFinish).start();
			}
		}
	}

	public static void resetTimestamp(Context context) {
		// Backdating by exactly one day makes a refresh call a moment later find more than a day
		// elapsed.
		Prefs.setLong(context, "search",
				"pref_se_t_a", System.currentTimeMillis()-86400000L);
		SearchEngine current = getCurrent(context);
		// getCurrent may compute the engine here; when it is a default, the stored choice is
		// dropped so later picks follow the default again.
		if (current!=null && current.isDefault()) {
			// 清空已选
			Prefs.removePrefCommit(context, "search",
					"pref_se_set_a");
		}
	}

	public static void fetchEngines(Context context) {
		HttpClient httpClient = new HttpClient(context);
		// Blocking network call; refresh runs this method on a SearchUpdateThread.
		String input = httpClient.get(buildUrl(context), null);
		List<SearchEngine> engines = SearchEngine.parseEngines(input);
		synchronized (SearchHelper.class) {
			// The raw response is stored only when it parses to at least one engine, so a failed
			// or empty response keeps the previous list.
			if (engines != null && engines.size() > 0) {
				Prefs.setString(context, "search",
						"pref_se_a", input);
			}
			// A null parse makes updateCurrent reload the stored list, while an empty parsed list
			// leaves currentEngine unchanged.
			updateCurrent(context, engines);
		}
	}

	/**
	 * Returns the current search engine
	 */
	public static SearchEngine getCurrent(Context context) {
		SearchEngine result = null;
		// Read without the class lock; an empty cache is computed here, and the result is null if
		// no engines are stored.
		if (currentEngine != null) {
			result = currentEngine;
		} else {
			updateCurrent(context, null);
			result = currentEngine;
		}
		return result;
	}

	/**
	 * Drops the cached current engine and picks it again from the stored list and choice.
	 */
	public static void resetCache(Context context) {
		synchronized (SearchHelper.class) {
			currentEngine = null;
			// With no stored engines the cache stays null, so the next getCurrent tries again.
			updateCurrent(context, null);
		}
	}

	/**
	 * Returns the list of search engines from preferences
	 */
	public static List<SearchEngine> loadEngines(Context context) {
		List<SearchEngine> engines = null;
		// load it from preferences
		String in = Prefs.getString(context,
				"search", "pref_se_a", "");
		// Parses the stored raw response on every call; updateCurrent uses this whenever it is
		// given no list.
		engines = SearchEngine.parseEngines(in);
		return engines;
	}

	private static String buildUrl(Context context) {
		// The server is a setting: the system property launcher.search.server (scheme, host and
		// port) points the request elsewhere, e.g. at a stand-in on this machine.
		StringBuilder sb = new StringBuilder(System.getProperty("launcher.search.server", "https://i.searchservice.example"));
		sb.append("/se?");
		// The query from buildQuery follows the path directly.
		sb.append(buildQuery(context));
		
		return sb.toString();
	}

}
