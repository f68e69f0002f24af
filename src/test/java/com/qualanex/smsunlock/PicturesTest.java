/*
 * Tests the picture grid on the main screen's first page and the detail screen it opens. Each test
 * fills the picture folder with empty .jpg files named by epoch milliseconds, builds the main
 * screen with App.main, taps thumbnails through tap and follows the intents to ImageDetail.
 * detailOf adds two more pictures so the one asked for is among several.
 */
package com.qualanex.smsunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest
{
	private File dir;

	@Before
	public void pictureFolder()
	{
		// getExternalFilesDir creates the folder when it is missing.
		dir = App.context().getExternalFilesDir("/thief_pictures");
	}

	private File picture(long millis) throws Exception
	{
		File file = new File(dir, millis + ".jpg");
		// Empty files are enough, because the tests check paths, names and dates, not image
		// content.
		file.createNewFile();
		return file;
	}

	/** Taps the thumbnail at that place in the grid and returns the intent that the tap starts. */
	private static Intent tap(AppCompatActivity main, int position)
	{
		RecyclerView grid = (RecyclerView) main.findViewById(R.id.app_list);
		// Rows are laid out only after the pictures load, so the test polls until the holder
		// exists.
		App.waitUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
		grid.findViewHolderForAdapterPosition(position).itemView.performClick();
		return App.nextStarted(main);
	}

	@Test
	public void gridListsNewestFirstAndTapsOpenThatPicture() throws Exception
	{
		// The files are created out of order, so only sorting can give the newest-first grid.
		File second = picture(1500000300000L), fourth = picture(1500000100000L), first = picture(1500000400000L), third = picture(1500000200000L);
		AppCompatActivity main = App.main();
		File[] newestFirst = {first, second, third, fourth};
		for (int i = 0; i < newestFirst.length; i++)
		{
			Intent detail = tap(main, i);
			assertEquals(ImageDetail.class.getName(), detail.getComponent().getClassName());
			// The tapped row's path is handed to the detail screen under EXTRA_PATH.
			assertEquals(newestFirst[i].getPath(), detail.getStringExtra(ImageDetailFragment.EXTRA_PATH));
		}
		// With pictures present, the empty text is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.empty_textview).getVisibility());
	}

	@Test
	public void emptyTextShowsWithoutPictures()
	{
		AppCompatActivity main = App.main();
		// The empty text appears once loading finds no files, so the test polls for it.
		App.waitUntil(() -> main.findViewById(R.id.empty_textview).getVisibility() == View.VISIBLE);
	}

	/** The detail screen as a tap on the picture opens it. */
	private Activity detailOf(File picture) throws Exception
	{
		picture(1500000100000L);
		picture(1500000200000L);
		AppCompatActivity main = App.main();
		// There is no upper bound: if no row carries the path, tap's wait fails the test once the
		// position runs past the grid.
		for (int i = 0; ; i++)
		{
			Intent detail = tap(main, i);
			if (picture.getPath().equals(detail.getStringExtra(ImageDetailFragment.EXTRA_PATH)))
			{
				return App.start(detail);
			}
		}
	}

	@Test
	public void detailShowsThatPictureWithItsDateAndTwoTapsShowTheBar() throws Exception
	{
		File picture = picture(1500000300000L);
		AppCompatActivity detail = (AppCompatActivity) detailOf(picture);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
		// instantiateItem returns the fragment already made for the current page.
		Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		assertEquals(picture.getPath(), shown.getArguments().getString(ImageDetailFragment.EXTRA_PATH));
		// The expected text comes from getDateLong with the same millis, so the check holds under
		// any locale or time zone.
		assertEquals(MethodClass.getMethod(detail).getDateLong("1500000300000"), ((TextView) shown.getView().findViewById(R.id.image_detailTextView)).getText().toString());
		// Taps on the pager toggle the action bar: the first hides it, and the second shows it
		// again.
		pager.performClick();
		assertTrue(!detail.getSupportActionBar().isShowing());
		pager.performClick();
		assertTrue(detail.getSupportActionBar().isShowing());
	}

	@Test
	public void shareSendsThePicture() throws Exception
	{
		File picture = picture(1500000300000L);
		Activity detail = detailOf(picture);
		assertTrue(shadowOf(detail).clickMenuItem(R.id.share));
		Intent share = App.nextStarted(detail);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The picture is shared as image/jpeg, with its file URI in EXTRA_STREAM.
		assertEquals("image/jpeg", share.getType());
		assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
