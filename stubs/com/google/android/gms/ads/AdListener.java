// Stand-in for the ad SDK's AdListener (not served here): the callbacks under the names the app
// calls them, a() when an ad has loaded and c() when a shown ad is closed.
package com.google.android.gms.ads;

public class AdListener {

    public void a() {
    }

    public void c() {
    }
}
