/*
 * Loads the online configuration JSON from Prefs, keeps it in a single instance, and builds an
 * AdConfig from its "ad" object when asked. getInstance reloads from Prefs once more than two
 * hours have passed and the stored fetch time is newer. getAdConfig starts a ConfigFetchThread at
 * most every two hours. That thread replaces configJson and clears config, so the next getAdConfig
 * rebuilds it. The static helpers resolve key paths under "global", preferring the current
 * network's subsection.
 */
package unnamed;

import android.content.Context;

import com.calmetor.launcher.App;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {
   private static AdConfigManager INSTANCE = null;

   AdConfig config;
   private final boolean enabled;

   JSONObject configJson;
   /**
    * Stops a second ConfigFetchThread from starting while one is running; the thread clears it in
    * its finally block.
    */
   boolean fetching;
   private Random random;
   /**
    * Millisecond timestamp of the last fetch attempt. It is mirrored to "pref_online_config_time"
    * and enforces the two-hour (7200000 ms) spacing.
    */
   private long lastFetchTime;

   private AdConfigManager(Context context) {
      this.enabled = true;
      this.fetching = false;
      this.random = new Random(System.currentTimeMillis());
      this.lastFetchTime = Prefs.getLong(context, "appsg", "pref_online_config_time", 0L);
      this.configJson = this.loadConfigJson(context);
   }

   static long getLongValue(JSONObject json, boolean currentNet, String tag, String key, long defVal) {
      return getLongValueFrom(json, currentNet, tag, key, defVal);
   }

   /**
    * With currentNet true on wifi, subTag "ttl" and key "x", this first tries global.wifi.ttl.x
    * and then global.ttl.x.
    */
   static long getLongValueAtKey(JSONObject json, boolean currentNet, String tag, String subTag, String key, long defVal) {
      JSONObject section = getSection(json, currentNet, tag, new String[]{subTag, key});
      return section != null?section.optLong(key, defVal):defVal;
   }

   static String getStringValue(JSONObject json, boolean currentNet, String tag, String key, String defVal) {
      JSONObject section = getSection(json, currentNet, tag, key);
      return section != null?section.optString(key, defVal):defVal;
   }

   public static AdConfigManager getInstance(Context context) {
      if(INSTANCE == null) {
         INSTANCE = new AdConfigManager(context);
      }

      INSTANCE.refreshIfStale(context);
      return INSTANCE;
   }

   static JSONArray getJsonArrayValue(JSONObject json, boolean currentNet, String tag, String key, JSONArray defVal) {
      JSONObject section = getSection(json, currentNet, tag, key);

      if(section != null) {
         JSONArray array = section.optJSONArray(key);
         if(array != null) {
           defVal = array;
         }
      }
      return defVal;
   }

   // Looks up the object holding the last key, preferring the current network's section
   static JSONObject getSection(JSONObject json, boolean currentNet, String tag, String... tags) {
      // Any tag other than "global" gives null, so every caller returns its default.
      if(!"global".equals(tag)) {
         return null;
      } else {
         if(currentNet) {
            String curNetTag = NetworkUtils.isWifiConnected(App.getInstance())?"wifi":"apn";
            // The path is tag, then wifi or apn, then tags. For key "fkc" on mobile data that is
            // global.apn.fkc, with a fall back to global.fkc when absent.
            JSONObject netSection = resolveJsonPath(json, concatArrays(tags, tag, curNetTag));
            if(netSection != null) {
               return netSection;
            }
         }

         return resolveJsonPath(json, concatArrays(tags, tag));
      }
   }

   static boolean getBooleanValue(JSONObject json, boolean currentNet, String tag, String key, boolean defVal) {
      JSONObject section = getSection(json, currentNet, tag, key);
      return section != null?section.optBoolean(key, defVal):defVal;
   }

   // Returns the object that contains the last key of the path, or null if any key is missing
   private static JSONObject resolveJsonPath(JSONObject object, String... paths) {
      if(object == null) {
         return null;
      } else {
         JSONObject parent = null;

         // For {"global":{"fkc":50}} and the path global, fkc, the loop first steps into the
         // global object. It then finds fkc, whose value is not an object, and returns the global
         // object for the caller's optLong.
         for(String path : paths) {
            if(object == null || !object.has(path)) {
               return null;
            }

            Object o = object.opt(path);
            parent = object;
            object = o instanceof JSONObject?(JSONObject)o:null;
         }

         return parent;
      }
   }

   /**
    * Returns strings2 followed by strings1, so concatArrays(tags, "global", "wifi") gives global,
    * wifi, then tags. If either array is null, the other is returned as is.
    */
   private static String[] concatArrays(String[] strings1, String... strings2) {
      if(strings1 != null) {
         if(strings2 == null) {
            strings2 = strings1;
         } else {
            String[] strings3 = new String[strings2.length + strings1.length];
            System.arraycopy(strings2, 0, strings3, 0, strings2.length);
            System.arraycopy(strings1, 0, strings3, strings2.length, strings1.length);
            strings2 = strings3;
         }
      }
      return strings2;
   }

   private static long getLongValueFrom(JSONObject json, boolean currentNet, String tag, String key, long defVal) {
      JSONObject section = getSection(json, currentNet, tag, key);
      return section != null?section.optLong(key, defVal):defVal;
   }

   public static AdConfig getConfig(Context context) {
      return getInstance(context).getAdConfig(context);
   }

   /**
    * Nothing happens within two hours of the last fetch. After that, only a newer stored timestamp
    * reloads the JSON and drops config so it is rebuilt.
    */
   private void refreshIfStale(Context context) {
      synchronized(this) {
         long now = System.currentTimeMillis();
         if(now - this.lastFetchTime <= 7200000L) {
            return;
         }

         long sharedLastFetchTime = Prefs.getLong(context, "appsg", "pref_online_config_time", 0L);
         if(sharedLastFetchTime > this.lastFetchTime) {
            this.lastFetchTime = sharedLastFetchTime;
            this.configJson = this.loadConfigJson(context);
            this.config = null;
         }
      }

   }

   /**
    * Stored text that is not valid JSON gives an empty object, which makes every lookup use its
    * default.
    */
   private JSONObject loadConfigJson(Context context) {
      JSONObject json;
      try {
         String content = Prefs.getString(context, "appsg", "pref_online_config", "");
         json = new JSONObject(content);
      } catch (Exception e) {
         json = new JSONObject();
      }

      return json;
   }

   private void fetchConfigAsync(Context context) {
      // The time is stamped before the thread starts, so a failed fetch still waits two hours
      // before the next attempt.
      if(!this.fetching && NetworkUtils.isAnyNetworkConnected(context) && System.currentTimeMillis() - this.lastFetchTime >= 7200000L) {
         this.fetching = true;
         this.lastFetchTime = System.currentTimeMillis();
         Prefs.setLong(context, "appsg", "pref_online_config_time", this.lastFetchTime);
         (new ConfigFetchThread(this, context)).start();
      }

   }

   /**
    * Backdates the timestamp by two hours so the next getAdConfig passes the age check and starts
    * a fetch. It does not fetch by itself.
    */
   public void refresh(Context context) {
      this.lastFetchTime = System.currentTimeMillis() - 7200000L;
      Prefs.setLong(context, "appsg", "pref_online_config_time", this.lastFetchTime);
   }

   public AdConfig getAdConfig(Context context) {
      synchronized (this) {
         if (config == null) {

            // ConfigFetchThread stores responses under "ad", so this unwraps them; a missing "ad"
            // gives an AdConfig with only defaults.
            JSONObject adJsonObject = configJson.optJSONObject("ad");
            if (adJsonObject == null) {
               adJsonObject = new JSONObject();
            }
            config = new AdConfig(context, adJsonObject, random);
         }
         // Runs on every call, even when config is cached, so any read may start a background
         // fetch.
         fetchConfigAsync(context);
         return config;
      }
   }
}
