/*
 * Wraps an in-app billing helper and turns its asynchronous outcomes into integer status codes for
 * one PurchaseCallback. startSetup must run first; SetupListener then reports the setup status and
 * starts an inventory query, whose owned purchases go to PurchaseManager. launchPurchase and
 * consumePurchase hand listener objects to the helper, and those listeners call back into the
 * package-private notify methods. The listeners, like the public methods, check the shared helper
 * field that dispose sets to null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

class BillingManager {
	private PurchaseCallback listener;
	private final Context context;
	/**
	 * Null after dispose; each listener class checks it before acting on a successful result.
	 */
	IabHelper helper;

	public BillingManager(Context context, PurchaseCallback listener) {
		this.context = context;
		this.listener = listener;
		String base64EncodedPublicKey = "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER";
		helper = new IabHelper(this.context, base64EncodedPublicKey);
		helper.enableDebugLogging(false);
	}

	/**
	 * Callbacks are dropped silently when no listener was supplied.
	 */
	void notifyResult(final int pResult) {
		if (listener != null) {
			listener.onPurchaseStatus(pResult);
		}
	}

	void notifyPurchase(final int pResult, final Purchase info) {
		if (listener != null) {
			listener.onPurchaseResult(pResult, info);
		}
	}

	public static void logError(String msg, Throwable th) {
	}

	final void notifyConsume(final int pResult, final Purchase info) {
		if (listener != null) {
			listener.onPurchaseFinished(pResult, info);
		}
	}

	public static void logDebug(String msg) {
	}

	void consumePurchases(ArrayList<Purchase> purchases) {
		for (Purchase purchase : purchases) {
			PurchaseManager.getInstance().deliverResult(purchase, false);
		}
	}

	public static boolean isSkuAvailable(String sku) {
		return Product.getSkuList().contains(sku);
	}

	boolean verifyPurchase(Purchase purchase) {
		purchase.markVerified();
		return true;
	}

	public void startSetup() {
		helper.startSetup(new SetupListener(this));
	}

	/**
	 * Unknown SKUs and a disposed helper both report 4 with no purchase before any flow starts;
	 * exceptions while launching report 1.
	 */
	public void launchPurchase(Activity activity, final String pSku) {
		if (helper == null) {
			BillingManager.logDebug("purchase mIabHelper null 1");
			notifyPurchase(4, null);
			return;
		}
		if (!BillingManager.isSkuAvailable(pSku)) {
			BillingManager.logDebug("purchase !isSkuAvailable");
			notifyPurchase(4, null);
			return;
		}

		try {
			helper.launchPurchaseFlow(activity, pSku, "inapp", null, 10001,
					new PurchaseListener(this), "");
		} catch (LauncherException e) {
			logError("purchase exception " + e.getMessage(), e);
			notifyPurchase(1, null);
		} catch (Throwable t) {
			logError("purchase exception " + t.getMessage(), t);
			notifyPurchase(1, null);
		}
	}

	/**
	 * Items whose type is not "inapp", or whose product is unknown or not marked as a
	 * subscription, are reported with code 0 at once without calling the helper; only the
	 * remaining ones are consumed asynchronously.
	 */
	public void consumePurchase(Purchase purchase) {
		if (helper == null) {
			BillingManager.logDebug("consume. mIabHelper null 1");
			notifyConsume(5, null);
			return;
		}
		if (!"inapp".equals(purchase.getItemType())) {
			notifyConsume(0, purchase);
			return;
		}

		Product p = Product.getProduct(purchase.getSku());
		if(p == null || !p.subscription){
			notifyConsume(0, purchase);
			return;
		}

		try {
			helper.consumeAsync(purchase, new ConsumeListener(this));
		} catch (LauncherException e) {
			logError("consume exception " + e.getMessage(), e);
			notifyConsume(1, null);
		} catch (Throwable t) {
			logError("consume exception " + t.getMessage(), t);
			notifyConsume(1, null);
		}
	}

	/**
	 * Queries ownership for every SKU that Product lists; exceptions thrown here are only logged
	 * and never reach the listener.
	 */
	public void queryInventory() {
		try{
			ArrayList<String> skus = Product.getSkuList();
			helper.queryInventoryAsync(true, skus, null, new InventoryQueryListener(this, skus));
		}catch(LauncherException e){
			logError("queryInventoryAsync Error querying inventory. Another async operation in progress.", e);			
		}catch(Throwable t){
			logError("queryInventoryAsync Error querying inventory. Another async operation in progress.", t);
		}
	}

	/**
	 * Clearing the field in finally means later calls see a disposed manager even when
	 * helper.dispose throws.
	 */
	public void dispose(){
		if (helper != null) {
			try {
				helper.dispose();
			} catch (Exception e) {

			} finally {
				helper = null;
			}
		}
	}
	
	public IabHelper getHelper(){
		return helper;
	}

}
