/*
 * Single-method callback that an adapter calls with one of the three reload codes and its
 * advertCode.
 */
package com.drateno.advert.video;

/**
 * A video adapter's reload result: 0 loading started, 1 loaded, 2 failed.
 */
public interface ReloadCallback {

    void onReloadResult(int resultCode, String advertCode);
}
