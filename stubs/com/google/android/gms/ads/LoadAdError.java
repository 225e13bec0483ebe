// Stand-in for the Google Mobile Ads SDK (not served here): an error in loading an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
