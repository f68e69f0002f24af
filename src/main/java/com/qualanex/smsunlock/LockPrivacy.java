/*
 * Shows the privacy layout as a plain activity. Its one button calls finish, which closes the
 * screen and returns to whatever was showing before it.
 */
package com.qualanex.smsunlock;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class LockPrivacy extends Activity
{
    private Button exitBut;
    @Override
    public void onCreate(Bundle savedInstanceState)
	{       
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_privacy);
		exitBut=(Button) findViewById(R.id.lock_helpButton);
		exitBut.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{
					finish();
				}			
				
			});
	}

}
