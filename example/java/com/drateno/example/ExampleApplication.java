/*
 * Host Application that passes itself to Yodo1Advert.createApp once the platform has created it.
 */
package com.drateno.example;

import android.app.Application;

import com.drateno.advert.open.Yodo1Advert;

/** The host game's Application: hands itself to the SDK. */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Yodo1Advert.createApp(this);
    }
}
