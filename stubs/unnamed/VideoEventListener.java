// Stand-in for a listener type of an unnamed video-ad SDK (not rebuilt; nothing starts it).
package unnamed;

public abstract class VideoEventListener {
  public abstract void onVideoEvent(VideoEvent event);
}
