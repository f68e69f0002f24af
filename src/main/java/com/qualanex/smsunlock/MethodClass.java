/*
 * A lazily created single instance tied to the application context. It cancels the app's
 * notifications, turns picture file names into capture times and readable dates, and trims the
 * picture folder. getImage and checkImageCount both rely on file names being epoch milliseconds.
 * checkImageCount reads the kept count from shared preferences and the picture list from
 * LoadImage, sorts it newest first and deletes whatever lies past the count.
 */
package com.qualanex.smsunlock;

import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Shared helpers for the intruder pictures, held once on the application context.
 */
public class MethodClass
{
	/**
	 * Public and non-final: App.main in the tests sets it to null, so the next getMethod binds to
	 * a fresh application.
	 */
	public static MethodClass sMethod;
	private Context context;

	private MethodClass(Context context)
	{
		this.context = context;
	}

	public static MethodClass getMethod(Context context)
	{
		if (sMethod == null)
		{
			// Only the first call builds the instance, and later contexts are ignored. The
			// application context is what gets stored, not the caller's.
			sMethod = new MethodClass(context.getApplicationContext());
		}
		return sMethod;
	}

	public void cancelNotify()
	{
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/**
	 * The file name without its extension, e.g. "1500000000000.jpg" gives "1500000000000".
	 */
	public String nameImage(String fileName)
	{
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}

	/**
	 * Epoch milliseconds, as text, shown as a date and time.
	 */
	public String getDateLong(String millis)
	{
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(Long.parseLong(millis)));
	}

	public ImageApp getImage(String path)
	{
		// The name must be all digits before the extension: "1500000000000.jpg" gives
		// 1500000000000, while "a.jpg" throws NumberFormatException.
		return new ImageApp(path, Long.parseLong(nameImage(new File(path).getName())));
	}

	/**
	 * Deletes the oldest pictures beyond the number stored under "countPicture"; nothing is
	 * deleted while that is not a number.
	 */
	public void checkImageCount()
	{
		int keep;
		try
		{
			// trim lets " 3 " parse as 3. Blank text, including the "" default when nothing is
			// stored, throws here and ends the method.
			keep = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("countPicture", "").trim());
		}
		catch (NumberFormatException e)
		{
			return;
		}
		List<ImageApp> images = LoadImage.get(context).getImages();
		Collections.sort(images, new Comparator<ImageApp>() {
				@Override
				public int compare(ImageApp first, ImageApp second)
				{
					// Arguments are compared in reverse, so larger millis come first and index 0
					// is the newest picture.
					return Long.compare(second.getName(), first.getName());
				}
			});
		// With keep 2 and names sorted to 4000, 3000, 2000, 1000, indices 2 and 3 are deleted,
		// leaving 4000 and 3000. A keep at or above the size deletes nothing.
		for (int i = keep; i < images.size(); i++)
		{
			new File(images.get(i).getPath()).delete();
		}
	}
}
