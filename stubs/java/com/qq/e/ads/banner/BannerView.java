// Stand-in for the GDT SDK (com.qq.e): only the members this project calls.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/** The banner is a placeholder: a plain dark grey box of 320x50 dp. */
public class BannerView extends FrameLayout {
    private final String appId;
    private final String posId;
    /** Null once destroyed: a destroyed banner reports nothing more. */
    private BannerADListener listener;

    public BannerView(Activity activity, String appId, String posId) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(320 * density));
        setMinimumHeight(Math.round(50 * density));
        setBackgroundColor(Color.DKGRAY);
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final boolean fill = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onADReceive();
            } else {
                listener.onNoAD(new AdError(1, "app id or position id is empty"));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
