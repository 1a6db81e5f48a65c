package com.ValvoTor.max.calculadorarm.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store returns it, in JSON.
 */
public class Purchase {
    private final String mSku;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        // Only productId is kept. Text that is not JSON, or has no productId, throws
        // JSONException, which IabHelper reports as a bad response.
        mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }

    public String getSku() {
        return mSku;
    }
}
