// Stand-in for the Google Mobile Ads SDK (not served here): an interstitial ad. With no network a
// load gives a blank ad, which show() opens and closes at once. Every event is posted to the main
// looper, as the real SDK answers later.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads the blank ad; without an ad unit id the load fails as an invalid request (code 1).
     */
    public void loadAd(AdRequest adRequest) {
        AdListener listener = adListener;
        if (adUnitId == null || adUnitId.isEmpty()) {
            handler.post(() -> listener.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id")));
            return;
        }
        handler.post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad once: opened, impression, closed. Does nothing when none is loaded.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        AdListener listener = adListener;
        handler.post(listener::onAdOpened);
        handler.post(listener::onAdImpression);
        handler.post(listener::onAdClosed);
    }
}
