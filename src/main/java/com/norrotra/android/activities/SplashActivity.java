/*
 * Splash screen activity that times a single hand-off to the news screen, sends one tracking event
 * on creation and handles no messages.
 */
package com.norrotra.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;

import com.norrotra.android.R;
import com.norrotra.android.utils.Utilities;

/**
 * Shows the splash layout for 3000 ms, then starts NewsActivity in its place. Closing the splash
 * before then cancels the timer.
 */
public class SplashActivity extends ParentActivity {

    private CountDownTimer timer;

    /* (non-Javadoc)
     * @see com.norrotra.android.activities.ParentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);

        // The 1000 ms tick interval has no effect because onTick is empty; only onFinish acts,
        // once, after 3000 ms.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                startActivity(new Intent(SplashActivity.this, NewsActivity.class));
                // Finishing removes the splash, so back from NewsActivity does not return to it.
                finish();
            }
        }.start();


        Utilities.sendTrackingDetail("Resume Splash screen", "launch");
    }

    @Override
    protected void onDestroy() {
        // Without this, onFinish could still start NewsActivity after the user left the splash,
        // for example at 2000 ms.
        timer.cancel();
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see com.norrotra.android.activities.ParentActivity#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message message) {
        // Returning false reports every message as unhandled.
        return false;
    }
}
