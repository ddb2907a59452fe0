/*
 * Tests the editor reached by tapping a home-page frame: the frame strip, picking a photo from the
 * gallery or the camera, touch moves, saving and leaving. Picks are replayed with receiveResult on
 * the intent the editor started. A test ContentProvider registered under the authority gallery
 * answers the editor's query for the picked file's path. The photos are small JPEGs written during
 * the test, so each expected size follows from the pixel size and the sample size.
 */
package com.belvedex.allphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The editor, reached from the start through a tap on a home-page frame. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** A gallery whose one picked item has the path it is given in its DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Set before the result is delivered. The provider returns it whatever the query asks.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs one value per column, so this only works when the caller asks for
            // exactly one column, which then reads as the path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static Bitmap shown(All_Photo_Edit editor) {
        // The cast expects the photo view to hold a BitmapDrawable, so call this only after a
        // photo is shown.
        return ((BitmapDrawable) editor.touchImageView.getDrawable()).getBitmap();
    }

    /** Opens the photo picker and taps one of its rows. */
    static IntentForResult pick(All_Photo_Edit editor, int row) {
        // getNextStartedActivityForResult removes what it returns, so this loop empties the queue.
        // The value returned below is then the one this click started, or null if it started none.
        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
        }
        editor.picButton.performClick();
        // row is a view id in the picker dialog: R.id.gallery_lin or R.id.camera_lin.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void frameButtonTogglesTheStripAndATapChangesTheFrame() throws Exception {
        All_Photo_Edit editor = AppFlow.editor(0);
        editor.frameButton.performClick();
        assertEquals(View.VISIBLE, All_Photo_Edit.frameOptionsLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.frameOptionsRecycler.getVisibility());
        // Position 1 is frame_blue, and the tap must swap the frame shown over the photo.
        AppFlow.tap(editor.frameOptionsRecycler, 1);
        assertEquals(R.drawable.frame_blue, shadowOf(editor.frameImage.getDrawable()).getCreatedFromResId());
        // A second click hides the strip again.
        editor.frameButton.performClick();
        assertEquals(View.GONE, editor.frameOptionsRecycler.getVisibility());
    }

    @Test
    public void galleryPhotoIsShownAndACancelledPickChangesNothing() throws Exception {
        All_Photo_Edit editor = AppFlow.editor(0);
        editor.picButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // close_image dismisses the picker without starting anything.
        picker.findViewById(R.id.close_image).performClick();
        assertFalse(picker.isShowing());

        IntentForResult pick = pick(editor, R.id.gallery_lin);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A cancelled result with no data must leave the photo view empty.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(editor.touchImageView.getDrawable());

        // A 90 by 60 px file in the cache folder, whose path the provider hands back for any
        // query.
        Gallery.path = AppFlow.jpeg(new File(editor.getCacheDir(), "picked.jpg"), 90, 60).getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        // Subsampled by 3.
        assertEquals(30, shown(editor).getWidth());
        // The shown photo must also be AppCache.selectedBitmap, which the home page hands on at
        // the next frame tap.
        assertSame(AppCache.selectedBitmap, shown(editor));
    }

    @Test
    public void cameraPhotoIsShownAtHalfTheScreenWidthInItsShapeOnlyWithACameraApp() throws Exception {
        All_Photo_Edit editor = AppFlow.editor(0);
        // With no app that answers ACTION_IMAGE_CAPTURE, the camera row starts nothing.
        assertNull(pick(editor, R.id.camera_lin));

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers an app for the capture intent so the package manager finds a camera.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        IntentForResult capture = pick(editor, R.id.camera_lin);
        // The output is a FileProvider content URI for photoframe.jpg under the app's authority.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.belvedex.allphotoframes.provider", output.getAuthority());
        assertEquals("photoframe.jpg", output.getLastPathSegment());

        // tempPhotoFile is the file the capture URI points at, and a 200 by 100 photo is written
        // there.
        AppFlow.jpeg(All_Photo_Edit.tempPhotoFile, 200, 100);
        // Robolectric's MediaStore.getBitmap takes the size from here, not from the file.
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(All_Photo_Edit.tempPhotoFile), 200, 100);
        // The result carries no data, so the editor has to read the photo from the file.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // A 2:1 photo is scaled to half the screen width and keeps its shape: a 320 px screen
        // gives 160 by 80.
        assertEquals(All_Photo_Edit.screenWidth / 2, shown(editor).getWidth());
        assertEquals(All_Photo_Edit.screenWidth / 4, shown(editor).getHeight());
    }

    @Test
    public void dragMovesAndPinchZoomsAPhotoHandedOnFromHome() throws Exception {
        photoFrame_Home_page home = AppFlow.home();
        // Set before the tap so the home page hands this 40 by 40 bitmap on to the editor.
        AppCache.selectedBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        AppFlow.tap(home.framesList, 0);
        All_Photo_Edit editor = (All_Photo_Edit) AppFlow.follow();
        View photo = editor.touchImageView;
        float[] values = new float[9];

        // A drag from (10, 10) to (30, 40) adds 20 and 30 to the translation, which is expected to
        // start at zero.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 30, 40, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 30, 40, 0));
        editor.touchImageView.getImageMatrix().getValues(values);
        assertEquals(20f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, values[Matrix.MTRANS_Y], 0.01f);

        // The new first touch reloads the matrix from the view, so the drag is kept as the zoom's
        // base.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // POINTER_DOWN with index 1 shifted into the action: the second finger lands 20 px away,
        // which starts a zoom about (60, 50).
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 70));
        // Fingers at 40 and 80 are 40 px apart, twice the start distance, so the scale becomes 2.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 40, 80));
        editor.touchImageView.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
    }

    /** Fingers at (50, 50) and at (x2, 50). */
    static MotionEvent twoFingers(int action, float x1, float x2) {
        // Pointer ids 0 and 1, so index 1 is the second finger that the listener reads with
        // getX(1).
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x1;
        coords[0].y = coords[1].y = 50;
        coords[1].x = x2;
        // downTime 0, eventTime 40, two pointers, x and y precision 1, and every other field 0.
        return MotionEvent.obtain(0, 40, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void saveWritesTheSnapshotAsAJpegAndOpensThePreview() throws Exception {
        All_Photo_Edit editor = AppFlow.editor(0);
        // The save runs at once, with the default online state, and one JPEG must appear in Photo
        // Frames.
        editor.saveButton.performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Frames").listFiles();
        assertEquals(1, saved.length);
        // The name must be Image- followed by two groups of six digits separated by an underscore.
        assertTrue(saved[0].getName().matches("Image-\\d{6}_\\d{6}\\.jpg"));
        Bitmap decoded = BitmapFactory.decodeFile(saved[0].getPath());
        // The file decodes at the size of the editor's savedBitmap, so the snapshot is saved
        // unscaled.
        assertEquals(editor.savedBitmap.getWidth(), decoded.getWidth());
        assertEquals(editor.savedBitmap.getHeight(), decoded.getHeight());
        // The save is also inserted into MediaStore with its path in the DATA column.
        assertEquals(saved[0].getPath(), shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getContentValues().get(MediaStore.MediaColumns.DATA));
        // The preview is started with the absolute path in photoframes_path.
        assertEquals(saved[0].getAbsolutePath(), shadowOf(editor).getNextStartedActivity().getStringExtra("photoframes_path"));
        // After the editor's own interstitial, no second preview.
        AppFlow.idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void saveWithoutAdsOpensThePreviewOnceAndNoneWhenTheJpegIsNotWritten() throws Exception {
        // Going offline between the tap and follow means the editor is created offline, the no-ads
        // case.
        AppFlow.tap(AppFlow.home().framesList, 0);
        AppFlow.goOffline();
        All_Photo_Edit editor = (All_Photo_Edit) AppFlow.follow();
        editor.saveButton.performClick();
        assertNotNull(shadowOf(editor).getNextStartedActivity());
        // Without the interstitial, exactly one preview is started.
        assertNull(shadowOf(editor).getNextStartedActivity());

        // The folder is gone, so nothing can be written.
        editor.savedFile.delete();
        // delete removes only an empty folder, so the saved file is deleted first.
        editor.appFolder.delete();
        editor.saveButton.performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        // A failed write shows a toast, starts no preview and keeps the photo layout visible.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editor.photoLayout.getVisibility());
    }

    @Test
    public void backAsksToExitAndOnlyYesCloses() throws Exception {
        All_Photo_Edit editor = AppFlow.editor(0);
        // Back does not finish the editor at once; it shows a confirmation dialog.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("want to exit?", ((TextView) dialog.findViewById(R.id.photoframe_dialog_title_text)).getText().toString());
        // Cancel only dismisses the dialog.
        dialog.findViewById(R.id.photoframe_dialog_cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        // The exit button finishes the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.photoframe_dialog_exit_button).performClick();
        assertTrue(editor.isFinishing());
    }
}
