// Stand-in for the Chartboost SDK (com.chartboost.sdk): only the members this project calls.
package com.chartboost.sdk.Libraries;

public class CBLogging {

    public enum Level {
        ALL
    }
}
