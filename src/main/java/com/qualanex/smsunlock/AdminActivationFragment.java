/*
 * Builds the setup page that asks for device-administrator rights. onCreateView inflates the
 * admin_activation layout and titles its collapsing toolbar. It then records in the default shared
 * preferences that the page has been shown, and wires the page's button to the system's
 * add-device-admin screen for this app's receiver.
 */
package com.qualanex.smsunlock;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Setup page that opens the system screen activating DeviceLockAdmin. Once shown, the next tap
 * on Next in IntroClass leads on to PasswordFragment.
 */
public class AdminActivationFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.admin_activation,container,false);
		CollapsingToolbarLayout toolbarLayout=(CollapsingToolbarLayout)view.findViewById(R.id.toolbar_layout_activation);
		toolbarLayout.setTitle(getString(R.string.title_admin_activation));
		// The flag is written every time the view is built, before and regardless of any tap on
		// the button. apply saves it in the background.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(IntroClass.isAdminVisible, true).apply();
		Button activateBut=(Button) view.findViewById(R.id.activate_admin_button);
		activateBut.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{
					Intent intent=new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
					// The component is DeviceLockAdmin in this app's package. The tests compare
					// the extra with new ComponentName(context, DeviceLockAdmin.class).
					intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(getActivity(), DeviceLockAdmin.class));
					intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.activation_detail));
					// Plain startActivity rather than startActivityForResult, so this page never
					// learns whether the user agreed.
					startActivity(intent);
				}
			});
		return view;
	}
}
