/*
 * Acts as a splash screen that tries to show a full-screen interstitial ad before opening the home
 * page. When online, it starts loading the ad and polls every 500 ms, using a Handler to run each
 * check on the main thread. The first check that finds the ad loaded shows it and stops polling,
 * and the ad's close callback then opens home. If the ad never loads, it goes home directly on the
 * 13th check; when offline, home opens after one second.
 */
package com.belvedex.allphotoframes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class Dream_Loading extends AppCompatActivity {

    static Context appContext;

    DisplayMetrics displayMetrics;
    /**
     * tickCount counts timer runs. It is written on the timer's thread and read inside the
     * runnables posted to the main thread.
     */
    private int screenWidth, screenHeight, tickCount = 0;
    boolean hasConnection;

    NetworkChecker networkChecker;

    AdRequest adRequest;

    public static boolean isLoaded, isLaunching;

    /**
     * Static, so the ad outlives this activity instance; it is set to null once the ad closes.
     */
    public static InterstitialAd interstitialAd;

    Timer timer;

    TimerTask timerTask;

    /**
     * Created with the activity on the main thread, so the posted checks, ad calls and activity
     * starts run there rather than on the timer's thread.
     */
    final Handler handler = new Handler();

    Intent homeIntent;

    /**
     * Left empty, so the back button does nothing while loading.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();

        isLaunching = true;

        try {

            setContentView(R.layout.my_dream_loading);
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;


            networkChecker = new NetworkChecker(this);
            hasConnection = networkChecker.isConnected();

            if (hasConnection) {

                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.Dream_start_Big_Ad));


                try{
                    adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every 500 ms: show the interstitial once it is ready, or go home after 12 ticks.

                timer = new Timer();

                timerTask = new TimerTask() {
                    @Override
                    public void run() {


                        // Incremented before the post. With ticks at 0, 500, 1000 ms and so on,
                        // tickCount first exceeds 12 on the 13th tick, 6000 ms in.
                        tickCount++;

                        handler.post(new Runnable() {
                            public void run() {


                                if (interstitialAd.isLoaded()) {

                                    interstitialAd.show();

                                    // Stopping the timer here stops polling, so the ad is shown at
                                    // most once. After that, navigation happens only in the
                                    // listener's onAdClosed callback.
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                        timerTask.cancel();
                                    }

                                } else if (tickCount > 12) {

                                    // Cancelling before navigating stops further ticks from being
                                    // scheduled, so this fallback does not start home again.
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                        timerTask.cancel();
                                    }
                                    homeIntent = new Intent(Dream_Loading.this, photoFrame_Home_page.class);
                                    startActivity(homeIntent);
                                    finish();

                                }


                            }
                        });


                    }

                };

                // The first run is immediate, then it repeats every 500 ms.
                timer.schedule(timerTask, 0, 500);


                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdClosed() {
                        // Clearing the static reference lets the shown ad be released. Finishing
                        // afterwards removes the splash from the back stack, so back from home
                        // does not return here.
                        interstitialAd = null;
                        homeIntent = new Intent(Dream_Loading.this, photoFrame_Home_page.class);
                        startActivity(homeIntent);
                        finish();
                    }


                });


            } else {
                // When offline, the splash stays visible for one second before home opens.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        homeIntent = new Intent(Dream_Loading.this, photoFrame_Home_page.class);
                        startActivity(homeIntent);
                        finish();
                    }
                }, 1000);
            }
        } catch (Exception ignore) {
        }

    }
}
