// Stand-in for the ad SDK's AdRequest (not served here): a request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** The stand-in keeps no test device id. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
