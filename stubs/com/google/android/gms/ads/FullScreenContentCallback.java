// Stand-in for the Google Mobile Ads SDK (not served here): the callback of a full screen ad; every
// event is a no-op unless overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
