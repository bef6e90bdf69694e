// Stand-in for the ad SDK's ad listener: nothing ever calls it back.
package com.google.android.gms.ads;

public abstract class b_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }
}
