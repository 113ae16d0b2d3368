/*
 * Two-method listener: progress arrives as onVideoEvent codes and failures as onVideoError with a
 * code and a message, both carrying the advertCode.
 */
package com.drateno.advert.video;

/**
 * What a rewarded video reports to the game: events 0 closed, 2 clicked, 4 shown, 5 finished
 * (reward); errors with a code (2: nothing preloaded) and a message.
 */
public interface VideoCallback {

    void onVideoEvent(int eventCode, String advertCode);

    void onVideoError(int errorCode, String errorMsg, String advertCode);
}
