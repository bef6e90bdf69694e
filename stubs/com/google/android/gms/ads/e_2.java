// Stand-in for the ad SDK's banner sizes: k and m, which carry nothing.
package com.google.android.gms.ads;

public class e_2 {

    public static final e_2 k = new e_2();
    public static final e_2 m = new e_2();
}
