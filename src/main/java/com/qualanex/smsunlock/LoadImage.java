/*
 * Process-wide singleton that lists the app's thief_pictures external directory and builds one
 * ImageApp per file. Each ImageApp holds the file's absolute path and a number parsed from its
 * file name.
 */
package com.qualanex.smsunlock;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public class LoadImage
{
	private Context context;
	public static LoadImage sLoadImage;

	public LoadImage(Context context)
	{
		this.context = context;

	}

	public static LoadImage get(Context context)
	{
		if (sLoadImage == null)
		{
			// It keeps the application context, so the static instance does not hold an activity
			// alive.
			sLoadImage = new LoadImage(context.getApplicationContext());
		}
		return sLoadImage;
	}

	public ArrayList<ImageApp> getImages()
	{
		ArrayList<ImageApp> img = new ArrayList<>();
		String destination = context.getExternalFilesDir("/thief_pictures").getAbsolutePath();
		File dirImage = new File(destination);
		// If the directory is missing, it is created and an empty list is returned.
		if (!dirImage.exists())
		{
			dirImage.mkdir();
		}
		else
		{

			File[] imagefiles = dirImage.listFiles();
			// The list follows the order of listFiles, which is not sorted.
			for (int i = 0; i < imagefiles.length; i++)
			{
				File singleImage = imagefiles[i];
				String name=MethodClass.getMethod(context).nameImage(singleImage.getName());
				// The name returned by nameImage must parse as a long, or Long.parseLong throws
				// NumberFormatException and no list is returned.
				img.add(new ImageApp(singleImage.getAbsolutePath(), Long.parseLong(name)));
			}

		}
		return img;
	}
}
