/*
 * Turns touches on a RecyclerView into item click and long-press callbacks carrying the adapter
 * position. Each intercepted event is fed to a GestureDetector. A confirmed single tap fires
 * onItemClick from onInterceptTouchEvent, and the detector's long-press callback fires
 * onItemLongClick. Touches are never intercepted, so scrolling and child views still receive them.
 */
package com.belvedex.allphotoframes;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchClickListener implements RecyclerView.OnItemTouchListener {

    View touchedView;
    private GestureDetector gestureDetector;
    private ItemClickCallback clickListener;


    public ItemTouchClickListener(Context context, final RecyclerView recyclerView, final ItemClickCallback onItemClickListener) {
        clickListener = onItemClickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning true marks a completed tap, which onInterceptTouchEvent turns into a
                // click on the child under the finger.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                // The child is looked up again from the press coordinates, because the long press
                // fires after the down event was handled.
                touchedView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (touchedView != null && onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(touchedView, recyclerView.getChildAdapterPosition(touchedView));
                }
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        touchedView = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // The detector only sees the event when a child lies under it, so taps on empty space are
        // not reported.
        if (touchedView != null && clickListener != null && gestureDetector.onTouchEvent(motionEvent)) {
            clickListener.onItemClick(touchedView, view.getChildAdapterPosition(touchedView));
        }
        // Returning false leaves every touch to normal handling.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ItemClickCallback {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

}
