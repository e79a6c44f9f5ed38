/*
 * Finishes the owner's activity as soon as any video close event arrives, whatever the event
 * holds.
 */
package unnamed;

class VideoCloseForwarder extends VideoCloseListener {

    final VideoInterstitialHost owner;

    VideoCloseForwarder(VideoInterstitialHost videoInterstitialHost) {
        this.owner = videoInterstitialHost;
    }

    @Override
    public void onVideoClose(VideoCloseEvent videoCloseEvent) {
        owner.activity.finish();
    }
}
