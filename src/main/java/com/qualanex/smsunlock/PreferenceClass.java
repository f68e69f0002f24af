/*
 * Builds the settings screen from a preference XML and attaches listeners to four entries: an
 * admin switch, two count fields and a privacy entry. The switch listener drives device-admin
 * state through DevicePolicyManager. Turning it off removes an active admin. Either direction then
 * shows a dialog whose OK opens the system add-device-admin screen and whose Cancel finishes the
 * host activity. onStart reads the current admin state on a background task and sets the switch to
 * match, using the deviceManager, adminComponent and switchPrefer fields that onCreate fills in.
 * The count listeners reject bad input with a toast by returning false, which keeps the stored
 * value unchanged.
 */
package com.qualanex.smsunlock;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Purpose of this class is to perform following task:-
 * 1. Parse PREFERENCE XML.
 * 2. Add ON/OFF listener to Switch when clicked on it.
 * 3. OPEN PrivacyLock Screen
 * 4. Check the OLD State of Admin Component on starting.
 **/



public class PreferenceClass  extends PreferenceFragment {

    /**
     * Set once in onCreate and shared by the switch listener, its dialog buttons and SwitchStatus.
     */
    private DevicePolicyManager deviceManager;
    /**
     * Names DeviceLockAdmin as the admin receiver that is checked, removed and passed to the
     * add-admin screen.
     */
    private ComponentName adminComponent;
    /**
     * Kept as a field, unlike the other preferences, because SwitchStatus sets its checked state
     * after the background read.
     */
    SwitchPreference switchPrefer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findPreference calls; a key not present in the inflated XML gives
        // null, and the setOn...Listener calls below would then throw NullPointerException.
        addPreferencesFromResource(R.xml.preference_sms);
        final EditTextPreference smsCount;
        final EditTextPreference imageCount;
        final Preference privacyBut;

        switchPrefer=(SwitchPreference)findPreference("switchactive");
        smsCount = (EditTextPreference)findPreference("count");
        imageCount = (EditTextPreference) findPreference("countPicture") ;
        privacyBut =  findPreference("privacy");

        deviceManager=(DevicePolicyManager)getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(getActivity(),DeviceLockAdmin.class);

        switchPrefer.setOnPreferenceChangeListener(new AdminSwitchListener());
        smsCount.setOnPreferenceChangeListener(new CountChangeListener());
        imageCount.setOnPreferenceChangeListener(new ImageCountChangeListener());
        privacyBut.setOnPreferenceClickListener(new PrivacyClickListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new task is created on each start because an AsyncTask instance can execute only once.
        new SwitchStatus().execute();  // this is used to test Device Admin status on starting.
    }

    class AdminSwitchListener implements Preference.OnPreferenceChangeListener{

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Boolean switchOn= (Boolean) newValue;

            // The cast above succeeds only for a Boolean or null, and instanceof is false only for
            // null, so a null value returns false and the switch keeps its old state.
            if(switchOn instanceof Boolean){
                if(! switchOn){
                    // removeActiveAdmin is only called when the admin is active, so switching off
                    // an already inactive admin just shows the dialog.
                    if(deviceManager.isAdminActive(adminComponent))
                        deviceManager.removeActiveAdmin(adminComponent);

                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.dialog_title)).setMessage(
                            getString(R.string.dialog_activate)).setPositiveButton(android.R.string.ok, new DeactivateOkListener()).setNegativeButton(android.R.string.cancel, new DeactivateCancelListener()).create().show();
                    // Returning true stores the new switch value at once, before the user answers
                    // the dialog.
                    return true;
                }
                else if(switchOn){
                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.dialog_title)).setMessage(
                            getString(R.string.dialog_activate)).setPositiveButton(android.R.string.ok, new ActivateOkListener()).setNegativeButton(android.R.string.cancel, new ActivateCancelListener()).create().show();
                    return true;
                }
            }
            return false;

        }


        class DeactivateOkListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                 Intent intent=new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        getString(R.string.activation_detail));
                // Opens the system screen to grant admin rights; when the fragment starts again,
                // SwitchStatus sets the switch from the real admin state.
                startActivityForResult(intent, 1);
            }

        }


        class DeactivateCancelListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the whole host activity, not only the dialog.
                getActivity().finish();
            }
        }


        class ActivateOkListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent=new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        getString(R.string.activation_detail));
                startActivityForResult(intent, 1);
            }
        }

        class ActivateCancelListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        }


    }

//This Intent moves the user to the Privacy Screen
    class LockPrivacyClickListener implements Preference.OnPreferenceClickListener{

        @Override
        public boolean onPreferenceClick(Preference preference) {
            Intent intent;
            
            try {
                // The activity class is loaded by name at run time, and a ClassNotFoundException
                // is rethrown as an unchecked NoClassDefFoundError, so the click crashes rather
                // than failing silently.
                intent = new Intent(getActivity(),Class.forName("com.qualanex.smsunlock.LockPrivacy"));
            } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
            }
            startActivity(intent);
            return true;
        }
    }

/*
The below method of Preference Change event listener, just this Listener is for check wrong or empty input from
user.
 */
    class CountChangeListener implements Preference.OnPreferenceChangeListener{
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            boolean correct=true;
            // Rejects blank input: "" and "   " both trim to empty and are refused, while "5"
            // passes; only emptiness is checked, not that the text is a number.
            if(newValue.toString().trim().equals("") ||newValue.toString() == null ){
                Toast.makeText(getActivity(), R.string.toast_check_wrong_empty, Toast.LENGTH_SHORT).show();
                correct=false;
            }
            
            // A false result tells the preference not to save the new value.
            return correct;
        }
    }


/*
The below method check if the the Picture is set to 0 or not.
 */
    class ImageCountChangeListener implements Preference.OnPreferenceChangeListener{
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            boolean correct=true;
            // Rejects empty text and a zero: "" and " 0 " are refused, while "3" passes and goes
            // on to the image count check.
            if(TextUtils.isEmpty(newValue.toString()) || newValue.toString().trim().equals("0")){
                Toast.makeText(getActivity(), R.string.toast_check_count_empty_image, Toast.LENGTH_SHORT).show();
                correct=false;
            }else{
                // The change listener is called before the preference stores the value, so it is
                // stored here first for the check to use it.
                ((EditTextPreference) preference).setText(newValue.toString());
                MethodClass.getMethod(getActivity()).checkImageCount();
            }
            
            return correct;
        }
    }

/*
The below method is used to open the Privacy Screen
 */
    class PrivacyClickListener implements Preference.OnPreferenceClickListener{

        @Override
        public boolean onPreferenceClick(Preference preference) {
            Intent intent;
            
            try {
                // Same run-time class lookup as the lock privacy listener; a missing class becomes
                // a NoClassDefFoundError.
                intent = new Intent(getActivity(),Class.forName("com.qualanex.smsunlock.LockPrivacy"));
            } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
            }
            startActivity(intent);
            return true;
        }
    }

/*
This inner Asynchronous class, check state of Administrator on starting of application.
 */
    private class SwitchStatus extends AsyncTask< Void, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            // The admin state is read off the main thread.
            return deviceManager.isAdminActive(adminComponent);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Runs on the main thread, so it can touch the preference; setChecked does not call
            // the change listener, so syncing the switch shows no dialog and does not add or
            // remove the admin.
            switchPrefer.setChecked(aBoolean);
        }
    }
}
