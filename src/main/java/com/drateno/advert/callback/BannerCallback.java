/*
 * Callback through which banner results reach the game, each tagged with the channel code.
 */
package com.drateno.advert.callback;

/**
 * What a banner reports to the game: events 0 closed, 2 clicked, 4 shown; errors with a code and
 * a message.
 */
public interface BannerCallback {

    void onBannerEvent(int eventCode, String advertCode);

    void onBannerError(int errorCode, String errorMsg, String advertCode);
}
