/*
 * Robolectric tests of the banner path through the facade. start builds a config whose only banner
 * channel is gdt with a 45 s refresh. The tests then find the BannerView in the activity's window
 * and check its visibility, its gravity and the callback codes as the main looper's clock is
 * advanced.
 */
package com.drateno.advert.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drateno.advert.SdkTestSupport;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.open.Yodo1Advert;
import com.qq.e.ads.banner.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * Each event is recorded by its code and any error as -1, so one list shows the order of both.
     */
    private final List<Integer> codes = new ArrayList<>();

    private final BannerCallback callback = new BannerCallback() {
        @Override
        public void onBannerEvent(int eventCode, String advertCode) {
            codes.add(eventCode);
        }

        @Override
        public void onBannerError(int errorCode, String errorMsg, String advertCode) {
            codes.add(-1);
        }
    };

    private Activity start(String appId) throws Exception {
        SdkTestSupport.reset();
        codes.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // refresh_interval "45" is what the 45 s wait below depends on; appId is spliced into the
        // gdt block.
        Yodo1Advert.initSDK(activity, "{\"Platform_BannerAd\":{\"switch\":\"on\",\"refresh_interval\":\"45\","
                + "\"platform_names\":\"gdt\",\"gdt\":{\"ad_gdt_app_id\":\"" + appId + "\",\"ad_gdt_banner_id\":\"b-1\"}}}");
        return activity;
    }

    /**
     * Depth-first search of the view tree that returns null when no BannerView is attached, which
     * the final assertion relies on.
     */
    private static BannerView find(View view) {
        if (view instanceof BannerView) return (BannerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BannerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void bannerShowsMovesRefreshesHidesAndIsRemoved() throws Exception {
        Activity activity = start("g-1");
        View window = activity.getWindow().getDecorView();
        Yodo1Advert.ShowBanner(activity, callback);
        // The show completes on the main looper, so the looper is idled before the view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        BannerView banner = find(window);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // With no alignment set yet, the banner sits at bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(Arrays.asList(4), codes);

        Yodo1Advert.SetBannerAlign(activity, Gravity.TOP);
        // The view is looked up again and its new gravity checked at once, without idling.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) find(window).getLayoutParams()).gravity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        // After one refresh interval the list holds three entries with event code 4.
        assertEquals(Arrays.asList(4, 4, 4), codes);

        Yodo1Advert.HideBanner(activity);
        assertEquals(View.GONE, find(window).getVisibility());
        // Two full refresh intervals pass while the banner is hidden, and the count stays at
        // three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(3, codes.size());

        Yodo1Advert.RemoveBanner(activity);
        assertNull(find(window));
    }

    @Test
    public void bannerWithoutIdsGivesAnError() throws Exception {
        Activity activity = start("");
        Yodo1Advert.ShowBanner(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // With the app id left blank, the only callback is a single error.
        assertEquals(Arrays.asList(-1), codes);
    }
}
