/*
 * Host Activity that starts the ad SDK from onCreate with the channelinfo string from its launch
 * Intent, then forwards each lifecycle step to Yodo1Advert. Start and resume reach the SDK after
 * the Activity's own handling, while pause, stop and destroy reach it before, so the SDK's calls
 * run while the Activity is still set up.
 */
package com.drateno.example;

import android.app.Activity;
import android.os.Bundle;

import com.drateno.advert.open.Yodo1Advert;

/** The host game's Activity: starts the SDK with its online parameters and forwards its lifecycle. */
public class ExampleActivity extends Activity {

    public static final String EXTRA_CHANNELINFO = "channelinfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Yodo1Advert.initSDK(this, getIntent().getStringExtra(EXTRA_CHANNELINFO));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Yodo1Advert.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Yodo1Advert.onResume(this);
    }

    @Override
    protected void onPause() {
        Yodo1Advert.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Yodo1Advert.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Yodo1Advert.onDestroy(this);
        super.onDestroy();
    }
}
