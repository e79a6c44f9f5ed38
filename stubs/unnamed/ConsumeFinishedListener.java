// Stand-in for a listener of Google Play In-app Billing v3 (IabHelper's ConsumeFinishedListener).
package unnamed;

public interface ConsumeFinishedListener {
  void onConsumeFinished(Purchase purchase, ErrorInfo result);
}
