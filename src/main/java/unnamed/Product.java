/*
 * Holds purchasable products by SKU. loadProducts rebuilds the map from an Inventory for each SKU
 * in the list, and getProduct reads it. Products the inventory does not return are simply absent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class Product {
    private static ArrayList<String> skuList;

    public String title;
    public long expiryTime;
    public String price;
    public boolean subscription;
    public String sku;

    private static HashMap<String, Product> productsBySku = new HashMap<>();

    public static ArrayList<String> getSkuList() {
        // The list is created with its one built-in SKU on first use, and again whenever it is
        // found empty.
        if (skuList == null || skuList.isEmpty()) {
            skuList = new ArrayList<>();
            skuList.add("premium_upgrade");
        }

        return skuList;
    }

    public static Product getProduct(String sku) {
        return productsBySku.get(sku);
    }

    private static Product fromRecord(SkuRecord values) {
        Product product = new Product(values.getSku());
        product.title = values.getTitle();
        product.expiryTime = values.getExpiryTime();
        product.price = values.getPrice();
        // Every SKU other than the built-in upgrade is treated as a subscription.
        product.subscription = !"premium_upgrade".equals(values.getSku());
        return product;
    }

    public Product(String id) {
        this.sku = id;
    }

    public static void loadProducts(Inventory query) {
        // The map is cleared first, so products missing from the new inventory do not linger.
        productsBySku.clear();

        for (String key : getSkuList()) {
            SkuRecord skuDetails = query.getRecord(key);
            if (skuDetails != null) {
                Product item = fromRecord(skuDetails);
                productsBySku.put(key, item);
            }
        }
    }
}
