/*
 * Shows one saved image full-screen from the path passed in the "photoframes_path" extra, with
 * share, home and delete buttons sized from the screen width. onCreate measures the screen, sizes
 * the button cells and icons, checks the network once into isConnected, wires the listeners, and
 * then decodes the image. isConnected gates both the banner ad and sharing, and when offline the
 * share button opens a notice dialog instead. Deleting removes the file, asks the media scanner to
 * rescan its path, and drops the path from My_Photo_Creations' static list before closing. The
 * banner view, when one exists, is paused, resumed and destroyed along with the activity.
 */
package com.belvedex.allphotoframes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class All_Photo_Preview extends AppCompatActivity {

    Context context;
    ImageView previewImage;
    RelativeLayout previewLayout;

    DisplayMetrics displayMetrics;
    int screenWidth, screenHeight;
    String imagePath;

    RelativeLayout shareLayout, homeLayout, deleteLayout;

    TextView deleteTitle;

    Bitmap bitmap;

    boolean isConnected;
    NetworkChecker networkChecker;
    Button yesButton, noButton;

    Dialog deleteDialog, noInternetDialog;

    TextView noInternetTitle;
    Button exitButton;

    ImageView shareImage, homeImage, deleteImage;


    /**
     * Stays null until loadBannerAd runs, which only happens when online, so the lifecycle methods
     * check it for null first.
     */
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Builds a new banner on each call and clears the container first, so afterwards the container
     * holds just this banner. It must run after adContainer has been laid out, which is why
     * onCreate posts it.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Dream_Banner_Ad));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to density-independent units for the adaptive
     * banner size. An unmeasured container reads 0, so the full screen width is used instead; for
     * example, 1080 px at density 2.75 gives (int) 392.7 = 392.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }







    /**
     * Shows a non-cancellable notice whose width is the screen width divided by 1.2 (1080 px gives
     * 900 px) and whose height wraps its content. Its single button only dismisses it. The share
     * button calls this when isConnected is false.
     */
    public void showNoInternetDialog() {
        noInternetDialog = new Dialog(this);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.photoframe_no_internet);
        noInternetDialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        noInternetDialog.show();
        noInternetDialog.setCancelable(false);


        noInternetTitle = noInternetDialog.findViewById(R.id.photoframe_no_internet_title_text);
        noInternetTitle.setText("No Internet!");


        exitButton = noInternetDialog.findViewById(R.id.photoframe_no_internet_exit_button);
        exitButton.setText("OK");


        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                noInternetDialog.dismiss();
            }
        });

    }



    /**
     * Just finishes, so whatever screen is below this one on the back stack shows again.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoframe_preview);


        // Screen size in pixels; every button, icon and dialog on this screen is sized as a
        // fraction of screenWidth.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        // Each button cell is a square a quarter of the screen wide, for example 270 px on a 1080
        // px screen.
        shareLayout = findViewById(R.id.photoframe_preview_share_rel);
        shareLayout.getLayoutParams().width = screenWidth / 4;
        shareLayout.getLayoutParams().height = screenWidth / 4;


        homeLayout = findViewById(R.id.photoframe_preview_home_rel);
        homeLayout.getLayoutParams().width = screenWidth / 4;
        homeLayout.getLayoutParams().height = screenWidth / 4;

        deleteLayout = findViewById(R.id.photoframe_preview_delete_rel);
        deleteLayout.getLayoutParams().width = screenWidth / 4;
        deleteLayout.getLayoutParams().height = screenWidth / 4;

        shareImage = findViewById(R.id.photoframe_preview_share_image);
        homeImage = findViewById(R.id.photoframe_preview_home_image);
        // The home icon is a square one eighth of the width. The share and delete icons use
        // width/14 by width/10, a taller shape of 77 by 108 px at 1080 px with integer division.
        homeImage.getLayoutParams().width = screenWidth / 8;
        homeImage.getLayoutParams().height = screenWidth / 8;

        shareImage.getLayoutParams().width = screenWidth / 14;
        shareImage.getLayoutParams().height = screenWidth / 10;

        deleteImage = findViewById(R.id.photoframe_preview_delete_image);
        deleteImage.getLayoutParams().width = screenWidth / 14;
        deleteImage.getLayoutParams().height = screenWidth / 10;


        // Checked only once, here. The ad block and the share button both reuse this result, so
        // later connectivity changes are not seen by this screen.
        networkChecker = new NetworkChecker(this);
        isConnected = networkChecker.isConnected();


        /* Advertisement Code start */

        if (isConnected) {

            //banner Ad
            try {
                adContainer = findViewById(R.id.photoframe_ban);
                // Posting defers the load until after layout, so buildAdSize can read the
                // container's real width. Any exception here is swallowed and the preview opens
                // without an ad.
                adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                });

            } catch (Exception ignore) {
            }
            /* Advertisement Code end */
        }




        // Each tap builds a new confirmation dialog. Because it is not cancellable, it is left
        // only through its Yes or No buttons.
        deleteImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                deleteDialog = new Dialog(All_Photo_Preview.this);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.setContentView(R.layout.photoframe_dialog);
                deleteDialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
                deleteDialog.show();
                deleteDialog.setCancelable(false);


                deleteTitle = deleteDialog.findViewById(R.id.photoframe_dialog_title_text);
                deleteTitle.setText("delete preview ?");


                noButton = deleteDialog.findViewById(R.id.photoframe_dialog_cancel_button);
                noButton.setText("No");


                yesButton = deleteDialog.findViewById(R.id.photoframe_dialog_exit_button);
                yesButton.setText("Yes");


                yesButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        // imagePath is assigned later in onCreate, but it is already set by the
                        // time a user can tap Yes. The scan broadcast tells the media store about
                        // the path, and updatePhotoList removes the same string from the shared
                        // list so the grid refreshes behind this screen.
                        File file = new File(imagePath);
                        file.delete();
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        My_Photo_Creations.updatePhotoList(imagePath, true);
                        finish();


                    }
                });

                noButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        deleteDialog.cancel();

                    }
                });


            }
        });


        homeImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Closes this preview and opens the home page.
                finish();
                startActivity(new Intent(All_Photo_Preview.this, photoFrame_Home_page.class));
            }
        });


        shareImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The image is shared as a content URI from the FileProvider authority given here,
                // which has to match the provider the app declares. The text extra carries a store
                // link built from the package name.
                if (isConnected) {

                    String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setType("image/*");
                    shareintent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(All_Photo_Preview.this, "com.belvedex.allphotoframes.provider", new File(imagePath)));
                    shareintent.putExtra(Intent.EXTRA_TEXT, "Share URL : " + appLink);

                    startActivity(Intent.createChooser(shareintent, "Share Image via "));
                } else {
                    showNoInternetDialog();
                }


            }
        });


        previewLayout = findViewById(R.id.photoframe_preview_preview_rel);

        previewImage = findViewById(R.id.photoframe_preview_preview_image);
        context = this;

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Decodes at roughly a third of each dimension, and the decoder may round the factor down
        // to a power of two. This keeps memory low for large photos; a 3000 by 3000 file comes out
        // near 1000 or 1500 pixels per side.
        options.inSampleSize = 3;

        // Path of the image to show, share and delete; the creations grid puts it under this key
        // when opening this screen.
        imagePath = getIntent().getExtras().getString("photoframes_path");


        bitmap = BitmapFactory.decodeFile(imagePath, options);


        // decodeFile returns null when the file is missing or cannot be decoded, which leaves the
        // image view empty.
        if (bitmap != null) {
            previewImage.setImageBitmap(bitmap);
        }


    }


    @Override
    public void onDestroy() {
        // Releases the banner, if one was created, before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }



    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Pausing before super and resuming after super keeps the banner inactive while the
        // activity is not in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }




}
