// Part of a stand-in for in-app billing (see BillingClient), because no store is served here.
// Hears the answer to a purchase: a BillingClient response code and the SKUs now owned.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<String> purchasedSkus);
}
