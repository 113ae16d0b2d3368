/*
 * Checks that the ad adapters log one error for each component the host manifest doesn't declare,
 * and that OnewayAdapter takes its publish id from the online parameters. Both tests reset shared
 * state first and count errors with SdkTestSupport.loggedErrors, whose count grows across adapter
 * inits within a test.
 */
package com.drateno.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateno.advert.SdkTestSupport;
import com.drateno.advert.baidu.BaiduAdapter;
import com.drateno.advert.kuaishou.KuaishouAdapter;
import com.drateno.advert.oneway.OnewayAdapter;
import com.drateno.advert.oneway.OnewayConfig;
import com.drateno.config.OnlineConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManifestCheckerTest {

    @Test
    public void logsAnErrorForEachComponentTheManifestLacks() throws Exception {
        SdkTestSupport.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // the host manifest declares Baidu's activity and provider
        BaiduAdapter.getInstance().init(activity);
        assertEquals(0, SdkTestSupport.loggedErrors().size());

        // and none of Kuaishou's components
        KuaishouAdapter.getInstance().init(activity);
        List<String> errors = SdkTestSupport.loggedErrors();
        // Four errors are expected for Kuaishou; only indices 0, 2 and 3 are checked by name.
        assertEquals(4, errors.size());
        assertTrue(errors.get(0).contains("com.ksc.ad.sdk.ui.AdProxyActivity"));
        assertTrue(errors.get(2).contains("com.ksc.ad.sdk.service.AdProxyService"));
        assertTrue(errors.get(3).contains("com.ksc.ad.sdk.util.KsyunFileProvider"));
    }

    @Test
    public void onewayReadsItsPublishIdFromTheOnlineParameters() throws Exception {
        SdkTestSupport.reset();
        // publishId is a static field, so it is cleared by hand before the test.
        OnewayConfig.publishId = "";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        OnewayAdapter.getInstance().init(activity);
        // With no online parameters the id stays empty and one error is logged.
        assertEquals("", OnewayConfig.publishId);
        assertEquals(1, SdkTestSupport.loggedErrors().size());

        // The id is nested under Platform_VideoAd, then Oneway, then ad_oneway_publish_id.
        OnlineConfig.getInstance().init("{\"Platform_VideoAd\":{\"Oneway\":{\"ad_oneway_publish_id\":\"pub-1\"}}}");
        OnewayAdapter.getInstance().init(activity);
        assertEquals("pub-1", OnewayConfig.publishId);
        // Still one error: the second init, which finds a publish id, logs nothing new.
        assertEquals(1, SdkTestSupport.loggedErrors().size());
    }
}
