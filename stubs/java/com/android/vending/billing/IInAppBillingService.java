/*
 * Stand-in for the store's in-app billing service (the store app is not on this machine), written
 * from this project's billing helper. It answers every purchase with "billing unavailable" (3):
 * nothing is ever paid. Only a test's own call to Stub.answer may make it answer otherwise.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;

public interface IInAppBillingService {

    /** Asks for the purchase of sku; the bundle holds RESPONSE_CODE and, on 0, BUY_INTENT. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    class Stub implements IInAppBillingService {
        private static int response = 3;
        private static PendingIntent buyIntent;

        /** Only for tests: the response code, and the buy screen to open when it is 0. */
        public static void answer(int responseCode, PendingIntent intent) {
            response = responseCode;
            buyIntent = intent;
        }

        /** The service behind a binding; the store is not here, so it is always this stand-in. */
        public static IInAppBillingService asInterface(IBinder binder) {
            // The binder is ignored, even null, which in the AIDL-generated class gives null.
            return new Stub();
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", response);
            if (response == 0) bundle.putParcelable("BUY_INTENT", buyIntent);
            return bundle;
        }
    }
}
