/*
 * Gives typed access to the "ad" part of the online configuration, built by AdConfigManager from
 * its cached JSON. Each getter forwards to an AdConfigManager lookup with a key and a default.
 * Those lookups answer only for tag "global", so any other tag yields the default. Most getters
 * first try the wifi or apn subsection for the current network. Values stored in seconds become
 * milliseconds here, and the list getters turn JSON arrays into pairs of strings.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    private JSONObject json;
    private Random random;

    AdConfig(Context context, JSONObject json, Random random) {
        // A null JSON is replaced by an empty object, so every lookup falls back to its default
        // instead of failing.
        this.json = json == null?new JSONObject():json;
        this.random = random;
    }

    /**
     * A negative or missing "delay" leaves defaultValue unchanged. Otherwise seconds become
     * milliseconds, so 30 gives 30000.
     */
    public long getDelayMillis(String tag, long defaultValue) {
        long seconds = AdConfigManager.getLongValue(this.json, true, tag, "delay", -1L);
        if(seconds >= 0L) {
            defaultValue = seconds * 1000L;
        }

        return defaultValue;
    }

    public long getLong(String tag, String key, long defaultValue) {
        return AdConfigManager.getLongValue(this.json, true, tag, key, defaultValue);
    }

    /**
     * Read with currentNet false, so a hash inside the wifi or apn subsection is not consulted.
     */
    public String getHash(Context context) {
        return AdConfigManager.getStringValue(this.json, false, "global", "hash", "");
    }

    /**
     * The section is the "freeze" object that contains key, so the entry under key is wrapped in a
     * FrequencyCap. The result is null when the path is absent.
     */
    public FrequencyCap getFrequencyCap(Context context, String key) {
        JSONObject section = AdConfigManager.getSection(this.json, true, "global", new String[]{"freeze", key});
        if(section == null) {
            return null;
        } else {
            JSONObject freezeJson = section.optJSONObject(key);
            return new FrequencyCap(context, freezeJson, key);
        }
    }

    /**
     * nextInt(100) yields 0 to 99. With the default "fkc" of 70, rolls 0 to 69 succeed, about 70
     * percent of the time. A value of 0 never succeeds and 100 or more always does.
     */
    public boolean rollFkChance() {
        int roll = this.random.nextInt(100);
        long chance = AdConfigManager.getLongValue(this.json, true, "global", "fkc", 70L);
        return (long)roll < chance;
    }

    public boolean isChargeEnabled() {
        return AdConfigManager.getBooleanValue(this.json, true, "global", "chargeEnable", true);
    }

    public boolean isFbCacheEnabled(Context context) {
        return AdConfigManager.getBooleanValue(this.json, true, "global", "fbcache", true);
    }

    /**
     * Looks up global.ttl.key without the network subsection. A stored 45 gives 45000, and a
     * missing entry gives 0.
     */
    public long getTtlMillis(Context context, String key) {
        return AdConfigManager.getLongValueAtKey(this.json, false, "global", "ttl", key, 0L) * 1000L;
    }

    /**
     * True only when there is a connection, "cache_strategy" has a "network" value that allows the
     * current link, and hour appears in its "schedule" array.
     */
    public boolean isScheduledHour(Context context, int hour) {
        boolean scheduled = false;
        if(NetworkUtils.isAnyNetworkConnected(context)) {
            JSONObject section = AdConfigManager.getSection(this.json, true, "global", new String[]{"cache_strategy"});
            if(section != null) {
                JSONObject strategy = section.optJSONObject("cache_strategy");
                // network: 0 = never, 1 = wifi only, otherwise any network
                int network = strategy.optInt("network", 1);
                if(network != 0) {
                    if(network == 1 && !NetworkUtils.isWifiConnectingOrConnected(context)) {
                        return false;
                    }

                    JSONArray schedule = strategy.optJSONArray("schedule");

                    for(int i = 0; schedule != null && i < schedule.length(); ++i) {
                        try {
                            if(((Integer)schedule.get(i)).intValue() == hour) {
                                return true;
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }

        return scheduled;
    }

    /**
     * Needs an exact, case-sensitive match of key against the strings in the "fks" array. An empty
     * or null key gives false, and so does an empty or missing array.
     */
    public boolean containsFk(String key) {
        boolean found = false;
        if(!TextUtils.isEmpty(key)) {
            JSONArray keys = AdConfigManager.getJsonArrayValue(this.json, true, "global", "fks", new JSONArray());
            if(keys == null || keys.length() <= 0) {
                return found;
            }

            int i = 0;

            while(true) {
                if(i >= keys.length()) {
                    return found;
                }

                if(key.equals(keys.optString(i))) {
                    break;
                }

                ++i;
            }

            found = true;
        }

        return found;
    }

    public boolean isGlobalCacheEnabled(String tag, boolean defaultValue) {
        return AdConfigManager.getBooleanValue(this.json, true, tag, "global_cache", defaultValue);
    }

    public boolean isWaterfallEnabled(String tag) {
        // Always false, whatever the tag.
        return false;
    }

    public long getGapMillis(String tag, long defaultValue) {
        long seconds = AdConfigManager.getLongValue(this.json, true, tag, "gap", -1L);
        if(seconds >= 0L) {
            defaultValue = seconds * 1000L;
        }

        return defaultValue;
    }

    /**
     * Keeps only entries that are objects with a non-empty "type" and "key", in array order. An
     * absent or empty array gives null rather than a list, but an array with no valid entries
     * gives an empty list.
     */
    public List<Pair<String, String>> getWaterfall(String tag) {
        JSONObject section = AdConfigManager.getSection(this.json, true, tag, new String[]{"waterfall"});
        JSONArray array = section != null?section.optJSONArray("waterfall"):null;
        List list;
        if(array != null && array.length() != 0) {
            list = new ArrayList();

            for(int i = 0; i < array.length(); ++i) {
                try {
                    JSONObject entry = array.optJSONObject(i);
                    if(entry != null && !TextUtils.isEmpty(entry.optString("type")) && !TextUtils.isEmpty(entry.optString("key"))) {
                        Pair pair = new Pair(entry.optString("type"), entry.optString("key"));
                        list.add(pair);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    public long getMaxValue(String tag, long defaultValue) {
        return AdConfigManager.getLongValue(this.json, true, tag, "max", defaultValue);
    }

    /**
     * "step" is returned as stored, with no seconds-to-milliseconds conversion.
     */
    public long getStepMillis(String tag, long defaultValue) {
        return AdConfigManager.getLongValue(this.json, true, tag, "step", defaultValue);
    }

    /**
     * Works like getWaterfall, but only "type" is required; a missing "key" becomes a null second
     * element.
     */
    public List<Pair<String, String>> getParallel(String tag) {
        JSONObject section = AdConfigManager.getSection(this.json, true, tag, new String[]{"parallel"});
        JSONArray array = section != null?section.optJSONArray("parallel"):null;
        List list;
        if(array != null && array.length() != 0) {
            list = new ArrayList();

            for(int i = 0; i < array.length(); ++i) {
                try {
                    JSONObject entry = array.optJSONObject(i);
                    if(entry != null && !TextUtils.isEmpty(entry.optString("type"))) {
                        Pair pair = new Pair(entry.optString("type"), entry.optString("key", (String)null));
                        list.add(pair);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            list = null;
        }

        return list;
    }

    public long getKeepMillis(String tag, long defaultValue) {
        long seconds = AdConfigManager.getLongValue(this.json, true, tag, "keep", -1L);
        if(seconds >= 0L) {
            defaultValue = seconds * 1000L;
        }

        return defaultValue;
    }

    /**
     * "style" is returned as stored. A negative or missing value falls back to defaultValue.
     */
    public long getStyleValue(String tag, long defaultValue) {
        long style = AdConfigManager.getLongValue(this.json, true, tag, "style", -1L);
        return style < 0L?defaultValue:style;
    }
}
