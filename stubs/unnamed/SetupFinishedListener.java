// Stand-in for a listener of Google Play In-app Billing v3 (IabHelper's SetupFinishedListener).
package unnamed;

public interface SetupFinishedListener {
  void onSetupFinished(ErrorInfo result);
}
