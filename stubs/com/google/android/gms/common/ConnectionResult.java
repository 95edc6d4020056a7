// Stand-in for Google Play services availability: this host has no Play services, so the device's are reported present.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
