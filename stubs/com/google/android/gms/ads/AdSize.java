// Stand-in for the ad SDK's banner sizes: BANNER and LARGE_BANNER, which carry nothing.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
}
