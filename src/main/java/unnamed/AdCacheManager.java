/*
 * Keeps one process-wide pool of preloaded native ads and a timer that keeps rescheduling itself
 * to keep the pool filled. The constructor fills the pool and starts the timer. getCachedAd hands
 * out ads and restarts the timer. RefreshHandler turns each due message 1 into refreshCache, which
 * refills the pool, waits out the current ad's remaining lifetime, or checks again later. Every
 * timer change goes through scheduleMessage, which replaces any pending message 1.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.format.Time;

import com.calmetor.launcher.App;

public class AdCacheManager {
   /**
    * volatile is needed for the double-checked locking in getInstance, so other threads never see
    * a half-built instance.
    */
   private static volatile AdCacheManager instance = null;
   private static final long TIMEOUT;
   private Handler handler;
   private AdPool pool;

   static {
      TIMEOUT = AdManager.getTimeout();
   }

   private AdCacheManager(Context context) {
      this.handler = new RefreshHandler(this);
      this.pool = new AdPool(context, "global_cache");
      this.pool.updateSettings(true, false);
      this.pool.setAllFlags(true);
      this.pool.setDiscardExpired(true);
      this.scheduleRefresh();
   }

   /**
    * The context is used only by the call that creates the instance; later calls ignore it.
    */
   public static AdCacheManager getInstance(Context context) {
      if (instance == null) {
         synchronized(AdCacheManager.class) {
            if (instance == null) {
               instance = new AdCacheManager(context);
            }
         }
      }

      return instance;
   }

   /**
    * A negative delay queues nothing. Removing a pending message 1 first replaces the earlier
    * timer instead of adding a second one.
    */
   private void scheduleMessage(long timeout) {
      if(timeout >= 0L && this.pool != null) {
         this.handler.removeMessages(1);
         this.handler.sendEmptyMessageDelayed(1, timeout);
      }

   }

   private long getExpiryDelay(Context context) {
      return AdManager.getExpiryMillis("fb");
   }

   /**
    * Only the main process refills on a schedule. The local hour, 0 to 23, is checked against the
    * configured cache schedule, which also depends on network state.
    */
   private boolean isRefreshHour() {
      if(App.getInstance().isMainProcess(App.getInstance())) {
         Time time = new Time();
         time.setToNow();
         int hour = time.hour;
         AdConfig config = AdConfigManager.getConfig(App.getInstance());
         return config.isScheduledHour(App.getInstance(), hour);
      } else {
         return false;
      }
   }

   public NativeAd getCachedAd(Context context, String s, AdEventListener listener) {
      synchronized(this) {
         NativeAd nativeAd = null;
         if(this.pool != null) {
            nativeAd = this.pool.pollAdWithListener(listener);
            if(nativeAd == null) {
               this.scheduleRefresh();
            } else {
               this.scheduleMessage(this.getExpiryDelay(context) + TIMEOUT);
            }
         }

         return nativeAd;
      }
   }

   public void scheduleRefresh() {
      if(this.pool != null && this.pool.fillPool()) {
         this.scheduleMessage(this.getExpiryDelay(App.getInstance()) + TIMEOUT);
      }

   }

   public void refreshCache() {
      if(this.pool != null) {
         NativeAd nativeAd = this.pool.pollAd();
         if(nativeAd == null) {
            if(this.isRefreshHour()) {
               this.scheduleRefresh();
            } else {
               this.scheduleMessage(this.getExpiryDelay(App.getInstance()));
            }
         } else {
            // The next check waits for the ad's remaining lifetime, which is the expiry minus the
            // ad's age. With a 3,600,000 ms expiry and an ad loaded 1,000,000 ms ago, the check
            // runs in 2,600,000 ms. An ad older than the expiry gives a negative delay, so nothing
            // is queued.
            long timeout = nativeAd.getLoadTime();
            this.scheduleMessage(this.getExpiryDelay(App.getInstance()) - (System.currentTimeMillis() - timeout));
         }
      }

   }
}
