package com.seldarix.hiselfie.about.us;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.hiselfie.AdIntegration;
import com.seldarix.hiselfie.AnalyticSingaltonClass;
import com.seldarix.hiselfie.GlobalClass;
import com.seldarix.hiselfie.R;

public class AboutUs extends AdIntegration {

    /**
     * Time of the last accepted rate-button tap, taken from SystemClock.elapsedRealtime. The
     * starting value of zero lets the first tap through.
     */
    private long mLastClickTime = 0;
    RelativeLayout rateus;
    private TextView text_RIGHTS;
    GlobalClass global;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.abouter);

            rateus = (RelativeLayout) findViewById(R.id.rate_us);

            rateus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    // Updated only for taps that pass the check. Taps 300 ms apart therefore open
                    // the store once, and the next tap opens it again only after a full second
                    // since the last accepted one.
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Opens the store page for this app's own package through the market: scheme,
                    // or on the web when no store app handles it.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }

            });

            AnalyticSingaltonClass.getInstance(this).sendScreenAnalytics("About Us Screen");

            global=((GlobalClass) getApplicationContext());
            if(global.isPurchase==false){
                // The false flag and the ad container are passed to the AdIntegration base class,
                // which places the ad inside ad_parent_aboutus.
                super.showAdd(AboutUs.this, (LinearLayout) findViewById(R.id.ad_parent_aboutus),false);
            }
            text_RIGHTS = (TextView)findViewById(R.id.RIGHTS);
            text_RIGHTS.setText("Copyright © 2018-19 ALL RIGHTS RESERVED\nExample Studio");
        }catch(Exception exp){

        }
    }

}
