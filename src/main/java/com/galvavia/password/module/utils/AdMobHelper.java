/*
 * Wraps the Mobile Ads calls for one ActivityBase screen. Each loadInterstitialAd replaces the
 * earlier ad object, so only the latest load can be shown, and playInterstitialAd shows it only
 * after the SDK reports it loaded. A rewarded ad loads asynchronously into a field, and
 * showRewardedVideoAd uses it up. loadRewardedVideoAd must therefore run again before the next
 * rewarded show. The full screen callback is attached at show time, so
 * setFullScreenContentCallback has to come first.
 */
package com.galvavia.password.module.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.galvavia.password.R;
import com.galvavia.password.module.base.ActivityBase;

/**
 * Loads and shows the screen's ads: an interstitial reported to the given listener, and a rewarded
 * video reported to the screen's full screen callback and, for the reward, to the screen itself.
 */
public class AdMobHelper {
    private static final String TAG = "AdMobHelper";
    private final ActivityBase activity;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    private FullScreenContentCallback fullScreenContentCallback;

    public AdMobHelper(ActivityBase activity) {
        this.activity = activity;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void loadInterstitialAd(AdListener listener) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.admob_interstitial_ad_unit_id));
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void playInterstitialAd(Activity activity) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void loadRewardedVideoAd() {
        RewardedAd.load(activity, activity.getString(R.string.admob_reward_ad_unit_id), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // Stored until it is shown; a later successful load replaces it.
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtil.debug(TAG, "rewarded ad failed to load: " + loadAdError.getMessage());
                // Cleared on failure, so a show request logs and returns instead of showing an
                // older ad.
                rewardedAd = null;
            }
        });
    }

    /**
     * Shows the loaded rewarded video once; does nothing while none is loaded.
     */
    public void showRewardedVideoAd(Activity activity) {
        if (rewardedAd == null) {
            LogUtil.debug(TAG, "rewarded ad not loaded yet");
            return;
        }
        // Attached at show time; it is null if setFullScreenContentCallback was never called.
        rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
        // The screen itself is passed as the reward listener, so the reward is delivered to the
        // ActivityBase and not to the activity argument.
        rewardedAd.show(activity, this.activity);
        // Cleared so the same ad object is never shown a second time; a new load is needed.
        rewardedAd = null;
    }
}
