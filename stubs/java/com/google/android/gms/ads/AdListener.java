/*
 * Stand-in for the Google Mobile Ads SDK's AdListener. With no ad network, no ad loads, so
 * onAdLoaded is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
