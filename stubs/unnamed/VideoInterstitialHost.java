// Stand-in for the video-interstitial host of an unnamed video-ad SDK (not rebuilt; nothing in the
// program starts a video interstitial). It carries what the Video*Forwarder classes use.
package unnamed;

import android.app.Activity;

public class VideoInterstitialHost {
  /** Passes SDK events to the page that shows the interstitial. */
  public interface EventBridge {
    void send(String event, Object payload);
  }

  public Activity activity;
  public EventBridge eventBridge;
}
