/*
 * Shows a four-digit PIN pad that unlocks the app. Each digit press appends the button's label to
 * userEntered and mirrors it into passT. When the length reaches PIN_LENGTH, isLoginCorrect
 * compares passT with the "passPref" value in the default shared preferences. A match opens
 * PagerAcrivity and finishes this screen; a mismatch plays a shake animation whose end listener
 * clears the entry. A background thread reads the "firstStart" flag and posts the intro launch
 * back to the UI thread, and on samsung devices at API 17 a dialog is shown and the screen closes
 * after three seconds.
 */
package com.qualanex.smsunlock;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class LoginActivity extends AppCompatActivity 
{
	/**
	 * Number of digits collected before the entry is checked; presses beyond it are ignored until
	 * the entry is cleared.
	 */
	private int PIN_LENGTH = 4;
	/**
	 * Digits typed so far; the digit listeners append to it and DeleteClickListener first resyncs
	 * it from passT.
	 */
	private String userEntered;
	private String userEntered1;
	/**
	 * Holds the result of the most recent isLoginCorrect call.
	 */
	private boolean isActive;
	private Animation shakeAnimation;
	private EditText passT ;
	private SharedPreferences share;
	private AdView mAdView;
	/**
	 * Static handle to the activity most recently created; onCreate overwrites it each time.
	 */
	static LoginActivity instance;
	private Button button0, button1, button2, button3, button4, 
	button5, button6, button7, button8, button9;
	private InputMethodManager input;
	
	protected ImageButton buttonDeleteOne;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) 
	    {
			ADRTLogCatReader.onContext(this, "com.aide.ui");
			super.onCreate(savedInstanceState);
			
			instance = this;
			
			// Starts as empty so that the first press gives "1" rather than "null1" when the text
			// is concatenated.
			userEntered= "";
			userEntered1= "";
			
			// The same default preferences that isLoginCorrect reads "passPref" from.
			share = PreferenceManager.getDefaultSharedPreferences ( this);
			setContentView(R.layout.log);
			
			input = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// Keeps the soft keyboard hidden, since digits come only from the on-screen buttons.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			mAdView = (AdView)findViewById(R.id.mobView);
			AdRequest adRequest = new AdRequest.Builder().
				build();
			mAdView.loadAd(adRequest);

			//shake animation for the wrong PIN
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.incorrect_pass_shake); 
			// Three repeats means the shake plays four times, and onAnimationEnd fires only after
			// the last one.
			shakeAnimation.setRepeatCount(3);

			passT = (EditText) this.findViewById(R.id.pinBox0);
	
			// shows the intro screen on the first start
			new Thread(new FirstStartLauncher()).start();
			
			buttonDeleteOne = (ImageButton) findViewById(R.id.btdeletetextone);
			buttonDeleteOne.setOnClickListener(new DeleteClickListener());
			// startsWith is case-sensitive, so only a manufacturer string beginning with lowercase
			// "samsung" matches, and only at exactly API level 17.
			if (Build.MANUFACTURER.startsWith("samsung") && android.os.Build.VERSION.SDK_INT == 17) {
				showDialog(0);
				// The screen finishes after 3000 ms whether or not the dialog's OK button was
				// pressed.
				new Handler().postDelayed(new FinishRunnable (), 3000);
			}
			// One listener serves all ten buttons because it takes the digit from the pressed
			// button's label.
			View.OnClickListener listener = new PinClickListener();
			button0 = (Button) findViewById(R.id.button0);
			button0.setOnClickListener(listener);
			button1 = (Button) findViewById(R.id.button1);
			button1.setOnClickListener(listener);
			button2 = (Button) findViewById(R.id.button2);
			button2.setOnClickListener(listener);
			button3 = (Button) findViewById(R.id.button3);
			button3.setOnClickListener(listener);
			button4 = (Button) findViewById(R.id.button4);
			button4.setOnClickListener(listener);
			button5 = (Button) findViewById(R.id.button5);
			button5.setOnClickListener(listener);
			button6 = (Button) findViewById(R.id.button6);
			button6.setOnClickListener(listener);
			button7 = (Button) findViewById(R.id.button7);
			button7.setOnClickListener(listener);
			button8 = (Button) findViewById(R.id.button8);
			button8.setOnClickListener(listener);
			button9 = (Button) findViewById(R.id.button9);
			button9.setOnClickListener(listener);

	    }

		/**
		 * Reads the first-start flag on the calling thread and, when it is set, starts IntroClass
		 * on the UI thread.
		 */
		class FirstStartLauncher implements Runnable
		{
			private final LoginActivity loginActivity;

			FirstStartLauncher ()
			{
				loginActivity = LoginActivity.this;
			}

			@Override
			public void run()
			{
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(loginActivity.getBaseContext ());
				// A missing key defaults to true, so the intro shows until something stores false;
				// this class only reads the flag.
				boolean firstStart = prefs.getBoolean("firstStart", true);
				if (firstStart)
				{
					final Intent intent = new Intent (
						loginActivity,
						IntroClass.class
					);
					loginActivity.runOnUiThread (new StartIntroRunnable(intent));
				}
			}
			
			class StartIntroRunnable implements Runnable
			{

				private final FirstStartLauncher launcher;
				private final Intent intent;
				
				StartIntroRunnable(Intent intent)
				{
					launcher = FirstStartLauncher.this;
					this.intent = intent;
				}

				@Override
				public void run()
				{
					launcher. loginActivity.startActivity (intent);
				}
				
			}
			
		}

		class FirstStartRunnable implements Runnable
		{
			private final LoginActivity loginActivity;
			FirstStartRunnable()
			{
				loginActivity = LoginActivity.this;
			}
			@Override
			public void run()
			{

				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(loginActivity.getBaseContext ());
				boolean firstStart = prefs.getBoolean("firstStart", true);
				if (firstStart)
				{
				}
			}

		}
    class FinishRunnable implements Runnable {
			
		private final LoginActivity loginActivity;
			
		FinishRunnable ()
		{
			loginActivity = LoginActivity.this;
		}
			
		@Override
		public void run() {
			loginActivity.finish ();
		}
			
	}
    /**
     * Collects digits and triggers the PIN check once the entry is full.
     */
    class PinClickListener implements android.view.View.OnClickListener
    {
    	
		private final LoginActivity loginActivity;
		
		PinClickListener ()
		{
			loginActivity = LoginActivity.this;
		}
		
		@Override
        public void onClick(View v) 
        {
        	Button b = (Button)v;
	    	 // Once the entry holds PIN_LENGTH digits, further presses do nothing until the shake
	    	 // listener or delete shortens it.
	    	 if (loginActivity.userEntered.length() < loginActivity.PIN_LENGTH) 
	    	 {
	             // For example, pressing 1, 2 and 3 builds "123"; pressing 4 then makes "1234",
	             // whose length of 4 triggers the check below.
	             loginActivity.userEntered += b.getText();
	             loginActivity.passT.setText(loginActivity.userEntered);
	             if (loginActivity.userEntered.length() == loginActivity.PIN_LENGTH)
	             {
	            	 // passT was set to the same digits on the line above, so the check compares
	            	 // exactly what was typed.
	            	 if (loginActivity.isLoginCorrect())
	            	 {
						Intent i = new Intent (loginActivity, PagerAcrivity.class);
						loginActivity.startActivity (i);
						loginActivity.finish (); 
					} else  
	    		 	{
	            		loginActivity.passT.startAnimation(loginActivity.shakeAnimation);
	            		// A new listener is attached on each failed attempt, replacing the
	            		// previous one; it is set while the animation runs, so its onAnimationEnd
	            		// still fires.
	            		loginActivity.shakeAnimation.setAnimationListener(new ResetPinAnimationListener ());
	    		 	}
	    	 	}
	    	 }
        }
         
		class ResetPinAnimationListener implements Animation.AnimationListener
		{
			
			private final PinClickListener listener;

			ResetPinAnimationListener ()
			{
				listener = PinClickListener.this;
			}
         
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				// Clearing both the field and userEntered lets the next press start a fresh entry.
				listener.loginActivity.userEntered = "";
	            listener.loginActivity.passT.setText("");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
        }
	}

    /**
     * Applies the same append-and-check logic as PinClickListener, clearing the entry through its
     * own end listener after a wrong PIN.
     */
    class LegacyPinClickListener implements android.view.View.OnClickListener{
		private final LoginActivity loginActivity;
		LegacyPinClickListener ()
		{
			loginActivity = LoginActivity.this;
		}
		@Override
		public void onClick(View v) 
		{
			Button b = (Button)v;
	    	 if (loginActivity.userEntered.length() < loginActivity.PIN_LENGTH) 
	    	 {
	             loginActivity.userEntered += b.getText();
	             loginActivity.passT.setText(loginActivity.userEntered);
	             if (loginActivity.userEntered.length() == loginActivity.PIN_LENGTH)
	             {
	            	 if (loginActivity.isLoginCorrect())
	            	 {
						Intent i = new Intent (loginActivity, PagerAcrivity.class);
						loginActivity.startActivity(i);
						loginActivity.finish (); 
	    		 	} 
					else
					{
						loginActivity.passT.startAnimation(loginActivity.shakeAnimation);
						loginActivity.shakeAnimation.setAnimationListener(new ClearPinAnimationListener ());
					}
	    	 	}
	    	 }
        }

		class ClearPinAnimationListener implements Animation.AnimationListener
		{
       		private final LegacyPinClickListener listener;

			ClearPinAnimationListener ()
			{
				listener = LegacyPinClickListener.this;
			}

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				listener.loginActivity.userEntered = "";
	            listener.loginActivity.passT.setText("");
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			
   		} 

    }

	class DeleteClickListener implements android.view.View.OnClickListener
    {
    	private final LoginActivity loginActivity;
		
		DeleteClickListener ()
		{
			loginActivity = LoginActivity.this;
		}
		
		@Override
		public void onClick(View v) 
		{
	    	 // Re-reads the text field so that the deletion starts from what passT actually shows.
	    	 loginActivity.userEntered =	loginActivity.passT.getText().toString();
	    	 if (loginActivity.userEntered.length() > 0) 
	    	 {
				 // Drops the last character, e.g. "123" becomes "12"; an empty field is left
				 // unchanged.
				 loginActivity.userEntered = loginActivity.userEntered.substring(0, loginActivity.userEntered.length() -1);
				 loginActivity.passT.requestFocus();
				 loginActivity.passT.setText(loginActivity.userEntered);
	    	 }
        }
	}
    
    /**
     * Compares the text currently in passT with the stored "passPref" string, which defaults to ""
     * when unset, and records the outcome in isActive.
     */
    private boolean isLoginCorrect() 
    {
		String storedPin = share.getString("passPref", "");
		String enteredPin = passT.getText().toString();
		isActive= storedPin.equals(enteredPin);
        return isActive;
    }
    
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Any id other than 0 leaves this null, so no dialog is created for it.
		Dialog dialog = null;
		switch(id) 
	    {
			case 0:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder (this);
				builder.setTitle(getString(R.string.version_check_jeally_title));
				builder.setMessage(getString(R.string.version_check_jeally_msg));
				// OK runs the back-press handling and then finishes the activity.
				builder.setPositiveButton(android.R.string.ok, new DialogOkListener()); 
				dialog = builder.create();
				break;
			}
		} 
	    return dialog;
	}
	
	class DialogOkListener implements DialogInterface.OnClickListener 
	{
		
		private final LoginActivity loginActivity;
		
		DialogOkListener ()
		{
			loginActivity = LoginActivity.this;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int whichButton)
		{
			loginActivity.onBackPressed(); 
	    	loginActivity.finish ();
	   	}
    } 
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Finishes this activity; through the static instance field, code outside this class can call
	 * it.
	 */
	public void closeLog() {
		finish();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
}
