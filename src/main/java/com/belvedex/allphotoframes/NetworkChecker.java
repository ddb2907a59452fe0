/*
 * Reads the active network from ConnectivityManager each time isConnected is called. No network
 * and a network that is not yet connected both give false.
 */
package com.belvedex.allphotoframes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class NetworkChecker {

    Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, and the null check
        // turns that into false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
