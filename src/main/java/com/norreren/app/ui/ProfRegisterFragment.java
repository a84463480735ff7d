/*
 * Collects a professional's sign-up form, checks it, and posts it to a registration service in the
 * background. onCreateView binds the views and sends their clicks to onClick, which either submits
 * the form or opens one of three pickers: photo source, practice site or provider type. The photo
 * result arrives in onActivityResult, which stores a Base64 JPEG in imageStr, and the
 * provider-type picker sets doctorType; RegProfNew reads both when it builds the request. On a
 * success reply the user id is kept and a welcome dialog is shown; dismissing it finishes the
 * activity and opens a login session.
 */
package com.norreren.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.applidium.shutterbug.FetchableImageView;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.github.kevinsawicki.http.HttpRequest;
import com.norreren.app.R;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.utils.Constants;
import com.norreren.app.utils.Extension;
import com.norreren.app.utils.StringUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfRegisterFragment extends SherlockFragment implements View.OnClickListener {
	
	private Button btnProfRegister;
	private BootstrapEditText txtRegProfUsername,txtRegProfFirstName,txtRegProfLastName,txtConfirmRegPassword,txtRegProfPassword,txtRegProfEmail,txtRegProfLicence,txtRegProfTextothernew,txtRegDocType,txtRegDocPractice,yearExDocReg,addressRegDoc,contNumberRegDoc,aboutMeRegDoc,favoriteThingRegDoc;
	private CheckBox chkTakeInsurance,chkProvideSuperbill,chkRegProfMD,chkRegProfDo,chkRegProfFabm,chkRegProfIbclc,chkRegProfNp,chkRegProfRn,chkRegProfCle,chkRegProfOt,chkRegProfSlp;
	/**
	 * The checkbox mirrors hold "1" or "0" and are rewritten on every register tap. imageStr stays
	 * null until a photo is picked, userId is set only from a success reply, and doctorType only
	 * from the provider-type picker.
	 */
	private String chkTakeInsurances,chkProvideSuperbills,chkRegProfMDs,chkRegProfDos,chkRegProfFabms,chkRegProfIbclcs,chkRegProfNps,chkRegProfRns,chkRegProfCles,chkRegProfOts,chkRegProfSlps,imageStr,userId,doctorType;
	private Extension ext;
	/**
	 * Holds the progress dialog between dialogopen and RegProfNew.onPostExecute, which dismisses
	 * it.
	 */
	private Dialog dialog;
	/**
	 * Tapping this view opens the photo-source chooser, and it also previews the picture that was
	 * picked.
	 */
	FetchableImageView ivProProfileRegis;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it.
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_profregister1, container, false);
		txtRegProfUsername = (BootstrapEditText) rootView.findViewById(R.id.txtRegProfUsername);
		txtRegProfFirstName = (BootstrapEditText) rootView.findViewById(R.id.txtRegProfFirstName);
		txtRegProfLastName = (BootstrapEditText) rootView.findViewById(R.id.txtRegProfLastName);
		txtConfirmRegPassword= (BootstrapEditText) rootView.findViewById(R.id.txtConfirmRegPassword);
		txtRegProfPassword= (BootstrapEditText) rootView.findViewById(R.id.txtRegProfPassword);
		txtRegProfEmail = (BootstrapEditText) rootView.findViewById(R.id.txtRegProfEmail);		
		txtRegProfLicence = (BootstrapEditText) rootView.findViewById(R.id.txtRegProfLicence);
		txtRegProfTextothernew = (BootstrapEditText) rootView.findViewById(R.id.txtRegProfTextothernew);	
		txtRegDocType = (BootstrapEditText) rootView.findViewById(R.id.txtRegDocType);
		txtRegDocPractice = (BootstrapEditText) rootView.findViewById(R.id.txtRegDocPractice);
		yearExDocReg = (BootstrapEditText) rootView.findViewById(R.id.yearExDocReg);
		addressRegDoc = (BootstrapEditText) rootView.findViewById(R.id.addressRegDoc);
		contNumberRegDoc = (BootstrapEditText) rootView.findViewById(R.id.contNumberRegDoc);
		aboutMeRegDoc = (BootstrapEditText) rootView.findViewById(R.id.aboutMeRegDoc);
		favoriteThingRegDoc = (BootstrapEditText) rootView.findViewById(R.id.favoriteThingRegDoc);
		chkTakeInsurance = (CheckBox) rootView.findViewById(R.id.chkRegProfInsurance);
		chkProvideSuperbill = (CheckBox) rootView.findViewById(R.id.chkRegProfSuperBill);
		chkRegProfMD = (CheckBox) rootView.findViewById(R.id.chkRegProfMD);
		chkRegProfDo = (CheckBox) rootView.findViewById(R.id.chkRegProfDO);
		chkRegProfFabm = (CheckBox) rootView.findViewById(R.id.chkRegProfFabm);
		chkRegProfIbclc = (CheckBox) rootView.findViewById(R.id.chkRegProfIbclc);
		chkRegProfNp = (CheckBox) rootView.findViewById(R.id.chkRegProfNp);
		chkRegProfRn = (CheckBox) rootView.findViewById(R.id.chkRegProfRn);
		chkRegProfCle = (CheckBox) rootView.findViewById(R.id.chkRegProfCle);
		chkRegProfOt = (CheckBox) rootView.findViewById(R.id.chkRegProfOt);
		chkRegProfSlp = (CheckBox) rootView.findViewById(R.id.chkRegProfSlp);
		ext=new Extension();
		btnProfRegister = (Button) rootView.findViewById(R.id.btnProfRegister);
		ivProProfileRegis = (FetchableImageView) rootView.findViewById(R.id.ivProProfileRegis);
		// These four views share this fragment as their listener, and onClick tells them apart by
		// view id.
		btnProfRegister.setOnClickListener(this);
		ivProProfileRegis.setOnClickListener(this);
		txtRegDocPractice.setOnClickListener(this);
		txtRegDocType.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnProfRegister:
			
			// Every checkbox is turned into "1" or "0" before validation runs, so the mirrors are
			// refreshed even when the form is later rejected.
			if(chkTakeInsurance.isChecked()){
				chkTakeInsurances="1";
				}else {
				chkTakeInsurances="0";
			}
			if(chkProvideSuperbill.isChecked()){
				chkProvideSuperbills="1";
				}else {
					chkProvideSuperbills="0";
			}
			if(chkRegProfMD.isChecked()){
				chkRegProfMDs="1";
				}else {
					chkRegProfMDs="0";
			}
			if(chkRegProfDo.isChecked()){
				chkRegProfDos="1";
				}else {
					chkRegProfDos="0";
			}
			if(chkRegProfFabm.isChecked()){
				chkRegProfFabms="1";
				}else {
					chkRegProfFabms="0";
			}
			if(chkRegProfIbclc.isChecked()){
				chkRegProfIbclcs="1";
				}else {
					chkRegProfIbclcs="0";
			}
			if(chkRegProfNp.isChecked()){
				chkRegProfNps="1";
				}else {
					chkRegProfNps="0";
			}
			if(chkRegProfRn.isChecked()){
				chkRegProfRns="1";
				}else {
					chkRegProfRns="0";
			}
			if(chkRegProfCle.isChecked()){
				chkRegProfCles="1";
				}else {
					chkRegProfCles="0";
			}
			if(chkRegProfOt.isChecked()){
				chkRegProfOts="1";
				}else {
					chkRegProfOts="0";
			}
			if(chkRegProfSlp.isChecked()){
				chkRegProfSlps="1";
				}else {
					chkRegProfSlps="0";
			}
			
			 // Checks run in a fixed order: required fields, email present, practice site chosen,
			 // email format, password match, names. Only the first failing check shows a message,
			 // and nothing is sent.
			 if (_validateForm()) {
				 
					 // Trims first, so an email made only of spaces is caught here.
					 if (txtRegProfEmail.getText().toString().trim().length() == 0) {
							Crouton.makeText(getActivity(),"Please fill email filed !!",Style.ALERT).show();
							
						} 
					 
					 else if (txtRegDocPractice.length() == 0) {
							// The practice site is normally filled by the alertForHomeVisit
							// picker.
							Toast.makeText(getActivity(),"Please select practice site",Toast.LENGTH_SHORT).show();
							
						}		 
						
						else if (!ext.executeStrategy(getActivity(),txtRegProfEmail.getText().toString().trim(), "email")) {
							Crouton.makeText(getActivity(),"Email Format is not correct!!!",Style.ALERT).show();
							
						} 
					
						else {
							 // The passwords are compared untrimmed, so a trailing space in only
							 // one of them makes the match fail.
							 if (StringUtils.equals(txtRegProfPassword.getText().toString(), txtConfirmRegPassword.getText().toString())) {
							 if (txtRegProfFirstName.getText().toString().trim().length() == 0&& txtRegProfLastName.getText().toString().trim().length() == 0) {
								
								 Crouton.makeText(getActivity(),"Please fill first name and last name !!!",Style.ALERT).show();
								 
							} else {
								
								 // The order of the arguments is a positional contract with
								 // doInBackground: index 0 username, 1 email, 2 password, 3 first
								 // name, 4 last name, 5 insurance, 6 superbill, 7 licence, then 8
								 // to 16 the credential flags from MD to SLP. Adding or reordering
								 // an argument means changing both places.
								 new RegProfNew().execute(txtRegProfUsername.getText().toString(), 
										                                  txtRegProfEmail.getText().toString(),
												                          txtRegProfPassword.getText().toString(),
												                          txtRegProfFirstName.getText().toString(),
												                          txtRegProfLastName.getText().toString(),
												                          String.valueOf(chkTakeInsurances),
												                   		  String.valueOf(chkProvideSuperbills),
												                   		  txtRegProfLicence.getText().toString(),
												                   		  String.valueOf(chkRegProfMDs),
												                   		  String.valueOf(chkRegProfDos),
												                   		  String.valueOf(chkRegProfFabms),
												                   		  String.valueOf(chkRegProfIbclcs),
												                   		  String.valueOf(chkRegProfNps),
												                   		  String.valueOf(chkRegProfRns),
												                   		  String.valueOf(chkRegProfCles),
												                   		  String.valueOf(chkRegProfOts),
												                   		  String.valueOf(chkRegProfSlps));
							}
						 }else {
							 Crouton.makeText(getActivity(),getActivity().getString(R.string.s_register_pass_error),Style.ALERT).show();
						}
						}
						 
					} else {
						Crouton.makeText(getActivity(),getActivity().getString(R.string.s_register_form_error),Style.ALERT).show();
					}
			
			break;
			
		// Tapping the profile image starts photo selection.
		case R.id.ivProProfileRegis:
			 selectImage();
			break;
			
		case R.id.txtRegDocPractice:
			 alertForHomeVisit();
			break;
			
		case R.id.txtRegDocType:
			 alertForDocType();
			break;
			
		default:
			break;
		}
		
	}
	/**
	 * Returns true only when all twelve listed fields hold text. The licence, practice site and
	 * checkboxes are not checked here; the practice site and email are checked afterwards in
	 * onClick.
	 */
	private boolean _validateForm() {
		boolean status = true;
		if (StringUtils.isEmpty(txtRegProfUsername.getText().toString())
				
			||	StringUtils.isEmpty(txtRegDocType.getText().toString())
			||	StringUtils.isEmpty(txtRegProfFirstName.getText().toString())
			||	StringUtils.isEmpty(txtRegProfLastName.getText().toString())
        	||  StringUtils.isEmpty(txtRegProfPassword.getText().toString())
        	||  StringUtils.isEmpty(txtRegProfTextothernew.getText().toString())
        	||  StringUtils.isEmpty(txtRegProfEmail.getText().toString())
        	||  StringUtils.isEmpty(yearExDocReg.getText().toString())
        	||  StringUtils.isEmpty(addressRegDoc.getText().toString())
        	||  StringUtils.isEmpty(contNumberRegDoc.getText().toString())
        	||  StringUtils.isEmpty(aboutMeRegDoc.getText().toString())
        	||  StringUtils.isEmpty(favoriteThingRegDoc.getText().toString()))
			
		{

			status = false;

		}

		return status;

	}
	/**
	 * Request code 1 is the camera, which is told to write into a fixed file in the external
	 * storage root. Request code 2 is the gallery picker. onActivityResult tells the two cases
	 * apart by these codes, so they must stay in step.
	 */
	private void selectImage() {
		  final CharSequence[] options = { "Take with Camera", "Choose from Gallery", "Cancel" };

	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setTitle("Take Photo");
	        builder.setItems(options, new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int item) {
	                // The choice is matched by its label text, so these strings must equal the
	                // entries in options exactly.
	                if (options[item].equals("Take with Camera")) {
	                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Things2Do_Image.jpg")));
	                    startActivityForResult(intent, 1);
	                } else if (options[item].equals("Choose from Gallery")) {
	                    if (isSdPresent()) {
	                        Intent intent = new Intent(Intent.ACTION_PICK,
	                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	                        startActivityForResult(intent, 2);
	                    } else {
	                        Toast.makeText(getActivity(), "SD card not present", Toast.LENGTH_LONG).show();
	                    }
	                } else if (options[item].equals("Cancel")) {
	                    // Here dialog is the DialogInterface parameter, which shadows the
	                    // progress-dialog field of the same name.
	                    dialog.dismiss();
	                }
	            }
	        });
	        builder.show();
	        
	}
	 /**
	  * True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount
	  * reports a different state and counts as absent.
	  */
	 public static boolean isSdPresent() {
	        return android.os.Environment.getExternalStorageState().equals(
	                android.os.Environment.MEDIA_MOUNTED);
	    }
	
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);

	        // A cancelled or failed pick leaves imageStr and the preview as they were.
	        if (resultCode == getActivity().RESULT_OK) {

	            if (requestCode == 1) {

	                // the camera writes the picture to a fixed file in external storage
	                File f = new File(Environment.getExternalStorageDirectory().toString());
	                // Scans the storage root for the fixed camera file name. If no entry matches,
	                // f still points at the directory itself.
	                for (File temp : f.listFiles()) {
	                    if (temp.getName().equals("Things2Do_Image.jpg")) {
	                        f = temp;
	                        break;
	                    }
	                }
	                try {
	                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
	                    // Decodes the file, recompresses it as JPEG at quality 100 and
	                    // Base64-encodes the bytes into imageStr; the file is decoded a second
	                    // time for the preview. An exception is only printed, so imageStr keeps
	                    // any earlier value.
	                    Constants.decodeFile(f.getAbsolutePath()).compress(
	                            Bitmap.CompressFormat.JPEG, 100, bao);
	                    byte[] ba = bao.toByteArray();
	                    imageStr = HttpRequest.Base64.encodeBytes(ba);
	                    ivProProfileRegis.setImageBitmap(Constants.decodeFile(f.getAbsolutePath()));
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            } else if (requestCode == 2) {

	                // Resolves the picked content Uri to a file path through the DATA column of
	                // the first row, then encodes it the same way as the camera case.
	                Uri selectedImage = data.getData();
	                String[] filePath = {MediaStore.Images.Media.DATA};
	                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath,
	                        null, null, null);
	                c.moveToFirst();
	                int columnIndex = c.getColumnIndex(filePath[0]);
	                String picturePath = c.getString(columnIndex);
	                c.close();

	                try {
	                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
	                    Constants.decodeFile(picturePath).compress(
	                            Bitmap.CompressFormat.JPEG, 100, bao);
	                    byte[] ba = bao.toByteArray();
	                    imageStr = HttpRequest.Base64.encodeBytes(ba);
                        ivProProfileRegis.setImageBitmap(Constants.decodeFile(picturePath));

	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	 }
	 /**
	  * The label itself, for example "Office visit" at index 1, is what the request later sends as
	  * practise_sites.
	  */
	 private AlertDialog alertForHomeVisit() {
		   final String[] items= {"Home visit","Office visit","Both"};
	       //creating the array adapter instance
	       ArrayAdapter<String> adapter =
	       new ArrayAdapter<String>(getActivity(),android.R.layout.select_dialog_item,items);
	       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	       builder.setTitle("Select");
	       builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
	    	   @Override
	    	    public void onClick(DialogInterface dialog, int item) {
	    	        if(item == 0){
	    	            //..code with index 0
	    	        	txtRegDocPractice.setText("Home visit");
	    	        }else if(item == 1){
	    	            //..code with index 1
	    	        	txtRegDocPractice.setText("Office visit");
	    	        }else if(item == 2){
	    	            //..code with index 2
	    	        	txtRegDocPractice.setText("Both");
	    	        }
	    	    }
	    	});
	       AlertDialog alert = builder.show();
		return alert;
	   }
	 /**
	  * Keeps two values apart: the readable label fills the field, and the code in doctorType is
	  * what gets sent as main_service.
	  */
	 private AlertDialog alertForDocType() {
		   final String[] items= {"Lactation Consultant","Doctor"};
	       //creating the array adapter instance
	       ArrayAdapter<String> adapter =
	       new ArrayAdapter<String>(getActivity(),android.R.layout.select_dialog_item,items);
	       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	       builder.setTitle("Select");
	       builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
	    	   @Override
	    	    public void onClick(DialogInterface dialog, int item) {
	    	        if(item == 0){
	    	            //..code with index 0
	    	        	txtRegDocType.setText("Lactation Consultant");
	    	        	doctorType = "lactation_consultant";
	    	        }else if(item == 1){
	    	            //..code with index 1
	    	        	txtRegDocType.setText("Doctor");
	    	        	doctorType = "doctor";
	    	        }
	    	    }
	    	});
	       AlertDialog alert = builder.show();
	       
		return alert;
	   }
/**
 * Runs after a success reply. OK closes the dialog, finishes the host activity and then opens a
 * session for the new user as "professional".
 */
private void alertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("Welcome to norreRen!");
		alertDialog.setMessage("You have registered & logged in.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				getActivity().finish();
				
				SessionManager session = new SessionManager(getActivity());
				// userId must be decimal digits, because Long.parseLong throws
				// NumberFormatException on anything else, including an empty string.
				session.createLoginSession(Long.parseLong(userId), "", "professional");
				session.checkLogin();
			}
		});

		alertDialog.show(); 
	}

/**
 * Shows a full-screen translucent progress view. It is not cancelable, so it stays until
 * onPostExecute dismisses it through the dialog field.
 */
public void dialogopen() {
	dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.custom_progress);
	dialog.setCancelable(false);
	dialog.show();
}
/**
 * Sends the registration off the main thread. onPreExecute shows the progress dialog,
 * doInBackground posts the form and returns the reply text, and onPostExecute closes the dialog
 * and reacts to the reply.
 */
class RegProfNew extends AsyncTask<String, Void, String> {
	JSONArray jsonArray;
	String url;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialogopen();
	}

	@Override
	protected String doInBackground(String... params) {
		
		ServiceHandler jsonParser = new ServiceHandler();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Each key takes a fixed index from the execute call in onClick; the checkbox flags arrive
		// as "1" or "0".
		nameValuePairs.add(new BasicNameValuePair("username", params[0]));
		nameValuePairs.add(new BasicNameValuePair("email", params[1]));
		nameValuePairs.add(new BasicNameValuePair("password", params[2]));
		nameValuePairs.add(new BasicNameValuePair("firstname", params[3]));
		nameValuePairs.add(new BasicNameValuePair("surname", params[4]));
		nameValuePairs.add(new BasicNameValuePair("insurance", params[5]));
		nameValuePairs.add(new BasicNameValuePair("superbill", params[6]));
		nameValuePairs.add(new BasicNameValuePair("license", params[7]));
		nameValuePairs.add(new BasicNameValuePair("md", params[8]));
		nameValuePairs.add(new BasicNameValuePair("do", params[9]));
		nameValuePairs.add(new BasicNameValuePair("fabm", params[10]));
		// np and ibclc are added in the opposite order to their indices, but each key still gets
		// its own flag: np is index 12 and ibclc is index 11.
		nameValuePairs.add(new BasicNameValuePair("np", params[12]));
		nameValuePairs.add(new BasicNameValuePair("ibclc", params[11]));
		nameValuePairs.add(new BasicNameValuePair("rn", params[13]));
		nameValuePairs.add(new BasicNameValuePair("cle", params[14]));
		nameValuePairs.add(new BasicNameValuePair("ot", params[15]));
		nameValuePairs.add(new BasicNameValuePair("slp", params[16]));
		// Despite the key, this carries the Base64 JPEG bytes and not a URL; imageStr is still
		// null here if no photo was picked.
		nameValuePairs.add(new BasicNameValuePair("profileURL", imageStr));
		nameValuePairs.add(new BasicNameValuePair("other", txtRegProfTextothernew.getText().toString()));
        
        // These fields are read from the views when the task runs, not passed through params, so
        // they reflect the form at send time.
        nameValuePairs.add(new BasicNameValuePair("about_me", aboutMeRegDoc.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("favourite_thing_about_breastfeeding", favoriteThingRegDoc.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("practise_sites", txtRegDocPractice.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("years_of_experience", yearExDocReg.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("contact_no", contNumberRegDoc.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("location", addressRegDoc.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("main_service", doctorType));

		// Posts every pair as form data and returns the reply body, which becomes the argument of
		// onPostExecute.
		String json = jsonParser.makeServiceCall("https://www.app-backend.example/iosapp/android_webservices/registerpro2.php", ServiceHandler.POST,
				nameValuePairs);
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The dialog is dismissed before parsing, so the progress view closes even when the reply
		// cannot be parsed.
		dialog.dismiss();
		try {
			
			JSONObject jsonObject = new JSONObject(result);
			// Success needs the message to equal "Successfully registered", ignoring case. Any
			// other message, including an unrelated error, is shown as "Already registered".
			if (jsonObject.optString("message").equalsIgnoreCase("Successfully registered")) {
				
				userId = jsonObject.optString("userid");
				alertDialog();
			}
			else {
				Crouton.makeText(getActivity(),"Already registered", Style.ALERT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	}
}
