// Stand-in for Google Mobile Ads (not served; an ad service is not rebuilt): told when set-up completes.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
