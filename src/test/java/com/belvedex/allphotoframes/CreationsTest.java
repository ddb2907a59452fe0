/*
 * Checks the home page, My Creations and the preview, each reached by clicks from a fresh launch
 * through AppFlow. Saved images are written as real JPEGs into Photo Frames on external storage
 * before the screens open, so My Creations finds them when it is created. My_Photo_Creations keeps
 * its list, its paths and its empty-text view in statics, which the tests read directly.
 */
package com.belvedex.allphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Home, My Creations and the preview, reached from the start. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    static File folder() {
        // This is the folder My Creations lists and the editor saves into.
        return new File(Environment.getExternalStorageDirectory(), "Photo Frames");
    }

    static My_Photo_Creations creations() throws Exception {
        // performClick runs the button's listener at once, and follow then opens the screen it
        // started.
        AppFlow.home().findViewById(R.id.photoframe_home_creations_button).performClick();
        return (My_Photo_Creations) AppFlow.follow();
    }

    /** From the start through My Creations to the preview of its one saved image. */
    static All_Photo_Preview preview(boolean online) throws Exception {
        AppFlow.jpeg(new File(folder(), "Image-1.jpg"), 60, 80);
        creations();
        // Going offline only after My Creations is open means only the preview, opened next, sees
        // no network.
        if (!online) {
            AppFlow.goOffline();
        }
        AppFlow.tap(My_Photo_Creations.photoList, 0);
        return (All_Photo_Preview) AppFlow.follow();
    }

    static View banner(android.app.Activity screen) {
        AppFlow.idle();
        // The banner, when there is one, is the first child of the photoframe_ban container.
        // Idling first runs any work posted to the main looper.
        return ((FrameLayout) screen.findViewById(R.id.photoframe_ban)).getChildAt(0);
    }

    @Test
    public void homeOpensTheEditorWithTheTappedFrameAndMyCreations() throws Exception {
        photoFrame_Home_page home = AppFlow.home();
        // Position 2 is frame_green, the third id in AppCache.frameResIds.
        AppFlow.tap(home.framesList, 2);
        All_Photo_Edit editor = (All_Photo_Edit) AppFlow.follow();
        assertEquals(R.drawable.frame_green, shadowOf(editor.frameImage.getDrawable()).getCreatedFromResId());
        home.findViewById(R.id.photoframe_home_creations_button).performClick();
        // follow has already taken the editor's intent, so the next one must be the creations
        // screen's.
        assertEquals(My_Photo_Creations.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCreationsShowsTheJpegsAndATapOpensThePreview() throws Exception {
        AppFlow.jpeg(new File(folder(), "Image-1.jpg"), 60, 80);
        AppFlow.jpeg(new File(folder(), "Image-2.jpg"), 60, 80);
        // A file that is not a JPEG must be left out, hence a count of 2.
        new File(folder(), "notes.txt").createNewFile();
        My_Photo_Creations creations = creations();
        assertEquals(2, My_Photo_Creations.photoList.getAdapter().getItemCount());
        assertEquals(View.GONE, My_Photo_Creations.noFilesText.getVisibility());
        assertTrue(banner(creations) instanceof AdView);
        // The banner leaves the grid its room.
        assertTrue(My_Photo_Creations.photoList.getHeight() > 0);
        AppFlow.tap(My_Photo_Creations.photoList, 1);
        // The photoframes_path extra carries the tapped item's path, so tapping index 1 must send
        // the second listed path.
        assertEquals(My_Photo_Creations.photoPaths.get(1), shadowOf(creations).getNextStartedActivity().getStringExtra("photoframes_path"));
    }

    @Test
    public void myCreationsWithoutFilesSaysSo() throws Exception {
        creations();
        assertEquals(View.VISIBLE, My_Photo_Creations.noFilesText.getVisibility());
        assertEquals(View.GONE, My_Photo_Creations.photoList.getVisibility());
    }

    @Test
    public void previewShowsTheImageAndSharesItOnline() throws Exception {
        // preview(true) saves a 60 by 80 JPEG, so an expected width of 20 means a sample size of
        // 3.
        All_Photo_Preview preview = preview(true);
        // Subsampled by 3.
        assertEquals(20, ((BitmapDrawable) preview.previewImage.getDrawable()).getBitmap().getWidth());
        assertTrue(banner(preview) instanceof AdView);
        preview.shareImage.performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND. Its stream is a FileProvider
        // content URI under the app's provider authority, not a file URI.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.belvedex.allphotoframes.provider", stream.getAuthority());
        assertEquals("Image-1.jpg", stream.getLastPathSegment());
    }

    @Test
    public void offlineShareSaysNoInternetUntilOk() throws Exception {
        All_Photo_Preview preview = preview(false);
        preview.shareImage.performClick();
        // Offline, no share intent starts. The no-internet dialog shows instead, and its exit
        // button only dismisses it.
        assertEquals(null, shadowOf(preview).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Internet!", ((TextView) dialog.findViewById(R.id.photoframe_no_internet_title_text)).getText().toString());
        dialog.findViewById(R.id.photoframe_no_internet_exit_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteAsksAndYesRemovesTheFileFromMyCreations() throws Exception {
        All_Photo_Preview preview = preview(true);
        // Kept so the test can check the file itself after the preview has deleted it.
        File file = new File(preview.imagePath);
        preview.deleteImage.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("delete preview ?", ((TextView) dialog.findViewById(R.id.photoframe_dialog_title_text)).getText().toString());
        // Cancel closes the dialog and keeps both the file and the preview.
        dialog.findViewById(R.id.photoframe_dialog_cancel_button).performClick();
        assertTrue(file.exists());
        assertFalse(preview.isFinishing());

        preview.deleteImage.performClick();
        // The exit button deletes the file and broadcasts its file URI; the assertion reads the
        // first broadcast of this test. It also empties the creations list and finishes the
        // preview.
        ShadowDialog.getLatestDialog().findViewById(R.id.photoframe_dialog_exit_button).performClick();
        assertFalse(file.exists());
        assertEquals(Uri.fromFile(file), shadowOf(AppFlow.app()).getBroadcastIntents().get(0).getData());
        // The test expects the preview to update the creations screen's statics in place, because
        // that screen is not reopened.
        assertEquals(0, My_Photo_Creations.photoList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, My_Photo_Creations.noFilesText.getVisibility());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void homeButtonClosesThePreviewAndOpensHome() throws Exception {
        All_Photo_Preview preview = preview(true);
        // The home button finishes the preview and starts the home page.
        preview.homeImage.performClick();
        assertTrue(preview.isFinishing());
        assertEquals(photoFrame_Home_page.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
