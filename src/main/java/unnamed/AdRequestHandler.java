/*
 * Contract for an ad request: load delivers results to a listener, and cancel stops the request.
 */
package unnamed;

public interface AdRequestHandler {

	public abstract void cancel();

	public abstract void load(NativeAdListener listener);

}
