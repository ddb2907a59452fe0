// Stand-in for the ad SDK's InterstitialAd (not served here): an ad loads at once, showing it
// shows nothing and closes it, each reported to the listener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener = new AdListener();
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Loading always succeeds here; the SDK can instead call onAdFailedToLoad.
        handler.post(new Runnable() {
            public void run() {
                ready = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return ready;
    }

    /** The stand-in closes the ad at once. */
    public void show() {
        ready = false;
        // Reports a close even if nothing was loaded, unlike the SDK.
        handler.post(new Runnable() {
            public void run() {
                adListener.onAdClosed();
            }
        });
    }
}
