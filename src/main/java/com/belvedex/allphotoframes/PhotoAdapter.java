/*
 * Decodes each file path, in list order, into one inflated cell. The cell size is fixed when a
 * holder is made, and every bind decodes the file again.
 */
package com.belvedex.allphotoframes;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows each saved image, subsampled, in a cell half the screen width wide and a third of its
 * height high.
 */
public class PhotoAdapter extends RecyclerView.Adapter<FrameViewHolder> {

    Context context;
    ArrayList<String> photoPaths;
    int height, width;

    /**
     * Takes height before width, the reverse of FrameAdapter, so callers must pass them in this
     * order.
     */
    public PhotoAdapter(Context context, ArrayList<String> photoPaths, int height, int width) {
        this.context = context;
        this.photoPaths = photoPaths;
        this.height = height;
        this.width = width;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameViewHolder holder = new FrameViewHolder(LayoutInflater.from(context).inflate(R.layout.frames_adapter, parent, false));
        // A 1080 by 1920 screen gives 540 by 640 px cells.
        holder.frameImage.getLayoutParams().width = width / 2;
        holder.frameImage.getLayoutParams().height = height / 3;
        return holder;
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 keeps one pixel in four each way: a 4000 by 3000 photo decodes as
        // 1000 by 750, a sixteenth of the memory.
        options.inSampleSize = 4;
        // A file that cannot be decoded gives null, which leaves the cell empty.
        holder.frameImage.setImageBitmap(BitmapFactory.decodeFile(photoPaths.get(position), options));
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }
}
