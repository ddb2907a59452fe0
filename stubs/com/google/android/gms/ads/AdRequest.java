// Stand-in for the ad SDK's AdRequest (not served here): a request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Adds a test device id; the stand-in keeps none. */
        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
