/*
 * Lists the app's saved .jpg creations in a two-column staggered grid and opens a preview on tap.
 * onCreate clears the static photoPaths and refills it from the folder named after the app in
 * external storage, then shows either the grid or a no-files text. The list, adapter, grid and
 * empty text are static so that updatePhotoList can change them from the preview screen after a
 * delete. A banner ad is loaded only when the network is available at creation.
 */
package com.belvedex.allphotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class My_Photo_Creations extends AppCompatActivity {

    /**
     * Static and assigned in onCreate, so updatePhotoList can reach them without an instance.
     */
    static RecyclerView photoList;
    static RecyclerView.Adapter photoAdapter;
    static ArrayList<String> photoPaths = new ArrayList<>();


    File photoDirectory;
    String[] fileNames;


    DisplayMetrics displayMetrics;
    int screenWidth, screenHeight;

    NetworkChecker networkChecker;

    static File selectedFile;
    Intent previewIntent;

    static String selectedPath;

    static int selectedPosition;

    static TextView noFilesText;


    /**
     * Adds or removes one path, then refreshes the grid and the empty-text visibility. remove
     * drops only the first equal string and leaves the list unchanged if the path is absent. The
     * list is changed before the try block, so if the views or adapter are not set yet, the
     * exception is swallowed but the change remains. Removing the last path leaves size 0, which
     * hides the grid and shows the empty text.
     */
    public static void updatePhotoList(String path, boolean toDelete) {
        if (toDelete)
            photoPaths.remove(path);
        else
            photoPaths.add(path);
        try {
            photoAdapter.notifyDataSetChanged();
            if (photoPaths.size() >= 1) {
                photoList.setVisibility(View.VISIBLE);
                noFilesText.setVisibility(View.GONE);
            } else {
                photoList.setVisibility(View.GONE);
                noFilesText.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignore) {
        }
    }


    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Builds a new banner on each call, clearing the container first. It runs from a post so the
     * container has been laid out before it is sized.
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
     * An unmeasured container width of 0 falls back to the screen width in pixels, which is then
     * divided by density; for example, 1440 px at density 3.5 gives (int) 411.4 = 411.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myphotoframecreations);


        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        photoList = findViewById(R.id.myphotoframecreations_recyclerview);

        noFilesText = findViewById(R.id.nofiles_text);
        // The empty-state text is a square half the screen wide.
        noFilesText.getLayoutParams().width = screenWidth / 2;
        noFilesText.getLayoutParams().height = screenWidth / 2;


        networkChecker = new NetworkChecker(this);

        if (networkChecker.isConnected()) {
            try {
                adContainer = findViewById(R.id.photoframe_ban);
                adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                });

            } catch (Exception ignore) {
            }

        }

        // Cleared first because the static list would otherwise keep paths from an earlier visit.
        photoPaths.clear();
        photoDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.Dream_App_Name));

        if (photoDirectory.isDirectory()) {

            // The folder path joins the external storage root with the app-name string resource.
            fileNames = photoDirectory.list();
            // list gives null when the folder can't be read, and then nothing is listed.
            for (int i = 0; fileNames != null && i < fileNames.length; i++) {
                // Only names ending in lowercase ".jpg" are kept, and each full path is the folder
                // path plus "/" plus the name.
                if (fileNames[i].endsWith(".jpg"))
                    photoPaths.add(photoDirectory.toString() + "/" + fileNames[i]);
            }
        }


        if (photoPaths.size() >= 1) {
            photoList.setVisibility(View.VISIBLE);
            noFilesText.setVisibility(View.GONE);
        } else {
            photoList.setVisibility(View.GONE);
            noFilesText.setVisibility(View.VISIBLE);
        }


        photoList.setHasFixedSize(true);
        photoList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter is sized from the static screen dimensions held on photoFrame_Home_page, not
        // from the values measured here.
        photoAdapter = new PhotoAdapter(this, photoPaths, photoFrame_Home_page.screenHeight, photoFrame_Home_page.screenWidth);
        photoList.setAdapter(photoAdapter);
        photoList.addOnItemTouchListener(new ItemTouchClickListener(this, photoList, new ItemTouchClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {

                // position comes from getChildAdapterPosition and indexes photoPaths. The path
                // goes to the preview under "photoframes_path", the key that screen reads. The
                // selected file, path and position are also kept in statics.
                selectedFile = new File(photoPaths.get(position));
                selectedPath = photoPaths.get(position);

                previewIntent = new Intent(My_Photo_Creations.this, All_Photo_Preview.class);
                selectedPosition = position;
                previewIntent.putExtra("photoframes_path", selectedPath);
                startActivity(previewIntent);

            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {


            }
        }));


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
