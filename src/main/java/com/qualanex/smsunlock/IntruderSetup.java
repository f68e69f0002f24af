/*
 * Settings page for intruder capture. Two buttons each open a number-picker dialog with a range of
 * 0 to 50. The chosen value is shown in the button's text and saved as a string in the default
 * SharedPreferences, under "count" for failed attempts and "countPicture" for images kept. A
 * helper asks for the camera permission and shows a non-cancelable explanation dialog first when
 * Android says a rationale is due.
 */
package com.qualanex.smsunlock;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

public class IntruderSetup extends Fragment
{
	/**
	 * The button's text doubles as a live display of the value picked in its dialog.
	 */
	private Button wrongTimeText;
	private Button imageCountText;
	private SharedPreferences share;
	private TextView statusText;
	/**
	 * The request code passed to requestPermissions; the result comes back to the hosting
	 * activity's permission callback with this code.
	 */
	private static int CAMERA_PERMISSION=2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.intruder_layout,container,false);
		
		wrongTimeText=(Button) view.findViewById(R.id.wrong_times);
		imageCountText=(Button) view.findViewById(R.id.image_count_kept);
		statusText=(TextView) view.findViewById(R.id.intruder_layoutTextView);
		// These are the same default preferences IntroClass reads, so values saved here are
		// visible across the app.
		share=PreferenceManager.getDefaultSharedPreferences(getActivity());
		CollapsingToolbarLayout toolbarLayout=(CollapsingToolbarLayout)view.findViewById(R.id.toolbar_layout_activation);
		toolbarLayout.setTitle(getString(R.string.startup_intruder_title));
		wrongTimeText.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{
					wrongTimeNumber();
				}		
				
			});
			
			imageCountText.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v)
					{
						imageCountNumber();
					}

					
				
			});
		return view;
	}

	private void requestPermission()
	{
		// Does nothing when the camera permission is already granted.
		if(ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
			// Android reports that a rationale should be shown when the user has denied the
			// permission before without blocking further prompts.
			if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),Manifest.permission.CAMERA)){
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
	         	// Because the dialog cannot be cancelled, OK is the only way out, and OK always
	         	// starts the system request.
	         	builder.setMessage(R.string.request_camera_permission)
				.setTitle(R.string.dialog_title)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
							dialog.dismiss();
						}
					});
						
					AlertDialog dialog = builder.create();
					dialog.show();
			}else{
				// No explanation is needed here, so the system prompt is shown directly.
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
			}
		}
	}

	/**
	 * Failed-attempt picker. The value is written into the button text as it changes, and Done
	 * saves it as text under "count".
	 */
	public void wrongTimeNumber(){
		AlertDialog.Builder build=new AlertDialog.Builder(getActivity());
		// The view is inflated without a parent because the dialog supplies its own container
		// through setView.
		View view=getActivity().getLayoutInflater().inflate(R.layout.number_picker_dialog,null);
		build.setTitle(getString(R.string.startup_intruder_failed_attemp));
		build.setMessage(getString(R.string.summary_wrong_times));
		build.setView(view);
		NumberPicker number=(NumberPicker) view.findViewById(R.id.dialog_number_picker);
		number.setMaxValue(50);
		// The picker opens at 0, not at the stored value, since nothing sets its current value.
		number.setMinValue(0);
		// Without wrapping, scrolling below 0 or above 50 stops at the ends instead of jumping
		// across.
		number.setWrapSelectorWheel(false);
		number.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal)
				{
					// picker.getValue() is the new value, the same as newVal.
					wrongTimeText.setText(String.valueOf(picker.getValue()));
				}			
					
			});
		build.setPositiveButton("Done", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Only Done stores the value. Closing the dialog any other way leaves the
					// button showing the picked number while the stored one is unchanged. Readers
					// of "count" must parse the saved string.
					share.edit().putString("count", String.valueOf(number.getValue())).apply();
				}
			});
		build.create().show();
	}
	/**
	 * Same picker for the number of images kept. It writes into its own button's text, and Done
	 * saves it under "countPicture".
	 */
	public void imageCountNumber(){
		// This dialog has no message text, unlike the failed-attempt picker.
		AlertDialog.Builder build=new AlertDialog.Builder(getActivity());
		View view=getActivity().getLayoutInflater().inflate(R.layout.number_picker_dialog,null);
		build.setTitle(getString(R.string.title_count_kept_image_intruder));
		build.setView(view);
		NumberPicker number=(NumberPicker) view.findViewById(R.id.dialog_number_picker);
		number.setMaxValue(50);
		number.setMinValue(0);
		number.setWrapSelectorWheel(false);
		number.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal)
				{
					imageCountText.setText(String.valueOf(picker.getValue()));
				}			
					
			});
		build.setPositiveButton("Done", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Same rules as "count": the value is stored as a string and only when Done is
					// pressed.
					share.edit().putString("countPicture", String.valueOf(number.getValue())).apply();
				}
			});
		build.create().show();
	}

}
