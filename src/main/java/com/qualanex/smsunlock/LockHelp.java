/*
 * Static help page: the fragment only inflates the lock_help layout into its container and keeps
 * no state of its own.
 */
package com.qualanex.smsunlock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LockHelp extends Fragment
{
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.lock_help,container,false);				
	}

	

	
}
