/*
 * RecyclerView adapter over a list of ImageApp. Each row is a bare ImageView made in code and
 * filled by Glide from the picture's path. A tap is passed on as the row's adapter position. The
 * list is held by reference, not copied, so changes to it appear only after the caller notifies
 * the adapter.
 */
package com.qualanex.smsunlock;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Square thumbnails of the pictures for the grid; a tap reports its position to the listener.
 */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder>
{
	public interface Listener
	{
		void onClick(int i);
	}

	private Context context;
	private List<ImageApp> images;
	/**
	 * Optional: it stays null until setListener is called.
	 */
	private Listener listener;

	public ThumbAdapter(Context context, List<ImageApp> images)
	{
		this.context = context;
		this.images = images;
	}

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	@Override
	public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		ImageView view = new ImageView(context);
		// three columns: each thumbnail is a third of the grid's width high
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getMeasuredWidth() / 3));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return new ThumbHolder(view);
	}

	@Override
	public void onBindViewHolder(ThumbHolder holder, int position)
	{
		// The watch drawable shows while loading and again when loading fails, for example on an
		// empty or unreadable file.
		Glide.with(context).load(images.get(position).getPath()).apply(new RequestOptions().placeholder(R.drawable.watch).error(R.drawable.watch)).into((ImageView)holder.itemView);
	}

	@Override
	public int getItemCount()
	{
		return images.size();
	}

	class ThumbHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		ThumbHolder(View view)
		{
			super(view);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			// Taps that come before setListener is called are dropped.
			if (listener != null)
			{
				// getAdapterPosition is the row's current place, or RecyclerView.NO_POSITION (-1)
				// while the item is being removed. The listener receives that value unchanged.
				listener.onClick(getAdapterPosition());
			}
		}
	}
}
