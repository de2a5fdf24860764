// Stand-in for the anjlab in-app billing library (com.anjlab.android.iab.v3), a billing service:
// the processor, answering unpaid. It reports onBillingInitialized on the main looper after the
// constructor returns; nothing is purchased; purchase() starts no flow and ends in onBillingError
// (billing unavailable), posted to the main looper. Nothing here turns it to paid.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {

    // Google Play billing's response code for "billing is not available".
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {

        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final IBillingHandler eventHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.eventHandler = handler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onBillingInitialized();
            }
        });
    }

    // No product is ever purchased here.
    public boolean isPurchased(String productId) {
        return false;
    }

    // Starts no purchase flow: reports billing unavailable and returns false.
    public boolean purchase(Activity activity, String productId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventHandler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
            }
        });
        return false;
    }

    // No purchase flow is ever started, so no activity result is this processor's.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
