// Stand-in for AdMob's Facebook mediation adapter (com.google.ads.mediation.facebook): only the members this project calls.
package com.google.ads.mediation.facebook;

import android.os.Bundle;

public class FacebookAdapter {

    public static class FacebookExtrasBundleBuilder {
        private final Bundle extras = new Bundle();

        public FacebookExtrasBundleBuilder setNativeAdChoicesIconExpandable(boolean expandable) {
            extras.putBoolean("native_ad_choices_icon_expandable", expandable);
            return this;
        }

        public Bundle build() {
            return new Bundle(extras);
        }
    }
}
