/*
 * Statics that the home page writes just before it starts the editor, which reads them.
 */
package com.belvedex.allphotoframes;

import android.graphics.Bitmap;

/**
 * What the home page hands on to the editor: the chosen frame's index and the photo to show.
 */
public class AppConstants {

    public static int selectedFrame;

    public static Bitmap savedBitmap;
}
