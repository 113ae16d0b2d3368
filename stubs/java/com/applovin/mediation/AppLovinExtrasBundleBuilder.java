// Stand-in for AdMob's AppLovin mediation adapter (com.applovin.mediation): only the members this project calls.
package com.applovin.mediation;

import android.os.Bundle;

public class AppLovinExtrasBundleBuilder {
    private final Bundle extras = new Bundle();

    public AppLovinExtrasBundleBuilder setMuteAudio(boolean muteAudio) {
        extras.putBoolean("mute_audio", muteAudio);
        return this;
    }

    public Bundle build() {
        return new Bundle(extras);
    }
}
