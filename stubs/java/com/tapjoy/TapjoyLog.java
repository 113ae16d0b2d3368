// Stand-in for the Tapjoy SDK (com.tapjoy): only the members this project calls.
package com.tapjoy;

public class TapjoyLog {

    public static void setDebugEnabled(boolean enabled) {
    }
}
