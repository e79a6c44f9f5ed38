/*
 * Passes each state event to the owner's event bridge, under the videoInterstitalEvent name also
 * used by the event and progress forwarders.
 */
package unnamed;

class VideoStateForwarder extends VideoStateListener {

    final VideoInterstitialHost owner;

    VideoStateForwarder(VideoInterstitialHost videoInterstitialHost) {
        this.owner = videoInterstitialHost;
    }

    @Override
    public void onVideoState(VideoStateEvent videoStateEvent) {
        owner.eventBridge.send("videoInterstitalEvent", videoStateEvent);
    }
}
