/*
 * Lets a professional edit their profile. onCreate fills the text fields and credential checkboxes
 * from intent extras. A save tap, from either the button or the save text, copies each checkbox
 * into a "1"/"0" string field and starts an AsyncTask that sends every value as query parameters
 * of one GET request. The task covers the screen with a non-cancelable progress dialog during the
 * request, then shows either a success dialog leading to the profile screen or a failure toast.
 * The back arrow and the success dialog reopen ProfileActivity with the user type and id; the back
 * key reopens it without them.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norreren.app.R;
import com.norreren.app.managers.ServiceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfessionalProfile extends Activity implements View.OnClickListener {

    TextView tvPracticeSite, tvEditPProfileSave;
    EditText tvLatchNamePEditProfile, tvEmailPEditProfile, tvFirstNamePEditProfile,
            tvLastNamePEditProfile, tvOtherNamePEditProfile, tvLicNpiPEditProfile,
            tvExperiancePEditProfile, tvAddressPEditProfile, tvContactNumberPEditProfile,
            tvAboutmePEditProfile, tvFavoriteThingPEditProfile;
    CheckBox chkRegProfMD, chkRegProfDO, chkRegProfFabm, chkRegProfIbclc, chkRegProfNp, chkRegProfRn,
            chkRegProfCle, chkRegProfOt, chkRegProfSlp, chkRegProfInsurance, chkRegProfSuperBill;
    ImageView imgBackEditProfessional;
    /**
     * Flag strings for the request, always "1" or "0". Every save overwrites all of them from the
     * checkboxes first, so their starting "0" values never reach the server.
     */
    String insurance = "0", superbill = "0", cle = "0", md = "0", ibclc = "0", doStr = "0", np = "0",
            ot = "0", fabm = "0", rn = "0", slp = "0";
    Button btnProfRegister;
    /**
     * Progress overlay created by dialogopen before each request and dismissed in onPostExecute;
     * only the most recent one is held.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_profile_professional_new);
        findViewIds();
        tvPracticeSite.setOnClickListener(this);
        tvEditPProfileSave.setOnClickListener(this);
        imgBackEditProfessional.setOnClickListener(this);
    }

    /**
     * Binds every view and prefills it from the intent extras. It also wires btnProfRegister
     * itself, while onCreate wires the other clickable views after this returns.
     */
    private void findViewIds() {

        tvPracticeSite = (TextView) findViewById(R.id.tvPracticeSite);
        tvEditPProfileSave = (TextView) findViewById(R.id.tvEditPProfileSave);

        tvLatchNamePEditProfile = (EditText) findViewById(R.id.tvLatchNamePEditProfile);
        tvEmailPEditProfile = (EditText) findViewById(R.id.tvEmailPEditProfile);
        tvFirstNamePEditProfile = (EditText) findViewById(R.id.tvFirstNamePEditProfile);
        tvLastNamePEditProfile = (EditText) findViewById(R.id.tvLastNamePEditProfile);
        tvOtherNamePEditProfile = (EditText) findViewById(R.id.tvOtherNamePEditProfile);
        tvLicNpiPEditProfile = (EditText) findViewById(R.id.tvLicNpiPEditProfile);
        tvExperiancePEditProfile = (EditText) findViewById(R.id.tvExperiancePEditProfile);
        tvAddressPEditProfile = (EditText) findViewById(R.id.tvAddressPEditProfile);
        tvContactNumberPEditProfile = (EditText) findViewById(R.id.tvContactNumberPEditProfile);
        tvAboutmePEditProfile = (EditText) findViewById(R.id.tvAboutmePEditProfile);
        tvFavoriteThingPEditProfile = (EditText) findViewById(R.id.tvFavoriteThingPEditProfile);

        chkRegProfMD = (CheckBox) findViewById(R.id.chkRegProfMD);
        chkRegProfDO = (CheckBox) findViewById(R.id.chkRegProfDO);
        chkRegProfFabm = (CheckBox) findViewById(R.id.chkRegProfFabm);
        chkRegProfIbclc = (CheckBox) findViewById(R.id.chkRegProfIbclc);
        chkRegProfNp = (CheckBox) findViewById(R.id.chkRegProfNp);
        chkRegProfRn = (CheckBox) findViewById(R.id.chkRegProfRn);
        chkRegProfCle = (CheckBox) findViewById(R.id.chkRegProfCle);
        chkRegProfOt = (CheckBox) findViewById(R.id.chkRegProfOt);
        chkRegProfSlp = (CheckBox) findViewById(R.id.chkRegProfSlp);
        chkRegProfInsurance = (CheckBox) findViewById(R.id.chkRegProfInsurance);
        chkRegProfSuperBill = (CheckBox) findViewById(R.id.chkRegProfSuperBill);
        imgBackEditProfessional = (ImageView) findViewById(R.id.imgBackEditProfessional);
        btnProfRegister = (Button) findViewById(R.id.btnProfRegister);
        btnProfRegister.setOnClickListener(this);

        tvLatchNamePEditProfile.setText(getIntent().getStringExtra("latchNameProfessional"));
        tvEmailPEditProfile.setText(getIntent().getStringExtra("emailProfessional"));
        tvFirstNamePEditProfile.setText(getIntent().getStringExtra("firstnameProfessional"));
        tvLastNamePEditProfile.setText(getIntent().getStringExtra("surNameProfessional"));
        tvOtherNamePEditProfile.setText(getIntent().getStringExtra("otherProfessional"));
        tvLicNpiPEditProfile.setText(getIntent().getStringExtra("licenceProfessional"));
        tvExperiancePEditProfile.setText(getIntent().getStringExtra("experianceProfessional"));
        tvAddressPEditProfile.setText(getIntent().getStringExtra("addressProfessional"));
        tvContactNumberPEditProfile.setText(getIntent().getStringExtra("contactNumberProffessional"));
        tvAboutmePEditProfile.setText(getIntent().getStringExtra("about_meProfessional"));
        tvFavoriteThingPEditProfile.setText(getIntent().getStringExtra("favoriteThingProfessional"));
        tvPracticeSite.setText(getIntent().getStringExtra("practise_sitesProfessional"));

        // A credential box is ticked only when its extra is exactly "1"; any other value leaves
        // the box as it is.
        if (getIntent().getStringExtra("md").equals("1")) {
            chkRegProfMD.setChecked(true);
        }
        if (getIntent().getStringExtra("slp").equals("1")) {
            chkRegProfSlp.setChecked(true);
        }
        if (getIntent().getStringExtra("doStr").equals("1")) {
            chkRegProfDO.setChecked(true);
        }
        if (getIntent().getStringExtra("rn").equals("1")) {
            chkRegProfRn.setChecked(true);
        }
        if (getIntent().getStringExtra("ot").equals("1")) {
            chkRegProfOt.setChecked(true);
        }
        if (getIntent().getStringExtra("np").equals("1")) {
            chkRegProfNp.setChecked(true);
        }
        if (getIntent().getStringExtra("ibclc").equals("1")) {
            chkRegProfIbclc.setChecked(true);
        }
        if (getIntent().getStringExtra("fabm").equals("1")) {
            chkRegProfFabm.setChecked(true);
        }

        if (getIntent().getStringExtra("cle").equals("1")) {
            chkRegProfCle.setChecked(true);
        }

        // Unlike the credential boxes, superbill and insurance are set in both branches, so any
        // value other than "1" clears them.
        if (getIntent().getStringExtra("superbillProfessional").equals("1")) {
            chkRegProfSuperBill.setChecked(true);
        } else chkRegProfSuperBill.setChecked(false);

        if (getIntent().getStringExtra("insuranceProfessional").equals("1")) {
            chkRegProfInsurance.setChecked(true);
        } else chkRegProfInsurance.setChecked(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvPracticeSite:

                alertForHomeVisit();
                break;

            // btnProfRegister has no break and falls through, so the button and the save text run
            // the same save.
            case R.id.btnProfRegister:

            case R.id.tvEditPProfileSave:

                // Each box maps to one flag field; the same pattern repeats for all eleven. E.g.
                // MD ticked and SLP not gives md="1", slp="0".
                if (chkRegProfMD.isChecked()) {
                    md = "1";
                } else {
                    md = "0";
                }

                if (chkRegProfSlp.isChecked()) {
                    slp = "1";
                } else {
                    slp = "0";
                }

                if (chkRegProfDO.isChecked()) {
                    doStr = "1";
                } else {
                    doStr = "0";
                }

                if (chkRegProfRn.isChecked()) {
                    rn = "1";
                } else {
                    rn = "0";
                }

                if (chkRegProfOt.isChecked()) {
                    ot = "1";
                } else {
                    ot = "0";
                }

                if (chkRegProfNp.isChecked()) {
                    np = "1";
                } else {
                    np = "0";
                }

                if (chkRegProfIbclc.isChecked()) {
                    ibclc = "1";
                } else {
                    ibclc = "0";
                }

                if (chkRegProfFabm.isChecked()) {
                    fabm = "1";
                } else {
                    fabm = "0";
                }

                if (chkRegProfCle.isChecked()) {
                    cle = "1";
                } else {
                    cle = "0";
                }

                if (chkRegProfSuperBill.isChecked()) {
                    superbill = "1";
                } else {
                    superbill = "0";
                }

                if (chkRegProfInsurance.isChecked()) {
                    insurance = "1";
                } else {
                    insurance = "0";
                }

                // The argument order fixes the params indexes in doInBackground: 0 insurance, 1
                // superbill, 2 md, 3 ibclc, 4 cle, 5 doStr, 6 np, 7 ot, 8 fabm, 9 rn, 10 slp.
                // Changing the order on one side without the other sends flags under the wrong
                // names.
                new UpdatProfessionalProfile().execute(insurance, superbill, md, ibclc, cle, doStr, np, ot, fabm, rn, slp);

                break;

            case R.id.imgBackEditProfessional:

                // Passes the incoming userId extra on under the key userIdLogin, not userId,
                // alongside userType.
                Intent intent = new Intent(EditProfessionalProfile.this, ProfileActivity.class);
                String userType = getIntent().getStringExtra("userType");
                String userId = getIntent().getStringExtra("userId");
                intent.putExtra("userType", userType);
                intent.putExtra("userIdLogin", userId);
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * Offers three fixed practice-site choices. The chosen label is written into tvPracticeSite
     * and later sent as the practise_sites parameter.
     */
    private AlertDialog alertForHomeVisit() {
        String[] monthItems = new String[]{"Home visit", "Office visit", "Both"};
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, monthItems);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select");
        builder.setAdapter(modeAdapter,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // item is the index of the tapped row and follows the order of monthItems;
                        // e.g. tapping the second row gives 1 and "Office visit".
                        if (item == 0) {
                            tvPracticeSite.setText("Home visit");
                        } else if (item == 1) {
                            tvPracticeSite.setText("Office visit");
                        } else if (item == 2) {
                            tvPracticeSite.setText("Both");
                        }
                    }
                });

        return builder.show();
    }

    /**
     * Runs one profile update: the overlay appears on the UI thread, the request runs in the
     * background, and the result is handled back on the UI thread.
     */
    private class UpdatProfessionalProfile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before doInBackground starts. Because it is non-cancelable, it covers the form
            // until onPostExecute dismisses it.
            dialogopen();
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds the whole request as one GET URL. Free-text fields pass through Uri.encode;
            // userType, userId and the flag params are appended as they are. The flag values are
            // only "1" or "0", so they need no encoding.
            String url = "https://www.clinic-portal.example/iosapp/android_webservices/update_profile.php?" +
                    "usertype=" + getIntent().getStringExtra("userType") +
                    "&userid=" + getIntent().getStringExtra("userId") +
                    "&latchname=" + Uri.encode(tvLatchNamePEditProfile.getText().toString()) +
                    "&firstname=" + Uri.encode(tvFirstNamePEditProfile.getText().toString()) +
                    "&surname=" + Uri.encode(tvLastNamePEditProfile.getText().toString()) +
                    "&license=" + Uri.encode(tvLicNpiPEditProfile.getText().toString()) +
                    "&other=" + Uri.encode(tvOtherNamePEditProfile.getText().toString()) +
                    "&contact_no=" + Uri.encode(tvContactNumberPEditProfile.getText().toString()) +
                    "&favourite_thing_about_breastfeeding=" + Uri.encode(tvFavoriteThingPEditProfile.getText().toString()) +
                    "&practise_sites=" + Uri.encode(tvPracticeSite.getText().toString()) +
                    "&years_of_experience=" + Uri.encode(tvExperiancePEditProfile.getText().toString()) +
                    "&about_me=" + Uri.encode(tvAboutmePEditProfile.getText().toString()) +
                    "&location=" + Uri.encode(tvAddressPEditProfile.getText().toString()) +
                    "&insurance=" + params[0] +
                    "&superbill=" + params[1] +
                    "&md=" + params[2] +
                    "&ibclc=" + params[3] +
                    "&cle=" + params[4] +
                    "&do=" + params[5] +
                    "&np=" + params[6] +
                    "&ot=" + params[7] +
                    "&fabm=" + params[8] +
                    "&rn=" + params[9] +
                    "&slp=" + params[10];


            // Uri.encode already turns spaces into %20 in the encoded fields. Any spaces left can
            // come only from the raw userType or userId extras, and this replaces them the same
            // way.
            url = url.replace(" ", "%20");

            Log.e(">>", url);

            ServiceHandler jsonParser = new ServiceHandler();
            // Returns the raw response body unchanged; onPostExecute receives it on the UI thread.
            String json = jsonParser.makeServiceCall(url, ServiceHandler.GET);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the overlay goes away whatever the outcome.
            dialog.dismiss();

            try {
                // Success means a JSON object whose message equals "Success" ignoring case; e.g.
                // "success" passes. A parse failure or any other message falls through to the
                // toast below.
                JSONObject jsonObject = new JSONObject(result);

                String message = jsonObject.optString("message");

                if (message.equalsIgnoreCase("Success")) {
                    alertDialog();
                    // Returns early so the failure toast is skipped after a successful update.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(EditProfessionalProfile.this, "Profile could not be updated", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Confirmation shown after a successful save. OK closes it and returns to ProfileActivity with
     * userType and userIdLogin, the same way the back arrow does.
     */
    private void alertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(EditProfessionalProfile.this).create();
        alertDialog.setTitle("Message");
        alertDialog.setMessage("Profile updated successfully");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();

                Intent intent = new Intent(EditProfessionalProfile.this, ProfileActivity.class);
                String userType = getIntent().getStringExtra("userType");
                String userId = getIntent().getStringExtra("userId");
                intent.putExtra("userType", userType);
                intent.putExtra("userIdLogin", userId);
                startActivity(intent);
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Full-screen translucent overlay using the custom progress layout, stored in the dialog field
     * so onPostExecute can dismiss it later.
     */
    public void dialogopen() {
        dialog = new Dialog(EditProfessionalProfile.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Unlike the back arrow, this path starts ProfileActivity without the userType and userIdLogin
     * extras.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(EditProfessionalProfile.this, ProfileActivity.class);
        startActivity(intent);
        finish();
    }
}
