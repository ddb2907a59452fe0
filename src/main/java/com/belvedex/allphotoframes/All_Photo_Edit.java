/*
 * Lets the user put a photo inside a decorative frame, change the frame, save the framed result as
 * a JPEG and open it in a preview screen. onCreate reads the frame ids, the starting frame index
 * and an optional starting bitmap from static holders, sizes every view from the screen's pixel
 * size and attaches all button listeners. The photo button opens a picker dialog that starts a
 * camera or gallery activity, and onActivityResult decodes the returned image into
 * AppCache.selectedBitmap and shows it in the touch view. The save button snapshots mainLayout
 * into a file, registers it with the media store, may show an interstitial ad, and then starts
 * All_Photo_Preview with the file's path. Static fields such as appContext, screenWidth and
 * tempPhotoFile are set in onCreate and then read by the listeners and result handlers.
 */
package com.belvedex.allphotoframes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("NewApi")
public class All_Photo_Edit extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and used as the Context for dialogs, the content resolver,
     * FileProvider and toasts.
     */
    public static Context appContext;
    /**
     * Fixed file photoframe.jpg in the external storage root. The camera writes to it,
     * onActivityResult reads it, and back and save delete it.
     */
    public static File tempPhotoFile;
    /**
     * Drawable ids of the frames, shared by the initial frame image and the recycler, so a list
     * position and a frame index mean the same entry.
     */
    static int[] frameResIds;
    static int sdkVersion;
    /**
     * Pixel sizes from the display metrics. Nearly every view, dialog and bitmap size on this
     * screen is a fraction of these.
     */
    static int screenHeight;
    static int screenWidth;
    /**
     * Index into frameResIds used only for the frame shown at start; choosing another frame in the
     * list does not change it.
     */
    static int selectedFrame;
    public static RelativeLayout frameOptionsLayout;
    static RelativeLayout mainLayout;
    /**
     * Only its isAdsEnabled() result is used, to decide whether any interstitial logic runs.
     */
    AccessChecker adHelper;
    File appFolder, savedFile;
    AlertDialog pickerDialog;
    FileOutputStream outputStream;
    DisplayMetrics displayMetrics;
    /**
     * The first two are filled from AppConstants.savedBitmap when that is set; savedBitmap holds
     * the snapshot written by the save button.
     */
    Bitmap originalBitmap, initialBitmap, savedBitmap;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * External storage root joined with the app name string, the folder that receives saved
     * images.
     */
    String appFolderPath, savedFileName;
    /**
     * Set to true only after the loading screen's interstitial is closed during a save.
     */
    boolean adShown = false;
    AlertDialog.Builder dialogBuilder;
    Boolean sdkAtLeastHoneycomb;
    boolean adsEnabled;
    Dialog exitDialog;
    TextView exitDialogTitle;
    Button exitYesButton;
    Button exitNoButton;
    Intent previewIntent;
    ImageView picButton, frameButton, saveButton, frameImage;
    RelativeLayout framesLayout;
    RelativeLayout picLayout;
    RelativeLayout photoLayout;
    RelativeLayout saveLayout;
    RecyclerView frameOptionsRecycler;
    LinearLayout optionsLayout;
    ImageView touchImageView;
    View placeholderView;
    Uri cameraUri, galleryUri;
    /**
     * Request codes 1 and 2 tell the camera result apart from the gallery result in
     * onActivityResult.
     */
    int requestCameraCode = 1;
    int requestGalleryCode = 2;
    /**
     * Raised by one on each save while ads are enabled.
     */
    int adCounter;

    // Registers the saved image with the media store so it shows up in the gallery
    public static void addToGallery(String picturePath, Context context) {
        // The new media store entry points at the already written file through the DATA column,
        // with the current time in milliseconds as DATE_TAKEN and a MIME type that matches the
        // JPEG format used when saving.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, picturePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Only results with RESULT_OK are handled, so a cancelled camera or gallery pick leaves the
     * current picture unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCameraCode && resultCode == RESULT_OK) {
            // The camera result ignores the returned intent and reads the image from
            // tempPhotoFile, because EXTRA_OUTPUT pointed the camera there.
            galleryUri = Uri.fromFile(tempPhotoFile);
            try {
                // Scaled to half the screen width in the photo's own shape; on a 1080 px wide
                // screen a 4:3 photo gives 540x405. If decoding throws, the previous selectedBitmap
                // is shown again.
                Bitmap photo = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), galleryUri);
                AppCache.selectedBitmap = Bitmap.createScaledBitmap(photo, screenWidth / 2, screenWidth / 2 * photo.getHeight() / photo.getWidth(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            touchImageView.setImageBitmap(AppCache.selectedBitmap);
            touchImageView.setVisibility(View.VISIBLE);
        } else if (requestCode == requestGalleryCode && resultCode == RESULT_OK) {
            try {
                // A gallery pick is turned into a file path through the DATA column of the picked
                // row, and then that file is decoded.
                galleryUri = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(galleryUri, filePath, null, null, null);
                String picturePath;
                try {
                    // Only the first row is read. If the provider gives no path, picturePath is
                    // null and nothing changes on screen.
                    cursor.moveToFirst();
                    picturePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                } finally {
                    cursor.close();
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size above 1 makes the decoder skip pixels, so the gallery image comes
                // out much smaller than the file. Unlike the camera branch, it is not scaled to
                // the screen width.
                options.inSampleSize = 3;
                if (picturePath != null) {
                    AppCache.selectedBitmap = BitmapFactory.decodeFile(picturePath, options);
                    touchImageView.setVisibility(View.VISIBLE);
                    touchImageView.setImageBitmap(AppCache.selectedBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * super.onBackPressed is not called, so Back never closes the screen by itself; only the
     * dialog's Yes button calls finish().
     */
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // The temporary camera file is deleted before the user answers, so it is gone even if they
        // choose No.
        if (tempPhotoFile != null) {
            if (tempPhotoFile.exists()) {
                tempPhotoFile.delete();
            }
        }
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.photoframe_dialog);
        // The dialog takes five sixths of the screen width; on a 1080 px screen that is 900 px.
        exitDialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.show();
        // Not cancelable, so Back or a tap outside cannot dismiss it; only the two buttons close
        // it.
        exitDialog.setCancelable(false);
        exitDialogTitle = exitDialog.findViewById(R.id.photoframe_dialog_title_text);
        exitDialogTitle.setText("want to exit?");
        exitNoButton = exitDialog.findViewById(R.id.photoframe_dialog_cancel_button);
        exitNoButton.setText("No");
        exitYesButton = exitDialog.findViewById(R.id.photoframe_dialog_exit_button);
        exitYesButton.setText("Yes");
        exitYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exitNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoframes_edit);
        // Frame ids and the starting index come from static holders, which must be filled before
        // this activity starts, since frameResIds[selectedFrame] is read a few lines below.
        frameResIds = AppCache.frameResIds;
        appContext = this;
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        selectedFrame = AppConstants.selectedFrame;
        adHelper = new AccessChecker(this);
        adsEnabled = adHelper.isAdsEnabled();
        sdkVersion = Build.VERSION.SDK_INT;
        sdkAtLeastHoneycomb = sdkVersion >= Build.VERSION_CODES.HONEYCOMB;
        mainLayout = findViewById(R.id.photoframes_edit_main);
        frameOptionsLayout = findViewById(R.id.photoframes_edit_frame_options_rel);
        photoLayout = findViewById(R.id.photoframes_edit_rel);
        optionsLayout = findViewById(R.id.photoframes_edit_options_rel);
        // On a 1920 px tall screen the photo strip gets 240 px and the options strip gets 320 px.
        photoLayout.getLayoutParams().height = screenHeight / 8;
        optionsLayout.getLayoutParams().height = screenHeight / 6;
        frameImage = findViewById(R.id.photoframes_edit_frame);
        frameImage.setImageResource(frameResIds[selectedFrame]);
        picLayout = findViewById(R.id.photoframes_edit_pic_rel);
        // The button cells are a sixth of the width and their icons a twelfth, so on a 1080 px
        // screen each 90 px icon sits in a 180 px cell.
        picLayout.getLayoutParams().width = screenWidth / 6;
        picLayout.getLayoutParams().height = screenWidth / 6;
        framesLayout = findViewById(R.id.photoframes_edit_frames_rel);
        framesLayout.getLayoutParams().width = screenWidth / 6;
        framesLayout.getLayoutParams().height = screenWidth / 6;
        saveLayout = findViewById(R.id.photoframes_edit_save_rel);
        saveLayout.getLayoutParams().width = screenWidth / 6;
        saveLayout.getLayoutParams().height = screenWidth / 6;
        picButton = findViewById(R.id.photoframes_edit_pic_image);
        picButton.getLayoutParams().width = screenWidth / 12;
        picButton.getLayoutParams().height = screenWidth / 12;
        frameButton = findViewById(R.id.photoframes_edit_frame_image);
        frameButton.getLayoutParams().width = screenWidth / 12;
        frameButton.getLayoutParams().height = screenWidth / 12;
        saveButton = findViewById(R.id.photoframes_edit_save_image);
        saveButton.getLayoutParams().width = screenWidth / 12;
        saveButton.getLayoutParams().height = screenWidth / 12;
        touchImageView = findViewById(R.id.photoframes_edit_touch);
        // The touch listener is attached only here, when a starting bitmap exists; photos picked
        // later are shown in the same view.
        if (AppConstants.savedBitmap != null) {
            initialBitmap = AppConstants.savedBitmap;
            AppCache.selectedBitmap = initialBitmap;
            touchImageView.setImageBitmap(AppCache.selectedBitmap);
            originalBitmap = AppCache.selectedBitmap;
            touchImageView.setOnTouchListener(new ImageTouchListener());
        }
        frameOptionsRecycler = findViewById(R.id.photoframes_edit_frame_options_recyclerview);
        frameOptionsRecycler.getBackground().setAlpha(50);
        // The adapter gets the same frame array and the screen size, so list positions map
        // directly onto frameResIds.
        FrameAdapter adapter = new FrameAdapter(this, frameResIds, screenWidth, screenHeight);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameOptionsRecycler.setLayoutManager(mLayoutManager);
        frameOptionsRecycler.setAdapter(adapter);
        frameOptionsRecycler.addOnItemTouchListener(new ItemTouchClickListener(getApplicationContext(), frameOptionsRecycler, new ItemTouchClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View childView, int position) {
                frameImage.setImageResource(frameResIds[position]);
            }

            @Override
            public void onItemLongClick(View childView, int position) {
            }
        }));
        // The save folder is created here when it is missing, before any save can run.
        appFolderPath = Environment.getExternalStorageDirectory().toString();
        appFolderPath += File.separator + getString(R.string.Dream_App_Name);
        appFolder = new File(appFolderPath);
        if (!appFolder.isDirectory()) {
            appFolder.mkdirs();
        }
        // tempPhotoFile is set here as well, so Back and Save can delete it even if the camera has
        // never been used.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator);
        tempPhotoFile = new File(file, "photoframe.jpg");
        picButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame list and its overlay are hidden before the picker dialog opens.
                frameOptionsLayout.setVisibility(View.GONE);
                frameOptionsRecycler.setVisibility(View.GONE);
                dialogBuilder = new AlertDialog.Builder(appContext);
                LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.takefromcamgal_layout, null);
                dialogBuilder.setView(layout);
                LinearLayout camLinear = layout.findViewById(R.id.camera_lin);
                // Both option rows are a third of the screen width tall, and the close icon is a
                // sixteenth of the width.
                camLinear.getLayoutParams().height = screenWidth / 3;
                LinearLayout galLinear = layout.findViewById(R.id.gallery_lin);
                galLinear.getLayoutParams().height = screenWidth / 3;
                ImageView camImage = layout.findViewById(R.id.cameraimage);
                camImage.getLayoutParams().width = screenWidth / 6;
                camImage.getLayoutParams().height = screenWidth / 6;
                ImageView galImage = layout.findViewById(R.id.galleryimage);
                galImage.getLayoutParams().width = screenWidth / 6;
                ImageView cancel = layout.findViewById(R.id.close_image);
                cancel.getLayoutParams().width = screenWidth / 16;
                cancel.getLayoutParams().height = screenWidth / 16;
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerDialog.dismiss();
                    }
                });
                galImage.getLayoutParams().height = screenWidth / 6;
                // The dialog is created after its views are sized. A transparent window background
                // lets the layout's own shape show, and outside taps don't close it.
                pickerDialog = dialogBuilder.create();
                pickerDialog.setCanceledOnTouchOutside(false);
                pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pickerDialog.show();
                camLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerDialog.dismiss();
                        // The same photoframe.jpg path is rebuilt, so each camera shot overwrites
                        // the previous one.
                        File file = new File(Environment.getExternalStorageDirectory() + File.separator);
                        tempPhotoFile = new File(file, "photoframe.jpg");
                        cameraUri = Uri.fromFile(tempPhotoFile);
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // From Android N on, file:// URIs can't be shared, so a content URI from the FileProvider is used
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        } else {
                            // From Android N on, the file path is wrapped by FileProvider under
                            // the authority package name plus ".provider", which has to match the
                            // provider declared for the app.
                            File privateFile = new File(cameraUri.getPath());
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", privateFile));
                        }
                        // Grants the camera app read access to the content URI passed as output.
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // When no camera app can handle the intent, the tap does nothing further.
                        if (takePictureIntent.resolveActivity(appContext.getPackageManager()) != null) {
                            startActivityForResult(takePictureIntent, requestCameraCode);
                        }
                    }
                });
                galLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerDialog.dismiss();
                        // The picked image comes back through the gallery branch of
                        // onActivityResult.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, requestGalleryCode);
                    }
                });
            }
        });
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening shows the half-transparent black overlay and raises it above the photo;
                // closing hides the overlay with the recycler.
                if (frameOptionsRecycler.getVisibility() == View.GONE) {
                    frameOptionsLayout.setVisibility(View.VISIBLE);
                    frameOptionsLayout.setBackgroundColor(Color.parseColor("#80000000"));
                    frameOptionsLayout.bringToFront();
                } else {
                    frameOptionsLayout.setVisibility(View.GONE);
                }
                // The check reads the visibility before this line changes it, so one tap opens or
                // closes the overlay and the list together. For example, GONE becomes VISIBLE on
                // both, and the next tap hides both.
                frameOptionsRecycler.setVisibility(frameOptionsRecycler.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOptionsLayout.setVisibility(View.GONE);
                frameOptionsRecycler.setVisibility(View.GONE);
                // The camera file is no longer needed at this point, because its image already
                // lives in a bitmap.
                if (tempPhotoFile != null) {
                    if (tempPhotoFile.exists()) {
                        tempPhotoFile.delete();
                    }
                }
                // The photo strip stays hidden while saving and comes back in onResume after the
                // preview, or in the failure branch below.
                photoLayout.setVisibility(View.INVISIBLE);
                frameOptionsLayout.setVisibility(View.GONE);
                // Snapshot of the framed picture as currently shown on screen
                mainLayout.setDrawingCacheEnabled(true);
                savedBitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
                mainLayout.setDrawingCacheEnabled(false);
                // The name holds the date and time to the second. Two saves in the same second
                // produce the same name, and the exists check below deletes the earlier file.
                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy_HHmmss");
                savedFileName = "Image-" + dateFormat.format(Calendar.getInstance().getTime()) + ".jpg";
                savedFile = new File(appFolder, savedFileName);
                if (savedFile.exists()) {
                    savedFile.delete();
                }
                outputStream = null;
                try {
                    outputStream = new FileOutputStream(savedFile);
                    // Quality 100 is the highest JPEG setting the compressor accepts. A failed
                    // write, such as on a full storage, shows only in compress's result.
                    boolean written = savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    // The stream is flushed and closed before the result is checked, so a failed
                    // compress still releases the file before the cleanup below.
                    outputStream.flush();
                    outputStream.close();
                    if (!written) {
                        throw new IOException("JPEG not written");
                    }
                    // The file is registered with the media store only after a write that
                    // succeeded.
                    addToGallery(savedFile.getAbsolutePath(), appContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing usable was saved: a partly written file goes, and no preview opens.
                    savedFile.delete();
                    photoLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(appContext, "Image not saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shows the loading screen's interstitial if ready, else this screen's own one
                if (adsEnabled) {
                    // adCounter is raised on each save while ads are on, whichever ad, if any, is
                    // shown.
                    adCounter++;
                    if (Dream_Loading.interstitialAd != null && Dream_Loading.interstitialAd.isLoaded()) {
                        Dream_Loading.interstitialAd.show();
                        // The listener is attached after show(); the preview starts only when the
                        // user closes the ad.
                        Dream_Loading.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // adShown is set only on this path, after the loading screen's ad
                                // is closed.
                                adShown = true;
                                previewIntent = new Intent(All_Photo_Edit.this, All_Photo_Preview.class);
                                previewIntent.putExtra("photoframes_path", savedFile.getAbsolutePath());
                                startActivity(previewIntent);
                            }
                        });
                        // Return skips the preview start below; here the preview is opened from
                        // the listener's onAdClosed() callback.
                        return;
                    } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        // This screen's own interstitial opens no preview, so the one below does.
                        previewIntent = new Intent(All_Photo_Edit.this, All_Photo_Preview.class);
                    } else {
                        previewIntent = new Intent(All_Photo_Edit.this, All_Photo_Preview.class);
                    }
                } else {
                    previewIntent = new Intent(All_Photo_Edit.this, All_Photo_Preview.class);
                }
                previewIntent.putExtra("photoframes_path", savedFile.getAbsolutePath());
                startActivity(previewIntent);
            }
        });
        // The own interstitial is created only when ads are on and the loading screen left none.
        // Otherwise interstitialAd stays null and saves use the loading screen's ad or none.
        if (adsEnabled && Dream_Loading.interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            String adUnitId = getResources().getString(R.string.Dream_Save_Big_Ad);
            interstitialAd.setAdUnitId(adUnitId);
            try {
                adRequest = new AdRequest.Builder().build();
                // Loading is asynchronous; until it finishes, isLoaded() is false and a save goes
                // straight to the preview.
                interstitialAd.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    // Cleared after closing so a later save doesn't reuse it; nothing loads a new
                    // one.
                    interstitialAd = null;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings back the photo strip hidden by a save, for example when returning from the
        // preview. On first start it is simply already visible.
        photoLayout.setVisibility(View.VISIBLE);
    }
}
