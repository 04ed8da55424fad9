// Stand-in for the ad network SDK's NativeBannerAd: every load fills with short fixed texts,
// answered on the main looper, never fetched.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * No impression or media download is ever reported, so onLoggingImpression and onMediaDownloaded
 * never fire, unlike the SDK.
 */
public class NativeBannerAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> registeredViews = new ArrayList<>();
    private NativeAdListener listener;
    private boolean destroyed;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdLoaded(NativeBannerAd.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        unregisterView();
        listener = null;
    }

    /**
     * Only clickableViews get click handlers here; view and iconView are ignored.
     */
    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
        // A click on a registered view is reported as an ad click.
        for (View v : clickableViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (listener != null) {
                        listener.onAdClicked(NativeBannerAd.this);
                    }
                }
            });
            registeredViews.add(v);
        }
    }

    public void unregisterView() {
        for (View v : registeredViews) {
            v.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdvertiserName() {
        return "Melody Studio";
    }

    public String getAdSocialContext() {
        return "Loved by music fans";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }
}
