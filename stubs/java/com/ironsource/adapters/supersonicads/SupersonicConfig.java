// Stand-in for the IronSource SDK (com.ironsource): only the members this project calls.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig CONFIG = new SupersonicConfig();

    private SupersonicConfig() {
    }

    public static SupersonicConfig getConfigObj() {
        return CONFIG;
    }

    /**
     * Ignored here; IronSource applies this setting.
     */
    public void setClientSideCallbacks(boolean clientSideCallbacks) {
    }
}
