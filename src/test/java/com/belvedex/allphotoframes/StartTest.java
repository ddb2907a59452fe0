/*
 * Checks the splash screen both ways. Online, AppFlow.home waits on real time for home to be
 * started. Offline, the main looper's clock is moved by hand to time the one-second start.
 */
package com.belvedex.allphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The splash opens home, through the start interstitial online and after 1 s offline. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void onlineShowsTheStartAdThenOpensHome() throws Exception {
        photoFrame_Home_page home = AppFlow.home();
        System.out.println("Reached " + home.getClass().getSimpleName() + ": " + home.getWindow().getDecorView());
        // The stand-in ad was shown and closed: only its close opens home.
        assertNull(Dream_Loading.interstitialAd);
        // Home's onCreate ran and read a display width above zero.
        assertTrue(photoFrame_Home_page.screenWidth > 0);
    }

    @Test
    public void offlineOpensHomeAfterOneSecondAndBackDoesNothing() throws Exception {
        AppFlow.goOffline();
        Activity splash = AppFlow.launch();
        // Back during the wait must neither finish the splash nor start anything.
        splash.onBackPressed();
        // idleFor moves the looper's own clock, so 900 ms pass without real waiting, which is
        // still too early for home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The next 100 ms reach one second, when home starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(photoFrame_Home_page.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
