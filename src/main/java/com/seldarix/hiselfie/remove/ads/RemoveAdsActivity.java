/*
 * Lets the user buy ad removal and shows whether ads are on. onCreate wires the views and a
 * billing client that reports back to this activity. The button starts the purchase flow for
 * REMOVE_ADS_SKU, and the answer arrives in onPurchasesUpdated. GlobalClass.isPurchase is the
 * state shared with the other screens: it is read on create to choose the status shown and written
 * after a purchase.
 */
package com.seldarix.hiselfie.remove.ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.seldarix.hiselfie.GlobalClass;
import com.seldarix.hiselfie.R;

import java.util.List;

/**
 * Offers the remove-ads purchase. Only a completed purchase of REMOVE_ADS_SKU sets
 * GlobalClass.isPurchase; any other answer leaves the ads on and says so.
 */
public class RemoveAdsActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    public static final String REMOVE_ADS_SKU = "remove_ads";

    private static final String EXCEPTION_KEY = "xception";

    private TextView removeAdsStatus;
    private Button buyRemoveAds;
    private BillingClient billingClient;
    private GlobalClass global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_remove_ads);

            // The flag is on the application object, so setting it here changes it for every
            // screen that reads it.
            global = (GlobalClass) getApplicationContext();
            removeAdsStatus = (TextView) findViewById(R.id.removeAdsStatus);
            buyRemoveAds = (Button) findViewById(R.id.buyRemoveAds);

            // This activity is its own listener, so each purchase answer lands in
            // onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(this).setListener(this).build();

            buyRemoveAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    billingClient.launchBillingFlow(RemoveAdsActivity.this, REMOVE_ADS_SKU);
                }
            });

            // With the flag already set, the button starts disabled and no second flow can begin.
            if (global.isPurchase) {
                showAdsRemoved();
            } else {
                removeAdsStatus.setText("Ads are shown. Buy to remove them.");
            }
        } catch (Exception exp) {
            Log.e(EXCEPTION_KEY, "from oncreate remove ads " + exp.toString());
        }
    }

    /**
     * The billing answer to the purchase flow, on the main thread.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<String> purchasedSkus) {
        // An OK code with a null list or a list such as ["other"] still counts as not completed
        // and leaves the flag false.
        if (responseCode == BillingClient.OK && purchasedSkus != null && purchasedSkus.contains(REMOVE_ADS_SKU)) {
            global.isPurchase = true;
            showAdsRemoved();
        } else {
            String message = "Purchase not completed (code " + responseCode + "): ads stay.";
            removeAdsStatus.setText(message);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disabling the button stops another purchase flow from starting once ads are removed.
     */
    private void showAdsRemoved() {
        removeAdsStatus.setText("Ads removed");
        buyRemoveAds.setEnabled(false);
    }
}
