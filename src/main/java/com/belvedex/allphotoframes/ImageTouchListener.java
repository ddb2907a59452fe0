/*
 * Edits the touched ImageView's image matrix from touches. A first finger starts a drag, and a
 * second finger at least 10 px away switches to a zoom about the midpoint of the two fingers.
 * Lifting any finger stops both. Each move rebuilds the matrix from the copy saved when the
 * gesture began, so moves within one gesture do not stack up.
 */
package com.belvedex.allphotoframes;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the touched ImageView's image with one finger and zooms it with two, through the view's
 * image matrix.
 */
public class ImageTouchListener implements View.OnTouchListener {

    static final int NONE = 0, DRAG = 1, ZOOM = 2;

    Matrix matrix = new Matrix();
    Matrix startMatrix = new Matrix();
    PointF start = new PointF();
    PointF mid = new PointF();
    float startDistance;
    int mode = NONE;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starting from the view's current matrix lets a new gesture continue from where
                // the last one left the image.
                matrix.set(view.getImageMatrix());
                startMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // Fingers closer than 10 px are taken for one.
                if (startDistance > 10f) {
                    // Saving the matrix here makes a zoom that follows a drag scale the image
                    // where it was dragged to.
                    startMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either of two fingers ends the gesture, and the finger left on screen moves
            // nothing until a new first touch.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(startMatrix);
                    // The offset is the total distance from the first touch, applied to the saved
                    // matrix: a touch at (10, 10) moved to (30, 40) shifts the image by 20 and 30.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && distance(event) > 10f) {
                    // Fingers 20 px apart at the start and 40 px apart now give a scale of 2 about
                    // the saved midpoint. Below 10 px the last matrix stays.
                    float scale = distance(event) / startDistance;
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
        }
        view.setImageMatrix(matrix);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
