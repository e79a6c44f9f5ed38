// Stand-in for an event type of an unnamed video-ad SDK (not rebuilt; nothing creates it).
package unnamed;

public class VideoEvent {
}
