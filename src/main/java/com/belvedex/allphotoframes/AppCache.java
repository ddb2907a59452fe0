/*
 * Static state shared by every screen for the life of the process.
 */
package com.belvedex.allphotoframes;

import android.graphics.Bitmap;

/**
 * The frames the app offers and the photo last picked in the editor.
 */
public class AppCache {

    /**
     * Order matters: a position in a frame list picks the drawable at that index, so position 2 is
     * frame_green.
     */
    public static int[] frameResIds = {R.drawable.frame_red, R.drawable.frame_blue, R.drawable.frame_green};

    public static Bitmap selectedBitmap;
}
