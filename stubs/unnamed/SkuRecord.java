// Stand-in for the product details of Google Play In-app Billing v3 (the sample's SkuDetails).
// The billing stand-in never creates one.
package unnamed;

public class SkuRecord {
  private String sku;
  private String title;
  private String price;
  private long expiryTime;

  public String getSku() {
    return sku;
  }

  public String getTitle() {
    return title;
  }

  public String getPrice() {
    return price;
  }

  public long getExpiryTime() {
    return expiryTime;
  }
}
