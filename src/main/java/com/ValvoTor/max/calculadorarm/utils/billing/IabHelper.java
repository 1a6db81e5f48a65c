/*
 * Wraps the store's billing service in three steps that must run in order: startSetup binds to it,
 * launchPurchaseFlow asks it for a buy intent and starts the purchase screen, and
 * handleActivityResult turns that screen's result into an IabResult and maybe a Purchase for the
 * listener. The service arrives asynchronously, so mService stays null until the connection
 * callback runs. Only one purchase is pending at a time, held in mRequestCode and
 * mPurchaseListener; dispose unbinds and clears all of it.
 */
package com.ValvoTor.max.calculadorarm.utils.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * Talks to the store's in-app billing service: binds to it, asks it for a purchase and turns the
 * result of the store's purchase screen into an IabResult and a Purchase.
 */
public class IabHelper {
    /**
     * 0 and 3 are compared with or stand in for store responses; the negative codes are built by
     * the helper for its own failures.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * The application context is used both to bind and to unbind, so dispose undoes the bind on
     * the same context.
     */
    private Context mContext;
    private IInAppBillingService mService;
    /**
     * Left null when bindService fails, so dispose unbinds only a connection that was really
     * bound.
     */
    private ServiceConnection mServiceConn;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Binds to the store's billing service; without the store the service stays unavailable. */
    public void startSetup() {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // This runs later on the main thread, not inside startSetup, so a purchase
                // launched before it gets code 3.
                mService = IInAppBillingService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Binding must name the store's package explicitly; newer Android releases refuse implicit
        // service intents.
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
        }
    }

    /**
     * Asks the service for the purchase of sku and opens the store's purchase screen, whose result
     * comes back through handleActivityResult under requestCode. A refusal goes straight to the
     * listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (mService == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable."), null);
            return;
        }
        Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", extraData);
        // getInt returns 0 for a missing key, which equals BILLING_RESPONSE_RESULT_OK.
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
            return;
        }
        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        // Stored before the screen starts so its result can be matched; a second launch replaces
        // both.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        try {
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Cleared so a later result under this code is not delivered again to the listener
            // already told here.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /**
     * Hands the result of the purchase screen to the listener; returns false for any other
     * request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the callback, so a listener that starts a new purchase keeps its new
        // registration, and a repeated result returns false.
        mPurchaseListener = null;

        IabResult result;
        Purchase purchase = null;
        // Cancellation is checked first, so a canceled screen with null data reports
        // IABHELPER_USER_CANCELLED, not a bad response.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result.");
        } else if (data.getIntExtra("RESPONSE_CODE", 0) != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(data.getIntExtra("RESPONSE_CODE", 0), "Problem purchasing item.");
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            try {
                // Null purchase data becomes an empty string, which JSONObject refuses; "{}"
                // parses but has no productId, so both end as IABHELPER_BAD_RESPONSE with a null
                // purchase.
                purchase = new Purchase(purchaseData == null ? "" : purchaseData);
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** Lets go of the billing service. */
    public void dispose() {
        // A second call finds mServiceConn null and unbinds nothing.
        if (mServiceConn != null) mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }
}
