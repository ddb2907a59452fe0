/*
 * Drives the app under Robolectric the way a user would. launch resets process statics and starts
 * the manifest's launcher activity, and follow opens whatever activity the current screen started.
 * home, editor and tap chain these into routes. Every screen is built with
 * buildActivity(...).setup(), so it runs through create, start and resume with the intent it was
 * really started with. getNextStartedActivity removes the intent it returns, so each started
 * screen can be followed once, in start order.
 */
package com.belvedex.allphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Runs the app as a person does: from the launcher activity, following each screen it opens. */
class AppFlow {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void goOffline() {
        // A null active network makes NetworkChecker report offline for every later check in the
        // test.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Starts the manifest's launcher activity, as Android does. */
    static Activity launch() throws Exception {
        // A new process: nothing picked or loaded yet.
        AppCache.selectedBitmap = null;
        // Resets Dream_Loading's static interstitialAd field so no value from an earlier test
        // carries over.
        Dream_Loading.interstitialAd = null;
        // FileProvider keeps the roots it read, and each test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(intent);
    }

    static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so only explicit intents can be opened. An
        // implicit intent has a null component and fails here.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Opens the next screen that the app started, or returns null when it started none. */
    static Activity follow() throws Exception {
        // Idling the main looper first runs any posted work, such as a delayed start, before
        // looking for the intent.
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the launcher to the home page: online through the start interstitial, on real time. */
    static photoFrame_Home_page home() throws Exception {
        Activity splash = launch();
        // Polls on real time, up to 100 rounds of 20 ms (about 2 s), until the splash has started
        // a screen. peek leaves the intent in place for follow to take. If none comes, follow
        // gives null and the cast passes that on.
        for (int i = 0; i < 100 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        return (photoFrame_Home_page) follow();
    }

    /** From the start to the editor through a tap on that frame of the home page. */
    static All_Photo_Edit editor(int frame) throws Exception {
        tap(home().framesList, frame);
        return (All_Photo_Edit) follow();
    }

    /** Writes a JPEG of that size, as a camera or an earlier save would. */
    static File jpeg(File file, int width, int height) throws Exception {
        // mkdirs lets the file go into a folder that does not exist yet, such as the Photo Frames
        // folder on fresh storage.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The pixels are blank. The tests that read these files back check only sizes and
            // names.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A tap on the list item at that position, as a finger gives it. */
    static void tap(RecyclerView list, int position) {
        idle();
        // findViewByPosition gives null for an item that is not laid out, so the position must be
        // on screen once the looper is idle.
        View item = list.getLayoutManager().findViewByPosition(position);
        // The centre is in list coordinates, because the touches are sent to the list, not to the
        // item.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms later at one point make a tap, well under the long-press delay.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
