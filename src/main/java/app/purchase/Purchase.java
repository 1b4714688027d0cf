/*
 * Parses one purchase record from the store's JSON, keeping the raw JSON and the signature next to
 * the fields read from it.
 */
package app.purchase;

import org.json.JSONException;
import org.json.JSONObject;

//ストアが返した購入データ（JSON）と署名
public class Purchase
{
    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final String mDeveloperPayload;
    /**
     * Package-private so IabHelper can pass it to consumePurchase.
     */
    final String mToken;

    public Purchase(String json, String signature) throws JSONException
    {
        // productId and purchaseToken must be present or the JSONException escapes; a missing
        // developerPayload gives an empty string instead.
        JSONObject o = new JSONObject(json);
        mOriginalJson = json;
        mSignature = signature;
        mSku = o.getString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.getString("purchaseToken");
    }

    public String getSku()
    {
        return mSku;
    }

    public String getOriginalJson()
    {
        return mOriginalJson;
    }

    public String getSignature()
    {
        return mSignature;
    }

    public String getDeveloperPayload()
    {
        return mDeveloperPayload;
    }
}
