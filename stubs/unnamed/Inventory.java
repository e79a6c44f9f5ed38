// Stand-in for the inventory of Google Play In-app Billing v3: it owns nothing and knows no sku.
package unnamed;

public class Inventory {
  public Purchase getPurchase(String sku) {
    return null;
  }

  public SkuRecord getRecord(String sku) {
    return null;
  }
}
