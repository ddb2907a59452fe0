/*
 * Holds the image view of one frames grid item, looked up once when the holder is created.
 */
package com.belvedex.allphotoframes;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class FrameViewHolder extends RecyclerView.ViewHolder {
		
	public ImageView frameImage;
	
	public FrameViewHolder( final View itemView) {
		super(itemView);
		
		frameImage = itemView.findViewById(R.id.frames_adapter_image);
		
	}	
}
