// Stand-in for the AdColony SDK (com.adcolony.sdk): only the members this project calls.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    /**
     * The user id is not stored here.
     */
    public AdColonyAppOptions setUserID(String userId) {
        return this;
    }
}
