package adrt;

import android.content.Context;

/**
 * Stand-in for the on-device IDE's log bridge, which no registry serves. The app calls
 * onContext at the start of its activities; here there is no IDE to hand the log to, so it
 * does nothing.
 */
public class ADRTLogCatReader
{
	public static void onContext(Context context, String idePackage)
	{
	}
}
