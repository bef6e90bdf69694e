// Stand-in for the ad SDK's ad request: carries nothing; AdRequest.Builder builds it.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
