/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd. There is no ad network here: a request
 * loads nothing, isLoaded stays false and show has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";
    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "No ad network: nothing loaded for " + mAdUnitId);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
