// Stand-in for the ad SDK's AdSize (not served here): a banner size that the stand-in AdView ignores.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores both arguments, unlike the SDK.
        return new AdSize();
    }
}
