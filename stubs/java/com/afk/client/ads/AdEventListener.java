// Stand-in for the TAD video SDK (com.afk.client.ads): only the members this project calls.
package com.afk.client.ads;

public interface AdEventListener {
    void onVideoCached(boolean isCached);

    void onDownloadStart();

    void onVideoStart();

    void onVideoCompletion(boolean isSkip);

    void onVideoClose(int currentTime);

    void onVideoError(String msg);

    void onNetRequestError(String msg);

    void onLandingPageClose(boolean isDeeplink);

    void onAdExist(boolean isPreload, long remainTimes);
}
