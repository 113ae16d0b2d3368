/*
 * Singleton holding the Application as a Context for the TAD channel; getInstance creates the
 * holder on first use, and each init call replaces the stored context.
 */
package com.drateno.advert.sdk.tad;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the TAD channel.
 */
public class AppIdManager {

    private static AppIdManager instance;
    private Context context;

    public static AppIdManager getInstance() {
        if (instance == null) {
            instance = new AppIdManager();
        }
        return instance;
    }

    public void init(Application application) {
        context = application;
    }
}
