/*
 * Passes each video event unchanged to the owner's event bridge, under the videoInterstitalEvent
 * name that the progress and state forwarders also use.
 */
package unnamed;

class VideoEventForwarder extends VideoEventListener {

    final VideoInterstitialHost owner;

    VideoEventForwarder(VideoInterstitialHost videoInterstitialHost) {
        this.owner = videoInterstitialHost;
    }

    @Override
    public void onVideoEvent(VideoEvent videoEvent) {
        owner.eventBridge.send("videoInterstitalEvent", videoEvent);
    }
}
