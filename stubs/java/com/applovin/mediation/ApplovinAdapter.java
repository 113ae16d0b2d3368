// Stand-in for AdMob's AppLovin mediation adapter (com.applovin.mediation): only the members this project calls.
package com.applovin.mediation;

/** Only its class is used, as the key of the AppLovin extras in an AdRequest. */
public class ApplovinAdapter {
}
