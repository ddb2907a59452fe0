/*
 * Binds the drawable ids it is given, in order, to rows of one inflated layout. The cell size is
 * fixed once per holder in onCreateViewHolder, and binding only swaps the image.
 */
package com.belvedex.allphotoframes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows one frame image a row, each a third of the screen width wide and a fifth of its height
 * high.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameViewHolder> {

    Context context;
    int[] frameResIds;
    int width, height;

    public FrameAdapter(Context context, int[] frameResIds, int width, int height) {
        this.context = context;
        this.frameResIds = frameResIds;
        this.width = width;
        this.height = height;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameViewHolder holder = new FrameViewHolder(LayoutInflater.from(context).inflate(R.layout.frames_adapter, parent, false));
        // The size is set here, not on bind, because a recycled holder keeps it. A 1080 by 1920
        // screen gives 360 by 384 px cells, and integer division drops any remainder.
        holder.frameImage.getLayoutParams().width = width / 3;
        holder.frameImage.getLayoutParams().height = height / 5;
        return holder;
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        // The position indexes the array directly, so getItemCount must read the same array.
        holder.frameImage.setImageResource(frameResIds[position]);
    }

    @Override
    public int getItemCount() {
        return frameResIds.length;
    }
}
