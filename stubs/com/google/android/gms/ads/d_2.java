// Stand-in for the ad SDK's ad request: carries nothing; d_2.a_2 is its builder.
package com.google.android.gms.ads;

public class d_2 {

    public static class a_2 {

        public d_2 a() {
            return new d_2();
        }
    }
}
