/*
 * Binds ImageApp items to the platform's one-line list row, which shows each item's toString text.
 */
package com.qualanex.smsunlock;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List adapter over the pictures, giving getItem and clear.
 */
public class ImageAdapter extends ArrayAdapter<ImageApp>
{
	public ImageAdapter(Context context, List<ImageApp> images)
	{
		super(context, android.R.layout.simple_list_item_1, images);
	}
}
