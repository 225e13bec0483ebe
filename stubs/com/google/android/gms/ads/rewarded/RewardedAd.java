// Stand-in for the Google Mobile Ads SDK (not served here): a rewarded video ad. With no network a
// load gives a blank ad; showing it reports shown, the reward of 2 "coins", then dismissed. An ad
// shows once. Every event is posted to the main looper, as the real SDK answers later.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static final int REWARD_AMOUNT = 2;
    private static final String REWARD_TYPE = "coins";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown = false;

    private RewardedAd() {
    }

    /**
     * Loads the blank ad; without an ad unit id the load fails as an invalid request (code 1).
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (adUnitId == null || adUnitId.isEmpty()) {
            handler.post(() -> loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id")));
            return;
        }
        RewardedAd rewardedAd = new RewardedAd();
        handler.post(() -> loadCallback.onAdLoaded(rewardedAd));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            if (callback != null) {
                handler.post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad has already been shown")));
            }
            return;
        }
        shown = true;
        if (callback != null) {
            handler.post(callback::onAdShowedFullScreenContent);
        }
        handler.post(() -> rewardListener.onUserEarnedReward(new RewardItem(REWARD_AMOUNT, REWARD_TYPE)));
        if (callback != null) {
            handler.post(callback::onAdDismissedFullScreenContent);
        }
    }
}
