/*
 * Renders one pager page: a banner ad, the picture loaded with Glide, and a text showing the
 * picture's formatted date. newInstance packs a path and a second string into the arguments.
 * onCreate uses the path to fetch the ImageApp record through MethodClass, and onCreateView reads
 * that record's name and path.
 */
package com.qualanex.smsunlock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ImageDetailFragment extends Fragment
{

	/**
	 * ImageDetail also reads this key as an intent extra to choose its starting page.
	 */
	static final String EXTRA_PATH = "image.example";
	static final String EXTRA_NAME = "name.example";
	private AdView mAdView;
	private ImageApp image;

	public static ImageDetailFragment newInstance(String path, String name)
	{
		Bundle arg = new Bundle();
		arg.putString(EXTRA_PATH, path);
		arg.putString(EXTRA_NAME, name);
		ImageDetailFragment fragment = new ImageDetailFragment();
		fragment.setArguments(arg);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only the path argument is read; the name and path shown in the view come from the record
		// returned by this lookup.
		String imagePath = getArguments().getString(EXTRA_PATH);
		image = MethodClass.getMethod(getActivity()).getImage(imagePath);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		// attachToRoot is false because the pager attaches the page view itself.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_detail, viewGroup, false);
		//admob banner
		MobileAds.initialize(getActivity(), getString(R.string.id_unit));
		mAdView = (AdView)view.findViewById(R.id.admobViewdetail);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);



		ImageView imageview = (ImageView)view.findViewById(R.id.image_detail);
		TextView textView = (TextView)view.findViewById(R.id.image_detailTextView);

		// The name is a number; as a string it is formatted by getDateLong, the same way
		// ImageDetail builds the fragment's second argument.
		String dateName=String.valueOf(image.getName());
		
		String outImageDate=MethodClass.getMethod(getActivity()).getDateLong(dateName);

		textView.setText(outImageDate);
		// FIT_XY stretches the picture to fill the view and ignores its aspect ratio.
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);


		RequestOptions options = new RequestOptions();
		// The same drawable is shown while loading and when the path cannot be loaded.
		options.placeholder(R.drawable.watch);
		options.error(R.drawable.watch);


		Glide.with(getActivity()).setDefaultRequestOptions(options).load(image.getPath()).into(imageview);
		return view;
	}

}
