/*
 * Keeps process-wide access to the running Application and its context in static fields set during
 * onCreate, and lazily creates one analytics Tracker with exception reporting and automatic
 * activity tracking turned on.
 */
package com.norrotra.android.utils;

import android.app.Application;
import android.content.Context;

import com.norrotra.android.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class CGNApplication extends Application {

    public Tracker mTracker;
    public GoogleAnalytics mAnalytics;
    private static final String TAG = CGNApplication.class.getSimpleName();
    private static Context mAppContext;

    private static CGNApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        // Both statics stay null until onCreate runs, so getAppContext and getInstance return null
        // if called earlier.
        mInstance = this;
        mAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static CGNApplication getInstance() {
        return mInstance;
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    public Tracker getTracker() {
        // The tracker is built on the first call and reused after that; initializeTracker reads
        // the static context, so this needs onCreate to have run first.
        if (mTracker == null) {
            initializeTracker();
        }
        return mTracker;
    }

    private void initializeTracker() {
        mAnalytics = GoogleAnalytics.getInstance(mAppContext);
        mTracker = mAnalytics.newTracker(Utilities.getString(R.string.analytics_trackingId));

        // Send uncaught exceptions to Google Analytics.
        mTracker.enableExceptionReporting(true);
        // Enable automatic activity-based tracking.
        mTracker.enableAutoActivityTracking(true);
    }
}
