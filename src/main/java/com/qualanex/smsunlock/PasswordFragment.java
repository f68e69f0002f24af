/*
 * Lets the user set a four-digit PIN with on-screen digit buttons, typing it into a first box and
 * again into a confirm box. One shared listener serves all ten buttons: it fills the first box
 * until it holds PIN_LENGTH digits, then feeds the confirm box while that box is focused or
 * pressed. When the confirm entry reaches four digits the two texts are compared; a match saves
 * the PIN and activation flags to default preferences and shows a dialog that moves on to the
 * pager screen, while a mismatch clears the confirm box. Two delete buttons each trim one digit
 * from their own box.
 */
package com.qualanex.smsunlock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class PasswordFragment extends Fragment {
	private int PIN_LENGTH=4; 
	
	/**
	 * Only netEntered starts as an empty string here; userEntered and userEntered1 stay null until
	 * onCreateView sets them, so the listeners depend on that having run first.
	 */
	private String userEntered1, userEntered, netEntered ="";
	private boolean isMatch;
	private SharedPreferences share;
	private EditText passT, passConfirT;
	protected ImageButton buttonDeleteOne;
	private ImageButton buttonDeleteTwo;
	private Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.password_layout, container, false);
		userEntered = "";
		userEntered1 = "";
		share = PreferenceManager.getDefaultSharedPreferences(getActivity());
		passT = (EditText) root.findViewById(R.id.pinBox0);
		passConfirT = (EditText) root.findViewById(R.id.pinBox1);
		buttonDeleteOne = (ImageButton) root.findViewById(R.id.btdeletetextone);
		buttonDeleteOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the box rather than userEntered, so the counter follows what is shown;
					// after a trim the digit listener fills the first box again, because
					// userEntered is back below PIN_LENGTH.
					userEntered = passT.getText().toString();
					if (userEntered.length() > 0) {
						userEntered = userEntered.substring(0, userEntered.length() - 1);
						passT.requestFocus();
						passT.setText(userEntered);
					}
				}
			});
		final CollapsingToolbarLayout collapsingToolbar =
			(CollapsingToolbarLayout) root.findViewById(R.id.toolbar_layout_activation);
		collapsingToolbar.setTitle(getString(R.string.title_password));
		passConfirT.setHintTextColor(Color.WHITE);
		passT.setHintTextColor(Color.WHITE);
		passConfirT.setTextColor(Color.WHITE);
		passT.setTextColor(Color.WHITE);
		buttonDeleteTwo = (ImageButton) root.findViewById(R.id.btdeletetextTwo);
		buttonDeleteTwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Trims the confirm box the same way; netEntered is left as it was and is next
					// set by a digit press.
					userEntered1 = passConfirT.getText().toString();
					if (userEntered1.length() > 0) {
						userEntered1 = userEntered1.substring(0, userEntered1.length() - 1);
						passConfirT.requestFocus();
						passConfirT.setText(userEntered1);
					}
				}
			});
		final View.OnClickListener digitListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button userSelect = (Button) v;
				// The press that completes the first box moves focus to the confirm box; the
				// presses after it go there.
				if (userEntered.length() < PIN_LENGTH) {
					userEntered = userEntered + userSelect.getText();
					passT.setText(userEntered);
					if (userEntered.length() == PIN_LENGTH) {
						Toast.makeText(getActivity(), getString(R.string.toast_move_between_field), Toast.LENGTH_LONG).show();
						passConfirT.requestFocus();
					}
				} else if (passConfirT.isPressed() || passConfirT.isFocused()) {
					// The limit here uses the box's text, while the match check below uses
					// netEntered.
					if (passConfirT.getText().toString().length() < PIN_LENGTH) {
						userEntered1 = userEntered1 + userSelect.getText();
						netEntered = userEntered1;
						passConfirT.setText(netEntered);
					}
					// Example: with 1234 in the first box, confirm presses 1, 2, 3, 4 make
					// netEntered 1234, the texts are equal and the PIN is saved; 1243 instead sets
					// the error and empties both the confirm box and userEntered1.
					if (netEntered.length() == PIN_LENGTH) {
						if (isPasswordMatch()) {
							// commit writes synchronously before the dialog appears; passPref
							// takes the first box's text, which equals the confirm text at this
							// point.
							SharedPreferences.Editor sharedEdt = share.edit();
							sharedEdt.putString("passPref", passT.getText().toString());
							sharedEdt.putString("activeTextPref", "activate");
							sharedEdt.putBoolean("firstStart", false);
							sharedEdt.commit();
							showSuccessDialog();
						} else {
							passConfirT.setError(getString(R.string.toast_password_dont_match));
							passConfirT.setText("");
							userEntered1 = "";
							passConfirT.requestFocus();
							passConfirT.setText(userEntered1);
						}
					}
				}
			}
		};
		button0 = (Button) root.findViewById(R.id.button0);
		button0.setOnClickListener(digitListener);
		button1 = (Button) root.findViewById(R.id.button1);
		button1.setOnClickListener(digitListener);
		button2 = (Button) root.findViewById(R.id.button2);
		button2.setOnClickListener(digitListener);
		button3 = (Button) root.findViewById(R.id.button3);
		button3.setOnClickListener(digitListener);
		button4 = (Button) root.findViewById(R.id.button4);
		button4.setOnClickListener(digitListener);
		button5 = (Button) root.findViewById(R.id.button5);
		button5.setOnClickListener(digitListener);
		button6 = (Button) root.findViewById(R.id.button6);
		button6.setOnClickListener(digitListener);
		button7 = (Button) root.findViewById(R.id.button7);
		button7.setOnClickListener(digitListener);
		button8 = (Button) root.findViewById(R.id.button8);
		button8.setOnClickListener(digitListener);
		button9 = (Button) root.findViewById(R.id.button9);
		button9.setOnClickListener(digitListener);
		return root;
	}
	/**
	 * Compares the two boxes' current texts, not the tracking strings, and also keeps the outcome
	 * in isMatch.
	 */
	private boolean isPasswordMatch(){
		isMatch = passT.getText().toString().equals(passConfirT.getText().toString());
		return isMatch;
	}
	private void showSuccessDialog(){
		new AlertDialog.Builder(getActivity())
			.setTitle(getString(R.string.success_dialog_title))
			.setMessage(getString(R.string.dialog_register_text))
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// OK opens PagerAcrivity and finishes the host activity, so Back does not
					// return to this screen.
					Intent i = new Intent(getActivity(), PagerAcrivity.class);
					startActivity(i);
					PasswordFragment.this.getActivity().finish();
					try{
						// closeLog is called on LoginActivity's static instance; a
						// NullPointerException, as when that instance is null, is caught and
						// ignored.
						LoginActivity.instance.closeLog();
					}catch(java.lang.NullPointerException e){}
				}
			}).create().show();

	}
}
