// Stand-in for Google Mobile Ads (not served; an ad service is not rebuilt): a banner's size in dp; MATCH_PARENT is the full width.
package com.google.android.gms.ads;

public class AdSize {
    public static final int MATCH_PARENT = -1;
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
