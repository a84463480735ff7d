/*
 * Shows an entry's title, review count and verification badge in a list header, loads up to two
 * existing reviews from the server into the list, and lets the user post a new star rating with a
 * comment from the list footer. Launch extras supply the entry id, type, title, verification flag
 * and review count. onCreate wires the views and listeners and starts the review fetch, whose
 * onPostExecute later installs the adapter. Five checkboxes act as a star row and keep the chosen
 * number in count, which the submit handler sends along with the comment text and name. The
 * server's reply message appears in a dialog whose OK button closes the screen.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norreren.app.R;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.models.CommentItem_bean;
import com.norreren.app.ui.adapters.NewCommentAdapter;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.JsonParserMy;
import com.norreren.app.utils.PreferenceConnector;
import com.norreren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentScreen extends Activity {

	TextView tvWeWelcome, tvCommentSubmit, tvreviewCountComment,
			txtVerifiedComment;
	CheckBox checkFirst, checkSecond, checkThird, checkFourth, checkFifth,
			checkAnonymous;
	ImageView ivCommentScreenIcon;
	EditText etCommentScreenNew;
	ListView listViewComment;
	/**
	 * Launch extras read in onCreate; lengthStr is the review count as text and is compared as a
	 * string, never parsed into a number.
	 */
	String Id_details, title, type, norreren_verified, lengthStr;
	/**
	 * name starts as the stored login username and is cleared while the anonymous box is checked;
	 * it is sent as it stands with the new review.
	 */
	String rating = "", comment = "",name = "";
	Dialog dialog;
	/**
	 * count is the current star rating, 0 to 5, written by the checkbox listeners and sent as the
	 * rating; first through fifth are only ever set from 0 to 1.
	 */
	int count = 0, i = 0, first = 0, second = 0, thirs = 0, fourth = 0, fifth = 0;
	NewCommentAdapter newCommentAdapter;
	/**
	 * Reviews parsed by AsyncGetaveragerating; they are added on the background thread and handed
	 * to the adapter only in onPostExecute.
	 */
	ArrayList<CommentItem_bean> arraybean;
	CommentItem_bean item_bean;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_screen);

		ivCommentScreenIcon = (ImageView) findViewById(R.id.ivCommentScreenIcon);

		// lengthStr and norreren_verified must be present in the launch intent, because
		// equalsIgnoreCase is called on them directly further down.
		Id_details = getIntent().getStringExtra("Id_key");
		type = getIntent().getStringExtra("Entry_type");
		title = getIntent().getStringExtra("Title");
		norreren_verified = getIntent().getStringExtra("norreren_verified");
		lengthStr = getIntent().getStringExtra("lengthStr");
		
		name = PreferenceConnector.readString(CommentScreen.this, "LOGIN_USERNAME", "");
		
		listViewComment = (ListView) findViewById(R.id.lvCommentNew);

		LayoutInflater inflater = getLayoutInflater();

		// Inflated with the list as parent but not attached, so its layout params suit a list row;
		// it is attached later with addHeaderView.
		ViewGroup header = (ViewGroup) inflater.inflate(
				R.layout.comment_header, listViewComment, false);

		tvWeWelcome = (TextView) header.findViewById(R.id.tvWeWelcome);
		tvWeWelcome.setText(title);
		
		tvreviewCountComment = (TextView) header
				.findViewById(R.id.tvreviewCountComment);
		// Text is chosen from the string: "0" shows the empty message, "1" gives "1 review", and
		// any other value such as "7" gives "7 reviews".
		if (lengthStr.equalsIgnoreCase("0")) {
			tvreviewCountComment.setText("No comments available");
		}else if(lengthStr.equalsIgnoreCase("1")){
			tvreviewCountComment.setText(lengthStr+" review");
		}else{			
			tvreviewCountComment.setText(lengthStr+" reviews");
		}
		
		txtVerifiedComment = (TextView) header
				.findViewById(R.id.txtVerifiedComment);

		ViewGroup footer = (ViewGroup) inflater.inflate(
				R.layout.comment_footer, listViewComment, false);

		checkFirst = (CheckBox) footer.findViewById(R.id.checkFirst);
		checkSecond = (CheckBox) footer.findViewById(R.id.checkSecond);
		checkThird = (CheckBox) footer.findViewById(R.id.checkThird);
		checkFourth = (CheckBox) footer.findViewById(R.id.checkFour);
		checkFifth = (CheckBox) footer.findViewById(R.id.checkFive);
		tvCommentSubmit = (TextView) footer.findViewById(R.id.tvCommentSubmit);
		etCommentScreenNew = (EditText) footer
				.findViewById(R.id.etCommentScreenNew);
		
		checkAnonymous = (CheckBox) footer.findViewById(R.id.checkAnonymous);
		
		txtVerifiedComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				varificationDialog();
				
			}
		});
		
		// Exactly "0" shows the awaiting badge; any other value shows the verified badge.
		if(norreren_verified.equalsIgnoreCase("0")){
			txtVerifiedComment.setBackgroundResource(R.drawable.bt_await_new);
		}else{
			txtVerifiedComment.setBackgroundResource(R.drawable.bt_veryfied);
		}
		
		// The task starts before the header and footer are added, but its onPostExecute runs on
		// the main thread after onCreate returns, so setAdapter always comes after addHeaderView
		// and addFooterView.
		new AsyncGetaveragerating().execute();
		
		checkAnonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking clears the name so the review is posted without one; unchecking reads
				// the stored username again rather than restoring an earlier value.
				if (isChecked) {
					name = "";
				} else {
					name = PreferenceConnector.readString(CommentScreen.this,
							"LOGIN_USERNAME", "");
				}
				
			}
		});
		
		ivCommentScreenIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommentScreen.this.finish();
				
			}
		});

		// The five listeners make the boxes behave as a star row: checking box n checks the boxes
		// below it and unchecks those above it. setChecked fires a box's listener only when its
		// state changes, so one tap runs several listeners nested inside each other, and count
		// keeps whatever the last finished assignment wrote. For example, tapping the fourth box
		// on an empty row passes through counts 3 and 2 inside nested calls and ends with boxes
		// one to four checked and count 4.
		checkFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {

							first = 1;
							count = 1;
							checkSecond.setChecked(false);
							checkThird.setChecked(false);
							checkFourth.setChecked(false);
							checkFifth.setChecked(false);

						} else {
							// Unchecking the first box clears the whole row and sets the rating to
							// 0, which the submit handler rejects.
							checkFirst.setChecked(false);
							checkSecond.setChecked(false);
							checkThird.setChecked(false);
							checkFourth.setChecked(false);
							checkFifth.setChecked(false);
							count = 0;

						}

					}
				});

		checkSecond
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							second = 1;
							checkFirst.setChecked(true);
							checkSecond.setChecked(true);
							checkThird.setChecked(false);
							checkFourth.setChecked(false);
							checkFifth.setChecked(false);
							count = 2;

						} else {
							// Unchecking box two leaves box one checked and drops the rating to 1;
							// boxes three to five are cleared so the checked boxes stay
							// contiguous.
							checkThird.setChecked(false);
							checkFourth.setChecked(false);
							checkFifth.setChecked(false);
							count = 1;

						}

					}
				});

		checkThird.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {

					checkFirst.setChecked(true);
					checkSecond.setChecked(true);
					checkThird.setChecked(true);
					checkFourth.setChecked(false);
					checkFifth.setChecked(false);
					count = 3;
					thirs = 1;

				} else {

					checkFourth.setChecked(false);
					checkFifth.setChecked(false);
					count = 2;

				}

			}
		});

		checkFourth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {

					fourth = 1;
					checkFirst.setChecked(true);
					checkSecond.setChecked(true);
					checkThird.setChecked(true);
					checkFourth.setChecked(true);
					checkFifth.setChecked(false);
					count = 4;

				} else {

					checkFifth.setChecked(false);
					count = 3;

				}

			}
		});

		checkFifth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {

					fifth = 1;
					checkFirst.setChecked(true);
					checkSecond.setChecked(true);
					checkThird.setChecked(true);
					checkFourth.setChecked(true);
					checkFifth.setChecked(true);
					count = 5;

				} else {

					// Unchecking the top box only lowers the rating; no other box changes.
					count = 4;

				}

			}
		});

		// add header and footer
		listViewComment.addHeaderView(header, null, false);
		// Passing false for both header and footer makes those rows unselectable, so taps on them
		// are not handled as list item clicks.
		listViewComment.addFooterView(footer, null, false);
		
		arraybean = new ArrayList<CommentItem_bean>();

		tvCommentSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				i = first + second + thirs + fourth + fifth;

				// The rating is the current count as text, "0" to "5". A rating of "0" is refused
				// before the comment is checked, and an empty comment is refused after that.
				rating = String.valueOf(count);

				comment = etCommentScreenNew.getText().toString();

				if (rating.equalsIgnoreCase("") || rating.equalsIgnoreCase("0")) {

					Dialogs.getInstance().showDialog(CommentScreen.this,
							"Please give rating!", "Alert");

				} else {

					if (comment.equalsIgnoreCase("")) {
						Dialogs.getInstance().showDialog(CommentScreen.this,
								"You need to enter a desired Comment!", "Alert");
					} else {
						// The argument order rating, comment, name matches the params indexes read
						// in AddCommentWebService.doInBackground.
						new AddCommentWebService().execute(rating, comment,name);
					}
				}
			}
		});

	}
	
	/**
	 * Copies one parsed review into a new bean and appends it to arraybean, which the adapter is
	 * built from after the fetch ends.
	 */
	private void Additemobject(String id, String entry_id,
			String entry_type, String comment, String rating, String username,
			String lastUpdated) {
		item_bean = new CommentItem_bean();

		item_bean.setId(id);
		item_bean.setUsername(username);
		item_bean.setComment(comment);
		item_bean.setEntry_type(entry_type);
		item_bean.setRating(rating);
		item_bean.setLastUpdated(lastUpdated);

		arraybean.add(item_bean);

	}
	
	/**
	 * Shows an alert whose title falls back to the app name when title is null or empty. Its OK
	 * button dismisses the alert and finishes cnt, so after a post the user leaves this screen.
	 * The dialog is built on the calling thread and shown through runOnUiThread; any exception
	 * while building it is only printed.
	 */
	public void showDialog(final Activity cnt, String msg, String title) {

		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(cnt);
			builder.setMessage(msg)
					.setTitle(title == null || StringUtils.isEmpty(title) ? cnt
							.getResources().getString(R.string.app_name)
							: title)
					.setCancelable(true)
					.setPositiveButton(cnt.getResources().getString(R.string.OK),
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog, int id) {

									dialog.dismiss();
									cnt.finish();
								}
							});

			final AlertDialog alert = builder.create();

			cnt.runOnUiThread(new Runnable() {
				public void run() {
					alert.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new untitled dialog with a transparent window on every tap. The link text opens an
	 * email chooser with a prefilled subject and body, and the cross image dismisses the dialog.
	 */
	private void varificationDialog(){
		Dialog dialog = new Dialog(CommentScreen.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.varification_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (!dialog.isShowing()) {
			dialog.show();
			ImageView ivCross = (ImageView) dialog.findViewById(R.id.imgCrossVarification);
			TextView tvHyperLink = (TextView)dialog.findViewById(R.id.txtVarificationEmailHuperLink);
			tvHyperLink.setText("contact us.");
			SpannableString content = new SpannableString("contact us.");
			tvHyperLink.setText(content);
			tvHyperLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@appservice.example",""});
			        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Test");
			        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "This is email's message");
			        emailIntent.setType("text/plain");
			        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				}
			});
			ivCross.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	
	/**
	 * Fetches the entry's reviews with a GET on the entry id while a cancelable full-screen
	 * progress dialog is shown, then installs the adapter.
	 */
	class AsyncGetaveragerating extends
			AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the shared dialog field so onPostExecute can dismiss it.
			dialog = new Dialog(CommentScreen.this,
					android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress);
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			String url = "http://www.appservice.example/iosapp/android_webservices/get_average_rating_id.php?id="
					+ Id_details;

			String jsonStr = new JsonParserMy().makeServiceCall(url,
					ServiceHandler.GET);

			try {
				// The reply must be a JSON array of objects carrying all seven keys. A missing key
				// or a reply that is not an array throws, the catch returns null, and the list
				// keeps whatever items were added before the failure.
				JSONArray jsonArray = new JSONArray(jsonStr);

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject json1 = jsonArray.getJSONObject(i);

					String id = json1.getString("id");
					String entry_id = json1.getString("entryid");
					String entry_type = json1.getString("entry_type");
					String comment = json1.getString("comment");
					String rating = json1.getString("rating");
					String username = json1.getString("username");
					String lastUpdated = json1.getString("date");
					lastUpdated.substring(0, 11);

					Additemobject(id, entry_id, entry_type, comment, rating,
							username, lastUpdated);

					// only the first two reviews are listed
					if (i == 1) {
						break;
					}
				}

			} catch (Exception e) {
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// The adapter is set even when parsing failed, so the list then shows only the header,
			// the footer and any reviews parsed before the error.
			dialog.dismiss();

			newCommentAdapter = new NewCommentAdapter(CommentScreen.this,arraybean);
			listViewComment.setAdapter(newCommentAdapter);
		}

	}
	
	/**
	 * Posts the new review and shows the server's msg field; params are expected in the order
	 * rating, comment, name.
	 */
	class AddCommentWebService extends AsyncTask<String, String, String> {

		String url;
		JSONArray jsonArray;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			ServiceHandler jsonParser = new ServiceHandler();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The keys are the field names sent in the POST body; the entry id and type come from
			// the launch extras, not from params.
			nameValuePairs.add(new BasicNameValuePair("name", params[2]));
			nameValuePairs.add(new BasicNameValuePair("entry_id", Id_details));
			nameValuePairs.add(new BasicNameValuePair("comments", params[1]));
			nameValuePairs.add(new BasicNameValuePair("entry_type", type));
			nameValuePairs.add(new BasicNameValuePair("rating", params[0]));

			url = "http://www.appservice.example/iosapp/android_webservices/add_resource_review.php";

			String json = jsonParser
					.makeServiceCall(
							url,
							ServiceHandler.POST, nameValuePairs);

			return json;

		}

		@Override
		protected void onPostExecute(String result) {


			try {
				// A reply that is not a JSON object is only printed and no dialog appears, so the
				// screen stays open. A reply without msg shows an empty message, because optString
				// returns an empty string for a missing key.
				JSONObject obj = new JSONObject(result);
				String msg = obj.optString("msg");
				showDialog(CommentScreen.this, msg, "Message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
