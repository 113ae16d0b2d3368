// Stand-in for the Chartboost SDK (com.chartboost.sdk): only the members this project calls.
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }

    /** The stand-in's ads are never clicked, so no click error is ever raised. */
    public enum CBClickError {
    }
}
