// Stand-in for a purchase record of Google Play In-app Billing v3. The billing stand-in never
// creates one.
package unnamed;

public class Purchase {
  private String itemType;
  private String sku;
  private boolean verified;

  public String getSku() {
    return sku;
  }

  public String getItemType() {
    return itemType;
  }

  public void markVerified() {
    verified = true;
  }
}
