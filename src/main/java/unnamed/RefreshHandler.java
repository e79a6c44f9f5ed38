/*
 * Turns message 1 into AdCacheManager.refreshCache and ignores all other messages. It uses the
 * no-argument Handler constructor, so it runs on the Looper of the thread that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
   final AdCacheManager manager;

   RefreshHandler(AdCacheManager manager) {
      this.manager = manager;
   }

   @Override
   public void handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         this.manager.refreshCache();
         break;
      default:
         break;
      }

   }
}
