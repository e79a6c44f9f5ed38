// Stand-in for a listener type of an unnamed video-ad SDK (not rebuilt; nothing starts it).
package unnamed;

public abstract class VideoStateListener {
  public abstract void onVideoState(VideoStateEvent event);
}
