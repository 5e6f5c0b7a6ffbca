// A stand-in for in-app billing, because no store is served here and remove-ads must not be
// bought for real: every purchase flow answers BILLING_UNAVAILABLE with nothing purchased, posted
// to the listener on the main thread. It has no way to answer a completed purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.Collections;

public final class BillingClient {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void launchBillingFlow(Activity activity, final String sku) {
        Log.d("BillingClient", "no store here: " + sku + " cannot be bought");
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(BILLING_UNAVAILABLE, Collections.<String>emptyList());
            }
        });
    }
}
