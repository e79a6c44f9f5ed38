/*
 * Sends each progress event to the owner's event bridge, using the same videoInterstitalEvent name
 * as the other video forwarders.
 */
package unnamed;

class VideoProgressForwarder extends VideoProgressListener {

    final VideoInterstitialHost owner;

    VideoProgressForwarder(VideoInterstitialHost videoInterstitialHost) {
        this.owner = videoInterstitialHost;
    }

    @Override
    public void onVideoProgress(VideoProgressEvent videoProgressEvent) {
        owner.eventBridge.send("videoInterstitalEvent", videoProgressEvent);
    }
}
