/*
 * After a successful inventory query, gathers owned purchases for the queried SKUs, passes
 * verified ones to consumePurchases, then loads products from the inventory. It returns without
 * reporting when the query fails or the helper is null.
 */
package unnamed;

import java.util.ArrayList;

class InventoryQueryListener implements QueryInventoryListener {	
	final BillingManager mProcessor;
	final ArrayList mSkus;

	InventoryQueryListener(BillingManager processor, ArrayList skus) {
		mProcessor = processor;
		mSkus = skus;
	}

	@Override
	public void onQueryInventory(ErrorInfo result, Inventory inventory) {
		if(mProcessor.helper == null){
			return;
		}
		
		if (result.isFailure()) {
			mProcessor.logDebug("queryInventoryAsync Failed to query inventory: " + result);
			return;
		}

		ArrayList<Purchase> purchases = new ArrayList<Purchase>();
		for(Object obj : mSkus){
			String sku = (String)obj;
			Purchase p = inventory.getPurchase(sku);			
			if(p != null){
				if(mProcessor.verifyPurchase(p)){
					purchases.add(p);
				}
			}
		}
		
		if(purchases.size() > 0){
			mProcessor.consumePurchases(purchases);
		}
		
		// Runs whether or not any purchase was found.
		Product.loadProducts(inventory);
	}
}
