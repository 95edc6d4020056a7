// Stand-in for Google Mobile Ads (not served; an ad service is not rebuilt): an error of a load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
