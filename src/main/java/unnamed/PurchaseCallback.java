/*
 * Receives billing status codes and purchases; PurchaseManager treats status 0 as success.
 */
package unnamed;

public interface PurchaseCallback {
    void onPurchaseStatus(int status);

    void onPurchaseResult(int status, Purchase purchase);

    void onPurchaseFinished(int status, Purchase purchase);
}
