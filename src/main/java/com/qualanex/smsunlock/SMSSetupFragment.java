/*
 * Inflates a form with a phone number field and a message field, and lets the user fill the number
 * from a contact. The contact button first checks READ_CONTACTS. If it is granted, a picker for
 * phone entries opens; otherwise the permission is requested, and the result callback either opens
 * the picker or disables the button with a toast. The picked entry comes back in onActivityResult,
 * where its number is queried, stripped of dashes and written to the number field. A separate
 * method asks for RECEIVE_SMS and shows a rationale dialog first when the system says one is due.
 */
package com.qualanex.smsunlock;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/*
The below is used for taking parameters for two EditText 
,the first one for entering the phone number , the second one for entering the required sms message.
    -For phone number , user can enter it so manually or using contact.
    -- The needed android permissions are requested in below class
*/
public class SMSSetupFragment extends Fragment {

    private SharedPreferences share;
    private EditText phoneText;
    private EditText smsText;
    private TextView smsNoteInfo;
    /**
     * Request code given to the contact picker in getContact.
     */
    private static final int PICK_CONTACT=1;

    /**
     * Request code matched in onRequestPermissionsResult to continue the contact flow.
     */
    private static final int CONTACT_PERMISSION = 3;
    private static int SMS_PERMISSION = 3;
    private Button numberBut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.startup_layout_hi, container, false);
        phoneText=(EditText)v.findViewById(R.id.thirdtext);
        share= PreferenceManager.getDefaultSharedPreferences(getActivity());
        CollapsingToolbarLayout toolbarLayout=(CollapsingToolbarLayout) v.findViewById(R.id.toolbar_layout_activation);
        toolbarLayout.setTitle(getString(R.string.sms_empty_field_info));
        smsText=(EditText)v.findViewById(R.id.message);
        smsNoteInfo=(TextView)v.findViewById(R.id.visible);
        // Six hex digits give a fully opaque hint colour.
        phoneText.setHintTextColor(Color.parseColor("#faf9f8"));
        smsText.setHintTextColor(Color.parseColor("#faf9f8"));
        numberBut=(Button)v.findViewById(R.id.secondimage);
        numberBut.setOnClickListener(new ContactButtonListener());
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick usually returns no data, so the number field is left unchanged.
        if(data!=null){
            Uri contactData=data.getData();
            if(contactData!=null){
                Cursor cursor=null;
                try{
                    // Column order matters: NUMBER is first in the projection, so getString(0)
                    // below reads the phone number.
                    cursor=getActivity().getContentResolver().query(contactData, new String[]{CommonDataKinds.Phone.NUMBER,CommonDataKinds.Phone.DISPLAY_NAME},null,null,null);
                    if(cursor!=null &&cursor.moveToFirst()){
                        String number=cursor.getString(0);
                        // Only dashes are removed and the ends trimmed, so "555-123-4567" becomes
                        // "5551234567" while spaces and brackets inside the number stay.
                        String plainNumber=number.replace("-", "");
                        phoneText.setText(plainNumber.trim());
                    }
                }finally{
                    // Closing in finally releases the cursor even when reading the row throws.
                    if(cursor!=null) cursor.close();
                }
            }
        }
    }

    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            // True after the user has refused once without blocking further prompts; the dialog
            // then explains first, otherwise the permission is requested directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECEIVE_SMS)) {
                // setCancelable(false) makes OK the only way out, and OK goes on to request the
                // permission.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.gcm_defaultSenderId)
                        .setTitle(R.string.dialog_register_text)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new PermissionRationaleListener())
                        .create().show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECEIVE_SMS}, SMS_PERMISSION);
            }
        }
    }

    public void getContact() {
        Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
        // Restricting the type to phone entries makes the picker return a phone data row, which is
        // why the NUMBER column can be queried in onActivityResult.
        intent.setType(CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        startActivityForResult(intent, PICK_CONTACT);
    }


    class PermissionRationaleListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.RECEIVE_SMS},
                    SMS_PERMISSION);
            // The dialog is dismissed after the request is sent, since the system permission
            // prompt takes over.
            dialog.dismiss();
        }

    }


    private void requestContactPermission(){
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Asked on each click, also after an earlier refusal.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, CONTACT_PERMISSION);
        }else {
             // The permission is already held, so the picker opens without a prompt.
             getContact();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the contact request code is handled; results for any other code are ignored here.
        switch (requestCode) {
            case CONTACT_PERMISSION:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getContact();
                }else {
                    Toast.makeText(getActivity(),R.string.title_share_app,Toast.LENGTH_SHORT).show();
                    // The button stays disabled for this view; it is enabled again only when
                    // onCreateView inflates a new layout.
                    numberBut.setEnabled(false);
                }
                break;
        }
    }

    class ContactButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
             // All contact access goes through the permission check, so the picker never opens
             // without READ_CONTACTS.
             requestContactPermission();

        }
    }
   
}
