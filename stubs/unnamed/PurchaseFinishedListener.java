// Stand-in for a listener of Google Play In-app Billing v3 (IabHelper's PurchaseFinishedListener).
package unnamed;

public interface PurchaseFinishedListener {
  void onPurchaseFinished(ErrorInfo result, Purchase purchase);
}
