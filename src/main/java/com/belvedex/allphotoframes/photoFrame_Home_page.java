/*
 * Reads the display size into static fields, then shows the frames in a three-column grid whose
 * cells are a third of that width. A tap on a frame stores its position and the last picked photo
 * (AppCache.selectedBitmap) in AppConstants, then starts the editor. The creations button starts
 * My_Photo_Creations. The statics must be written before each startActivity, since the new screen
 * is created after them.
 */
package com.belvedex.allphotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Home page: the frames to choose from, and the way to My Creations. The screen size it reads is
 * kept for the screens opened after it.
 */
public class photoFrame_Home_page extends AppCompatActivity {

    /**
     * Rewritten on every onCreate, and 0 until this page has been created once.
     */
    public static int screenWidth, screenHeight;

    RecyclerView framesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoframe_home_page);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        framesList = findViewById(R.id.photoframe_home_recyclerview);
        // Three columns match FrameAdapter's width / 3 cells, so three frames fill one row.
        framesList.setLayoutManager(new GridLayoutManager(this, 3));
        framesList.setAdapter(new FrameAdapter(this, AppCache.frameResIds, screenWidth, screenHeight));
        framesList.addOnItemTouchListener(new ItemTouchClickListener(this, framesList, new ItemTouchClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The editor shows this frame over the photo picked there last.
                AppConstants.selectedFrame = position;
                // This copies the reference, not the pixels, so both fields point at one Bitmap,
                // and null stays null.
                AppConstants.savedBitmap = AppCache.selectedBitmap;
                startActivity(new Intent(photoFrame_Home_page.this, All_Photo_Edit.class));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        findViewById(R.id.photoframe_home_creations_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(photoFrame_Home_page.this, My_Photo_Creations.class));
            }
        });
    }
}
