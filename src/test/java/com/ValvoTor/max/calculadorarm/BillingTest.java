/*
 * Exercises in-app billing from two sides: through the settings screen's remove-ads row, checking
 * its toasts, logs and service unbinding, and through an IabHelper driven directly.
 * IInAppBillingService.Stub.answer sets the response code and buy intent the billing service
 * returns, so each test picks a refusal, an already-owned answer or a successful purchase, and the
 * step after each test puts the refusal back.
 */
package com.ValvoTor.max.calculadorarm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.ValvoTor.max.calculadorarm.utils.Utils;
import com.ValvoTor.max.calculadorarm.utils.billing.IabHelper;
import com.ValvoTor.max.calculadorarm.utils.billing.IabResult;
import com.ValvoTor.max.calculadorarm.utils.billing.Purchase;
import com.android.vending.billing.IInAppBillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Removing the ads from the settings, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private static final String PURCHASE = "{\"productId\":\"valvotor.removeadds.purchased\"}";
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;
    private PendingIntent store;
    private IabResult result;

    @Before
    public void start() {
        // The settings screen is reached as a user would, from the main menu; the intent the main
        // activity started is replayed into a full lifecycle controller.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.ajustes);
        controller = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settings = controller.get();
        // Handed to the service as its buy intent when a test lets the purchase go through.
        store = PendingIntent.getActivity(settings, 0, new Intent("store.BUY"), PendingIntent.FLAG_IMMUTABLE);
    }

    @After
    public void storeAnswersUnpaidAgain() {
        // 3 is IabHelper's BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, the answer the first test
        // relies on without setting it.
        IInAppBillingService.Stub.answer(3, null);
    }

    private void removeAds() {
        settings.findViewById(R.id.removeAdsLayout).performClick();
    }

    @Test
    public void withoutAPaymentRemoveAdsFailsAndLeavingDisposesTheHelper() {
        removeAds();
        assertEquals(settings.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast());
        // Destroying the screen should unbind exactly one connection, the helper's.
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(settings.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void anItemAlreadyOwnedIsSaidSo() {
        // With 7 the settings screen shows its already-purchased message instead of the general
        // purchase error.
        IInAppBillingService.Stub.answer(7, null);
        removeAds();
        assertEquals(settings.getString(R.string.product_already_purchased), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseSucceedsAndACancelShowsNothing() {
        IInAppBillingService.Stub.answer(0, store);
        removeAds();
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", PURCHASE);
        // 10010 is the request code these tests expect the settings screen to launch with; the
        // data carries code 0 and a productId, so the helper reports "Success.".
        settings.onActivityResult(10010, Activity.RESULT_OK, data);
        assertEquals("Success.", ShadowLog.getLogsForTag("Purchase success").get(0).msg);

        removeAds();
        settings.onActivityResult(10010, Activity.RESULT_CANCELED, null);
        // No toast at all has been shown in this test, neither for the success above nor for the
        // cancel.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theHelperTakesOnlyItsOwnRequestAndReadsItsResult() {
        IInAppBillingService.Stub.answer(0, store);
        IabHelper helper = Utils.initializeInAppBilling(settings);
        // mService is set only by the connection callback; until it is, launchPurchaseFlow would
        // answer code 3 and never register the listener these checks need.
        Lifts.idle();
        IabHelper.OnIabPurchaseFinishedListener listener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult r, Purchase purchase) {
                result = r;
            }
        };
        helper.launchPurchaseFlow(settings, "sku", 10010, listener, "");
        // A different request code is ignored and leaves the pending listener in place.
        assertFalse(helper.handleActivityResult(10011, Activity.RESULT_OK, null));
        assertTrue(helper.handleActivityResult(10010, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7)));
        assertEquals(7, result.getResponse());
        // The listener was cleared by the delivered result, so the same code is refused now.
        assertFalse(helper.handleActivityResult(10010, Activity.RESULT_OK, null));

        helper.launchPurchaseFlow(settings, "sku", 10010, listener, "");
        helper.handleActivityResult(10010, Activity.RESULT_OK, null);
        assertEquals(IabHelper.IABHELPER_BAD_RESPONSE, result.getResponse());
        helper.launchPurchaseFlow(settings, "sku", 10010, listener, "");
        // No RESPONSE_CODE reads as 0, then "{}" lacks productId and parsing fails.
        helper.handleActivityResult(10010, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{}"));
        assertEquals(IabHelper.IABHELPER_BAD_RESPONSE, result.getResponse());
        helper.launchPurchaseFlow(settings, "sku", 10010, listener, "");
        helper.handleActivityResult(10010, Activity.RESULT_CANCELED, null);
        assertEquals(IabHelper.IABHELPER_USER_CANCELLED, result.getResponse());
    }
}
