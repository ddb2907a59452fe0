/*
 * Gives the ad decision as the live network state, asking a new NetworkChecker on every call, so
 * no earlier answer is kept.
 */
package com.belvedex.allphotoframes;

import android.content.Context;

/**
 * Decides whether ads may be loaded: only with a connection.
 */
public class AccessChecker {

    Context context;

    public AccessChecker(Context context) {
        this.context = context;
    }

    public boolean isAdsEnabled() {
        return new NetworkChecker(context).isConnected();
    }
}
