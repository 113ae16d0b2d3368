// Stand-in for the IronSource SDK (com.ironsource): only the members this project calls.
package com.ironsource.sdk;

import android.content.Context;

public class SSAFactory {
    private static final SSAFactory ADVERTISER = new SSAFactory();

    private SSAFactory() {
    }

    public static SSAFactory getAdvertiserInstance() {
        return ADVERTISER;
    }

    public void reportAppStarted(Context context) {
    }
}
