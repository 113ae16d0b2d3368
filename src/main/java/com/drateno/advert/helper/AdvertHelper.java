/*
 * Mediation core behind Yodo1Advert, kept as one lazily created instance. initSDK loads the online
 * config once, then for each enabled format creates an adapter by reflection for each configured
 * channel name, starts it and preloads it. A show asks choose for one loaded adapter, picked by
 * the config's weights, and wraps the game's callback so a closed ad or an error reloads that
 * adapter afterwards. Banners are shown through one chosen adapter and re-shown on a main-thread
 * timer until hidden, removed or destroyed; lifecycle calls go to every adapter of every format.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;

import com.drateno.advert.banner.BannerAdapter;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.entity.AdConstants.AdFormat;
import com.drateno.advert.interstitial.AdvertAdapter;
import com.drateno.advert.interstitial.AdvertInterstitialCallback;
import com.drateno.advert.interstitial.AdvertLoadCallback;
import com.drateno.advert.util.OnlineConfigUtils;
import com.drateno.advert.video.ReloadCallback;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.advert.video.VideoCallback;
import com.drateno.common.util.AdvertLogger;
import com.drateno.config.OnlineConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * The mediation core behind the facade: creates one adapter per configured channel and shows
 * interstitials, rewarded videos and banners through them.
 */
public class AdvertHelper {

    /**
     * Created on first getInstance; all callers share it, together with its adapter maps and
     * timer.
     */
    private static AdvertHelper instance;

    public static AdvertHelper getInstance() {
        if (instance == null) {
            instance = new AdvertHelper();
        }
        return instance;
    }

    /**
     * Set by onCreateApplication and handed to each adapter at initSDK, so createApp must run
     * first or the adapters receive null.
     */
    private Application application;
    /**
     * Set only after the config loads, so a failed load leaves initSDK free to try again.
     */
    private boolean initialized = false;

    /** Adapters in config order, each with its name's index in the platform names. */
    private final Map<AdvertAdapter, Integer> interstitialAdapters = new LinkedHashMap<>();
    private final Map<VideoAdapter, Integer> videoAdapters = new LinkedHashMap<>();
    private final Map<BannerAdapter, Integer> bannerAdapters = new LinkedHashMap<>();

    /**
     * Time of the last started interstitial on the elapsedRealtime clock; 0 means none yet, which
     * the interval check treats as no limit.
     */
    private long lastInterstitialShowMs = 0;
    private final Random random = new Random();

    /**
     * Defaults to bottom centre; setBannerAlign changes it for the current and later banners.
     */
    private int bannerAlign = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * Adapter under the refresh timer; null when no banner should be refreshed, which
     * setBannerAlign also checks.
     */
    private BannerAdapter shownBanner;
    private Activity bannerActivity;
    private BannerCallback bannerCallback;
    /**
     * Bound to the main looper, so refreshes and deferred reloads run on the UI thread after
     * already-posted work.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shows the same adapter again with the stored activity, gravity and callback, then reposts
     * itself, repeating every banner interval until removeCallbacks cancels it; it is only posted
     * after showBanner has set shownBanner.
     */
    private final Runnable bannerRefresh = new Runnable() {
        @Override
        public void run() {
            shownBanner.showBanner(bannerActivity, bannerAlign, bannerCallback);
            handler.postDelayed(this, OnlineConfigUtils.getBannerIntervalMs());
        }
    };

    /**
     * Load and reload results are only logged; each show checks readiness afresh through
     * interstitialAdvertIsLoaded.
     */
    private final AdvertLoadCallback interstitialLoadLog = new AdvertLoadCallback() {
        @Override
        public void onResult(int resultCode, String advertCode) {
            AdvertLogger.debug("AdvertHelper, interstitial " + advertCode + " load result " + resultCode);
        }
    };

    private final ReloadCallback videoReloadLog = new ReloadCallback() {
        @Override
        public void onReloadResult(int resultCode, String advertCode) {
            AdvertLogger.debug("AdvertHelper, video " + advertCode + " reload result " + resultCode);
        }
    };

    public void onCreateApplication(Application application) {
        this.application = application;
    }

    public void initSDK(Activity activity, String channelinfo) {
        // A second call logs and returns, so adapters are never created twice.
        if (initialized) {
            AdvertLogger.info("AdvertHelper, initSDK has already run");
            return;
        }
        // If the config fails to load, no adapter is created and initialized stays false.
        if (!OnlineConfig.getInstance().init(channelinfo)) {
            return;
        }
        initialized = true;

        if (OnlineConfigUtils.isInterstitialEnabled()) {
            // Each adapter gets onCreateApplication, validateAdsAdapter and onCreate in that order
            // before its first preload; the gdt banner adapter, for one, reads its ids in
            // onCreate.
            for (AdvertAdapter adapter : createAdapters(AdFormat.Interstitial, "interstitial", AdvertAdapter.class, interstitialAdapters)) {
                adapter.onCreateApplication(application);
                adapter.validateAdsAdapter(activity);
                adapter.onCreate(activity);
                adapter.reloadInterstitialAdvert(activity, interstitialLoadLog);
            }
        }
        if (OnlineConfigUtils.isVideoEnabled()) {
            for (VideoAdapter adapter : createAdapters(AdFormat.Video, "video", VideoAdapter.class, videoAdapters)) {
                adapter.onCreateApplication(application);
                adapter.validateAdsAdapter(activity);
                adapter.onCreate(activity);
                adapter.reloadVideoAdvert(activity, videoReloadLog);
            }
        }
        if (OnlineConfigUtils.isBannerEnabled()) {
            // BannerAdapter has no preload method, so banners load only when showBanner is called.
            for (BannerAdapter adapter : createAdapters(AdFormat.Banner, "banner", BannerAdapter.class, bannerAdapters)) {
                adapter.onCreateApplication(application);
                adapter.validateAdsAdapter(activity);
                adapter.onCreate(activity);
            }
        }
    }

    /** Creates channel.AdvertAdapter + name for each configured name; unknown names are skipped. */
    private <T> Iterable<T> createAdapters(AdFormat format, String type, Class<T> base, Map<T, Integer> adapters) {
        String[] names = OnlineConfigUtils.getPlatformNames(format);
        for (int i = 0; i < names.length; i++) {
            // The name is appended as written, so "gdt" resolves to
            // com.drateno.advert.banner.channel.AdvertAdaptergdt, and a name differing in case
            // finds no class.
            String className = "com.drateno.advert." + type + ".channel.AdvertAdapter" + names[i];
            try {
                // Each adapter is stored with i, its position in names rather than among created
                // adapters, so weights stay aligned when a name is skipped. Example: names gdt, x,
                // y with x missing stores y with 2, which choose matches to weights[2].
                adapters.put(base.cast(Class.forName(className).getDeclaredConstructor().newInstance()), i);
            } catch (ReflectiveOperationException | ClassCastException e) {
                AdvertLogger.error("AdvertHelper, no " + type + " adapter for \"" + names[i] + "\": " + e);
            }
        }
        // Returns the live key set of the map, which holds only this format's adapters.
        return adapters.keySet();
    }

    /**
     * Picks among the adapters that pass loaded, by their names' weights; without a positive
     * weight among them, the first in config order. Null when none passes.
     */
    private <T> T choose(Map<T, Integer> adapters, AdFormat format, Predicate<T> loaded) {
        float[] weights = OnlineConfigUtils.getPlayWeights(format);
        List<T> candidates = new ArrayList<>();
        List<Float> candidateWeights = new ArrayList<>();
        float total = 0;
        for (Map.Entry<T, Integer> entry : adapters.entrySet()) {
            if (!loaded.test(entry.getKey())) continue;
            int index = entry.getValue();
            // A weight missing from the list or not positive counts as 0; that adapter stays a
            // candidate but is picked only when no candidate has a positive weight.
            float weight = index < weights.length && weights[index] > 0 ? weights[index] : 0;
            candidates.add(entry.getKey());
            candidateWeights.add(weight);
            total += weight;
        }
        if (candidates.isEmpty()) return null;
        // With all weights 0 the first candidate in config order wins, so a config without weights
        // always uses the first loaded channel.
        if (total <= 0) return candidates.get(0);
        // point falls in [0, total); walking the positive weights and subtracting each stops at
        // the one whose range holds it. Example: weights 1 and 3, total 4, point 2.5: the first
        // takes it to 1.5, the second to -1.5 and is returned, so it wins 3 times in 4.
        float point = random.nextFloat() * total;
        T chosen = null;
        // The point >= 0 test ends the walk; if float rounding leaves point non-negative to the
        // end, the last positive-weight candidate is returned.
        for (int i = 0; i < candidates.size() && point >= 0; i++) {
            if (candidateWeights.get(i) <= 0) continue;
            chosen = candidates.get(i);
            point -= candidateWeights.get(i);
        }
        return chosen;
    }

    public boolean interstitialIsReady(final Activity activity) {
        // Uses the same filter as showInterstitial, so true means a show would find an adapter
        // unless the interval check refuses it.
        return choose(interstitialAdapters, AdFormat.Interstitial, a -> a.interstitialAdvertIsLoaded(activity)) != null;
    }

    public boolean showInterstitial(final Activity activity, final InterstitialCallback callback) {
        long now = SystemClock.elapsedRealtime();
        // The interval runs from the last started show. Example: interval 30000 ms, last show at
        // 100000, now 120000: 20000 < 30000, so the show is refused with code 2 and no adapter is
        // asked.
        if (lastInterstitialShowMs > 0 && now - lastInterstitialShowMs < OnlineConfigUtils.getInterstitialIntervalMs()) {
            AdvertLogger.info("AdvertHelper, interstitial refused: within the show interval");
            if (callback != null) callback.onInterstitialError(2, "within the show interval", "");
            return false;
        }
        final AdvertAdapter adapter = choose(interstitialAdapters, AdFormat.Interstitial, a -> a.interstitialAdvertIsLoaded(activity));
        if (adapter == null) {
            AdvertLogger.info("AdvertHelper, no interstitial loaded");
            // With nothing loaded, every adapter is told to reload so a later call can succeed;
            // the game gets code 2 now with an empty channel code.
            for (AdvertAdapter each : interstitialAdapters.keySet()) {
                each.reloadInterstitialAdvert(activity, interstitialLoadLog);
            }
            if (callback != null) callback.onInterstitialError(2, "未成功预加载", "");
            return false;
        }
        // Set before the ad shows, so the interval counts from the start of a show even if it then
        // fails.
        lastInterstitialShowMs = now;
        AdvertLogger.info("AdvertHelper, showing interstitial " + adapter.getAdvertCode());
        adapter.showInterstitialAdvert(activity, new AdvertInterstitialCallback() {
            @Override
            public void onResult(int eventCode, String advertCode) {
                if (callback != null) callback.onInterstitialEvent(eventCode, advertCode);
                // Only event 0 (closed) triggers the reload; click and shown events do not.
                if (eventCode == 0) reloadLater(adapter, activity);
            }

            @Override
            public void onResult(int errorCode, String errorMsg, String advertCode) {
                if (callback != null) callback.onInterstitialError(errorCode, errorMsg, advertCode);
                // Every error also schedules a reload of the same adapter.
                reloadLater(adapter, activity);
            }
        });
        return true;
    }

    /** Reloads after the adapter's own callback has returned, as adapters clean up after calling it. */
    private void reloadLater(final AdvertAdapter adapter, final Activity activity) {
        // post defers the reload to a later main-looper turn.
        handler.post(() -> adapter.reloadInterstitialAdvert(activity, interstitialLoadLog));
    }

    private void reloadLater(final VideoAdapter adapter, final Activity activity) {
        // Same deferral for video adapters.
        handler.post(() -> adapter.reloadVideoAdvert(activity, videoReloadLog));
    }

    public boolean videoIsReady(final Activity activity) {
        return choose(videoAdapters, AdFormat.Video, a -> a.videoAdvertIsLoaded(activity)) != null;
    }

    public boolean showVideo(final Activity activity, final VideoCallback callback) {
        // Unlike showInterstitial there is no show interval here; a video can start whenever one
        // is loaded.
        final VideoAdapter adapter = choose(videoAdapters, AdFormat.Video, a -> a.videoAdvertIsLoaded(activity));
        if (adapter == null) {
            AdvertLogger.info("AdvertHelper, no video loaded");
            for (VideoAdapter each : videoAdapters.keySet()) {
                each.reloadVideoAdvert(activity, videoReloadLog);
            }
            if (callback != null) callback.onVideoError(2, "未成功预加载", "");
            return false;
        }
        AdvertLogger.info("AdvertHelper, showing video " + adapter.getAdvertCode());
        adapter.showVideoAdvert(activity, new VideoCallback() {
            @Override
            public void onVideoEvent(int eventCode, String advertCode) {
                if (callback != null) callback.onVideoEvent(eventCode, advertCode);
                if (eventCode == 0) reloadLater(adapter, activity);
            }

            @Override
            public void onVideoError(int errorCode, String errorMsg, String advertCode) {
                if (callback != null) callback.onVideoError(errorCode, errorMsg, advertCode);
                reloadLater(adapter, activity);
            }
        });
        return true;
    }

    public void setBannerAlign(Activity activity, int align) {
        bannerAlign = align;
        // If a banner is up it is shown again at once with the new gravity, using the activity
        // passed here and the stored callback; the refresh timer keeps its schedule.
        if (shownBanner != null) {
            shownBanner.showBanner(activity, align, bannerCallback);
        }
    }

    public void showBanner(Activity activity, BannerCallback callback) {
        // Every configured banner adapter is a candidate, so the pick depends only on weights, not
        // on a loaded ad.
        BannerAdapter adapter = choose(bannerAdapters, AdFormat.Banner, a -> true);
        if (adapter == null) {
            AdvertLogger.error("AdvertHelper, no banner adapter: banners are off or not configured");
            if (callback != null) callback.onBannerError(2, "no banner adapter", "");
            return;
        }
        // Cancelling first keeps a single refresh loop even when showBanner is called while a
        // banner is up.
        handler.removeCallbacks(bannerRefresh);
        shownBanner = adapter;
        bannerActivity = activity;
        bannerCallback = callback;
        adapter.showBanner(activity, bannerAlign, callback);
        // The first refresh comes one banner interval after this show.
        handler.postDelayed(bannerRefresh, OnlineConfigUtils.getBannerIntervalMs());
    }

    public void hideBanner(Activity activity) {
        handler.removeCallbacks(bannerRefresh);
        // Cleared together with the timer so setBannerAlign no longer re-shows a hidden banner; a
        // later showBanner picks an adapter afresh.
        shownBanner = null;
        // Hides every banner adapter, not only the chosen one.
        for (BannerAdapter adapter : bannerAdapters.keySet()) {
            adapter.hideBanner(activity);
        }
    }

    public void removeBanner(Activity activity) {
        handler.removeCallbacks(bannerRefresh);
        shownBanner = null;
        for (BannerAdapter adapter : bannerAdapters.keySet()) {
            adapter.removeBanner(activity);
        }
    }

    public void onStart(Activity activity) {
        // Forwarded to every created adapter: interstitial first, then video, then banner.
        for (AdvertAdapter adapter : interstitialAdapters.keySet()) adapter.onStart(activity);
        for (VideoAdapter adapter : videoAdapters.keySet()) adapter.onStart(activity);
        for (BannerAdapter adapter : bannerAdapters.keySet()) adapter.onStart(activity);
    }

    public void onResume(Activity activity) {
        for (AdvertAdapter adapter : interstitialAdapters.keySet()) adapter.onResume(activity);
        for (VideoAdapter adapter : videoAdapters.keySet()) adapter.onResume(activity);
        for (BannerAdapter adapter : bannerAdapters.keySet()) adapter.onResume(activity);
    }

    public void onPause(Activity activity) {
        for (AdvertAdapter adapter : interstitialAdapters.keySet()) adapter.onPause(activity);
        for (VideoAdapter adapter : videoAdapters.keySet()) adapter.onPause(activity);
        for (BannerAdapter adapter : bannerAdapters.keySet()) adapter.onPause(activity);
    }

    public void onStop(Activity activity) {
        for (AdvertAdapter adapter : interstitialAdapters.keySet()) adapter.onStop(activity);
        for (VideoAdapter adapter : videoAdapters.keySet()) adapter.onStop(activity);
        for (BannerAdapter adapter : bannerAdapters.keySet()) adapter.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        // Cancels the refresh before the adapters are destroyed, so no refresh reaches a destroyed
        // banner.
        handler.removeCallbacks(bannerRefresh);
        shownBanner = null;
        for (AdvertAdapter adapter : interstitialAdapters.keySet()) adapter.onDestroy(activity);
        for (VideoAdapter adapter : videoAdapters.keySet()) adapter.onDestroy(activity);
        for (BannerAdapter adapter : bannerAdapters.keySet()) adapter.onDestroy(activity);
    }
}
