// Stand-in for a listener of Google Play In-app Billing v3 (IabHelper's QueryInventoryListener).
package unnamed;

public interface QueryInventoryListener {
  void onQueryInventory(ErrorInfo result, Inventory inventory);
}
