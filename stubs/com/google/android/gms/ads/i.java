// Stand-in for the ad SDK's interstitial: never loads, never calls back.
package com.google.android.gms.ads;

import android.content.Context;

public class i {

    public i(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(b_2 listener) {
    }

    public void a(d_2 adRequest) {
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
