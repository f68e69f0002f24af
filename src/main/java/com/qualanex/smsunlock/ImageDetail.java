/*
 * Shows the captured pictures in a full-screen swipeable pager with one fragment per image,
 * opening on the image whose path arrives in the intent extra. The image list is loaded once in
 * onCreate, and the adapter, the start-position search and the share menu all index into it by
 * pager position. A touch listener turns a touch without movement into a click, and the click
 * listener toggles the action bar on every second tap. A page-change listener, attached only
 * between onResume and onPause, resets the tap count and hides the bar whenever the pages scroll.
 */
package com.qualanex.smsunlock;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.List;

public class ImageDetail  extends AppCompatActivity
{

	 private   ViewPager mViewPager;
     /**
      * A snapshot of the picture directory, rebuilt by LoadImage on each call; a picture saved
      * while this screen is open does not appear until the activity is created again.
      */
     private List<ImageApp> imagelist;
	private    File targetDirectory;
	private    String targetPath;
	/**
	 * Clicks counted since the last toggle; it is reset to 0 by a toggle and by any page scroll.
	 */
	private int tapCount;
	private ActionBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		imagelist = LoadImage.get(this).getImages();
		mViewPager = new ViewPager(this);
		// The pager is built in code, so it gets an id from resources; FragmentStatePagerAdapter
		// adds its page fragments into the container with that id.
		mViewPager.setId(R.id.viewPager);
		setContentView(mViewPager);
		FragmentManager fm = getSupportFragmentManager();
		// The state adapter keeps only the pages near the current one alive and saves the state of
		// the others, so a long list does not hold every page in memory.
		mViewPager.setAdapter(new FragmentStatePagerAdapter(fm){

				@Override
				public Fragment getItem(int position)
				{
					String path = imagelist.get(position).getPath();
					String name = String.valueOf(imagelist.get(position).getName());
					// The second argument is the formatted date built from the image's numeric
					// name, not the raw name.
					return ImageDetailFragment.newInstance(path,MethodClass.getMethod(getApplication()).getDateLong(name));
				}

				@Override
				public int getCount()
				{
					return imagelist.size();
				}
				
			});
			//pager position start
		String imagePath = getIntent().getStringExtra(ImageDetailFragment.EXTRA_PATH);
		// This is a linear search by path. If nothing matches, including a null extra (equals on
		// null is false), the pager stays at item 0.
		for (int i = 0; i < imagelist.size(); i++)
		{
			if (imagelist.get(i).getPath().equals(imagePath))
			{
				mViewPager.setCurrentItem(i);
				break;
			}
		}
		// Returning false lets the pager still handle swipes. Only a DOWN followed by an UP with
		// no MOVE in between counts as a tap, and performClick then reaches the click listener
		// below.
		mViewPager.setOnTouchListener(new View.OnTouchListener(){

				private boolean moved;

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{

					if(event.getAction() == MotionEvent.ACTION_DOWN){
						moved=false;
					}
					if(event.getAction() == MotionEvent.ACTION_MOVE){
						moved=true;
					}
					if(event.getAction() == MotionEvent.ACTION_UP){
						if(!moved){
						v.performClick();}
					}
					return false;
				}			
				
			});
		
		
		//pager position end

		bar = getSupportActionBar();
		// The bar starts hidden and is shown only by taps.
		bar.hide();

		// every second tap toggles the action bar
		mViewPager.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{

					tapCount++;
					// For example, the first tap makes the count 1 and does nothing; the second
					// makes it 2, resets it to 0 and flips the bar.
					if (tapCount == 2)
					{
						tapCount = 0;
						if (!bar.isShowing())
						{
							bar.show();

							bar.setTitle(R.string.title_detail_image);
						}
						else
						{
							bar.hide();
						}
					}

				}			
				
			});

	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.detail_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		targetPath = getExternalFilesDir("/thief_pictures").getAbsolutePath();
		targetDirectory = new File(targetPath);
		// The share target is the page currently visible, looked up by its position in the same
		// list the adapter uses.
		int position = mViewPager.getCurrentItem();
		String pathSource = imagelist.get(position).getPath();
		File imageFile = new File(pathSource);
		switch (item.getItemId())
		{
			case R.id.share:
				// If the file is gone, nothing is sent, but the method still returns true so the
				// item counts as handled.
				if (imageFile.exists())
				{
					
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
					startActivity(share);
				}
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
		}



	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The listener is added here and removed in onPause, so it is registered once while the
		// screen is visible instead of piling up a copy on each resume.
		mViewPager.addOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mViewPager.removeOnPageChangeListener(pageChangeListener);
	}

	/**
	 * ViewPager OnPageChangeListener
	 */
	private ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageSelected(int position)
		{
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			// Any scroll, even a partial drag, restarts the tap counting and hides the bar.
			tapCount = 0;
			if (bar.isShowing())
			{
				bar.hide();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{

		}
	};
	
	
//end OnPageChangeListener
	
	
}
