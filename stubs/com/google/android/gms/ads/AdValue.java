// Stand-in for Google Mobile Ads (not served; an ad service is not rebuilt): the value of a paid event.
// Every impression of the stand-in is paid IMPRESSION_MICROS: 4000 micros, 0.004 USD.
package com.google.android.gms.ads;

public class AdValue {
    public static final long IMPRESSION_MICROS = 4000;
    private final long valueMicros;

    public AdValue(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
