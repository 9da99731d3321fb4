// Stand-in for Google Mobile Ads (not served by any registry reachable here): no ad ever loads;
// every load reports a failure to its callback on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that stays empty. */
public final class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Runs without a unit id set, where Google Mobile Ads throws IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        LoadAdError.failLater(error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }
}
