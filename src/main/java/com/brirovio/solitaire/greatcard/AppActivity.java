/*
 * Launcher screen that waits for App to finish its advertising id lookup by polling
 * App.isfetchedIDFA every 200 ms through a Handler. Once the flag is set, or after the tenth poll
 * finds it unset, it opens the next screen and finishes. onDestroy removes any pending poll.
 */
package com.brirovio.solitaire.greatcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import codec.StringDecoder;

import channel.ChannelUtil;

/**
 * Launcher activity that waits briefly for the advertising id before moving on.
 */
public class AppActivity extends Activity {

    private final Handler handler = new Handler();
    /**
     * Counts polls that found the flag unset. The tenth such poll gives up, so the wait is at most
     * 10 × 200 ms = 2 s after onCreate.
     */
    private int attemptCount = 0;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!App.isfetchedIDFA) {
                attemptCount++;
                if (attemptCount >= 10) {
                    launchNextActivity();
                } else {
                    handler.postDelayed(runnable, 200);
                }
            } else {
                launchNextActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before either branch, so the next screen always starts after channel setup.
        ChannelUtil.setup(this);
        if (App.isfetchedIDFA) {
            launchNextActivity();
        } else {
            handler.postDelayed(runnable, 200);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a queued poll from launching a screen after this activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void launchNextActivity() {
        Intent intent;
        // Test channels start a component found by a decoded action, limited to this package by
        // setPackage; other channels open UnityPlayerActivity.
        if (WebBridge.isTestChannel()) {
            intent = new Intent(StringDecoder.decode(new byte[]{}, "")).setPackage(getPackageName());
        } else {
            intent = new Intent(this, UnityPlayerActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
