/*
 * Posted for each ad load; if the request has not finished, it reports error -10000 for the
 * current ad to the serial listener.
 */
package unnamed;

class SerialTimeoutTask implements Runnable {
	final SerialRequestHandler owner;

	SerialTimeoutTask(SerialRequestHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.finished) {
			owner.adListener.onAdError(owner.currentAd,
					-10000, "NativeAd load timeout");
		}
	}
}
