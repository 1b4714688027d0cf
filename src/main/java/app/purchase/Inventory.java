/*
 * Filled by IabHelper's query; getPurchase returns null for an SKU not owned.
 */
package app.purchase;

import java.util.HashMap;
import java.util.Map;

//所持している購入アイテム（SKUごと）
public class Inventory
{
    final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku)
    {
        return mPurchases.get(sku);
    }
}
