// Stand-in for Google Play In-app Billing v3 (the sample's IabHelper; Play billing is not rebuilt
// here). It answers unpaid: setup succeeds, the inventory owns nothing, and every purchase flow
// ends as if the user cancelled it. Nothing here can mark a purchase as made.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class IabHelper {
  static final int RESULT_OK = 0;
  static final int RESULT_ITEM_NOT_OWNED = 8;
  static final int USER_CANCELLED = -1005;
  static final int NOT_SET_UP = -1008;

  private boolean debug;
  private boolean setUp;
  private boolean disposed;

  public IabHelper(Context context, String base64PublicKey) {
  }

  public void enableDebugLogging(boolean enable) {
    debug = enable;
  }

  public void startSetup(SetupFinishedListener listener) {
    setUp = !disposed;
    log("setup");
    if (listener != null) {
      listener.onSetupFinished(setUp ? new ErrorInfo(RESULT_OK, "Setup successful.")
          : new ErrorInfo(NOT_SET_UP, "Helper disposed."));
    }
  }

  public void launchPurchaseFlow(Activity activity, String sku, String itemType,
      List<String> oldSkus, int requestCode, PurchaseFinishedListener listener, String payload)
      throws LauncherException {
    log("purchase " + sku + ": cancelled");
    ErrorInfo result = setUp ? new ErrorInfo(USER_CANCELLED, "User canceled.")
        : new ErrorInfo(NOT_SET_UP, "Billing is not set up.");
    if (listener != null) {
      listener.onPurchaseFinished(result, null);
    }
  }

  public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener)
      throws LauncherException {
    if (listener != null) {
      listener.onConsumeFinished(purchase,
          new ErrorInfo(RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
    }
  }

  public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
      List<String> moreSubsSkus, QueryInventoryListener listener) throws LauncherException {
    if (listener != null) {
      listener.onQueryInventory(setUp ? new ErrorInfo(RESULT_OK, "Inventory refresh successful.")
          : new ErrorInfo(NOT_SET_UP, "Billing is not set up."), new Inventory());
    }
  }

  /** No purchase activity is ever started, so no result is ours. */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  public void dispose() {
    setUp = false;
    disposed = true;
  }

  private void log(String msg) {
    if (debug) {
      Log.d("IabHelper", msg);
    }
  }
}
