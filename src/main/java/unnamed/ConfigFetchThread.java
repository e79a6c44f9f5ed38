/*
 * Fetches the online ad configuration in the background; AdConfigManager.fetchConfigAsync starts
 * it. It sends device parameters and, when one exists, the current hash. A usable response is
 * stored in Prefs under "ad" and swapped into the manager, which then rebuilds its AdConfig. The
 * fetching flag is cleared in finally on every path, so the next fetch can start.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

class ConfigFetchThread extends Thread {
   final AdConfigManager manager;
   final Context context;

   ConfigFetchThread(AdConfigManager manager, Context context) {
      this.manager = manager;
      this.context = context;
   }

   @Override
   public void run() {
      try {
         // The host is a setting: the system property launcher.adconfig.host (host or host:port)
         // points the request elsewhere, e.g. at a stand-in on this machine.
         String host = System.getProperty("launcher.adconfig.host", "i.adconfig.example");
         // The query carries region, app version code, operator, three 0-or-1 package checks and
         // an empty uid.
         String url = String.format("https://" + host + "/adscfg?a=%s&v=%s&s=%s&gp=%s&gs=%s&fb=%s&uid=%s", new Object[]{CidConfig.getRegionCode(this.context), Integer.valueOf(MarketUtils.getVersionCode(this.context, this.context.getPackageName())), CidConfig.getOperatorCode(this.context), Integer.valueOf(PackageHelper.isPackageInstalled(this.context, "com.android.vending")?1:0), Integer.valueOf(PackageHelper.isPackageInstalled(this.context, "com.google.android.gms")?1:0), Integer.valueOf(PackageHelper.isFacebookInstalled(this.context)?1:0), ""});
         // The hash is added only when an AdConfig has already been built and its hash is not
         // empty.
         if(this.manager.config != null && !TextUtils.isEmpty(this.manager.config.getHash(this.context))) {
            url = url + "&hash=" + this.manager.config.getHash(this.context);
         }

         int[] status = new int[]{0};
         String ret = (new HttpClient(this.context)).fetch(url, null, true, status);
         // 304: the cached configuration is still current
         if(status[0] == 304) {
            return;
         }

         if(!TextUtils.isEmpty(ret)) {
            JSONObject wrapper = new JSONObject();

            try {
               // A body that is not a JSON object ends the run and leaves both the stored and
               // in-memory config untouched.
               wrapper.put("ad", new JSONObject(ret));
            } catch (Exception e) {
               return;
            }

            if(wrapper.length() > 0) {
               Prefs.setString(this.context, "appsg", "pref_online_config", wrapper.toString());
            }

            // The swap happens under the manager's lock, which getAdConfig also holds. Clearing
            // config forces the next read to rebuild from the new JSON.
            synchronized(this.manager) {
               this.manager.configJson = wrapper;
               this.manager.config = null;
            }
         }
      } finally {
         this.manager.fetching = false;
      }

   }
}
