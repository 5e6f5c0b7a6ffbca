package com.seldarix.hiselfie;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * One shared sender of screen views and events through FirebaseAnalytics, in the same shape as
 * IndexActivity's own logging: a screen is a VIEW_ITEM event naming the screen, an event is logged
 * under its category with the action as its VALUE.
 */
public class AnalyticSingaltonClass {

    private static AnalyticSingaltonClass instance;
    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticSingaltonClass(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static synchronized AnalyticSingaltonClass getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticSingaltonClass(context);
        }
        return instance;
    }

    public void sendScreenAnalytics(String screenName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    public void sendEventAnalytics(String category, String action) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.VALUE, action);
        firebaseAnalytics.logEvent(category, params);
    }
}
