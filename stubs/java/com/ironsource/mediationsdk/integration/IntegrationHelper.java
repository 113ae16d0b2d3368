// Stand-in for the IronSource SDK (com.ironsource): only the members this project calls.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {

    /**
     * Does nothing here, unlike IronSource, which logs its integration check.
     */
    public static void validateIntegration(Activity activity) {
    }
}
