/*
 * Turns each appointment model into one list row. The model's status code, sent flag, fee and its
 * review, dispute and release dates decide the row's status text, group header, star checkboxes,
 * price label and review or release button. Click handlers on the row's views open the detail,
 * profile, review, navigation or dialer screens. Each handler reads the model at the row's
 * position when it is clicked. The chat icon runs Postuserinfo, which asks a web service for a
 * conversation id on a background thread and then opens the chat screen on the UI thread. getView
 * writes adapter-wide fields such as buttonVisiblity and the chat partner fields, so any value a
 * row needs later is copied into a local or passed on before the next row is bound.
 */
package com.norreren.app.ui.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.R;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.MyAppointmentModel;
import com.norreren.app.ui.ApointmentCompletedReview;
import com.norreren.app.ui.ChatOneOnOneActivity;
import com.norreren.app.ui.MomNavigationActivity;
import com.norreren.app.ui.MyAppoinmentScreen;
import com.norreren.app.ui.MyAppointmentDetail;
import com.norreren.app.ui.ProfileActivity;
import com.norreren.app.ui.Resource_details1;
import com.norreren.app.ui.WriteReviewAfterPayment;
import com.norreren.app.utils.JsonParserMy;
import com.norreren.app.utils.PreferenceConnector;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The deprecation warning silenced here comes from the AlertDialog.setButton(CharSequence,
 * OnClickListener) calls used by the dialogs in getView.
 */
@SuppressWarnings({ "unused", "deprecation" })
public class MyAppointMentAdapter extends BaseAdapter
{

	// The constructor replaces this empty initial list with the caller's own list reference. Rows
	// therefore reflect whatever the caller puts into that list once the adapter is told the data
	// changed.
	private ArrayList<MyAppointmentModel> myAppointmentList = new ArrayList<MyAppointmentModel>();
	private LayoutInflater inflater;
	// Holds the MyAppoinmentScreen activity. It is needed because the dialogs built here must have
	// an activity window, and startActivity is called on it without FLAG_ACTIVITY_NEW_TASK.
	Context context;
	// Each flag starts true and is set false when a row whose isShow() is true is bound for a
	// given status: zero for status 1, one for 2, three for 3, four for 4, five for 5, six for 6,
	// seven for 7 and eight for 8. The flags are never set back to true.
	boolean zero = true;
	boolean one = true;
	boolean two = true;
	boolean three = true;
	boolean four = true;
	boolean five = true;
	boolean six = true;
	boolean seven = true;
	boolean eight = true;

	// Takes the concrete appointment screen rather than any Context, so this adapter can only be
	// built from that screen. The system LayoutInflater is fetched once here and reused for every
	// row.
	public MyAppointMentAdapter(MyAppoinmentScreen activity,
			ArrayList<MyAppointmentModel> myAppointmentList) {
		super();
		this.myAppointmentList = myAppointmentList;
		this.context = activity;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return myAppointmentList.size();
	}

	// Returns the boxed position, not the model, so a caller that wants the appointment must index
	// the list itself.
	@Override
	public Object getItem(int position) {
		return position;
	}

	// Every row reports id 0, so item ids cannot tell rows apart.
	@Override
	public long getItemId(int position) {
		return 0;
	}

	// Binds one row. It first reuses or builds the ViewHolder, then sets the stars, click
	// handlers, status-dependent texts and buttons, image and price. Every listener is reassigned
	// on each call, so a recycled view always acts on the position it is currently showing.
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final ViewHolder viewHolderAppointment;
		// The view-holder pattern: child views are looked up only when a row view is first
		// inflated, and the holder is stored in the view's tag for later reuse.
		if (convertView == null) {
			viewHolderAppointment = new ViewHolder();
			// Inflates without a parent so the view is not attached here. ListView attaches the
			// returned view itself.
			convertView = inflater.inflate(R.layout.my_appointment_item, null);
			viewHolderAppointment.tvListPriceMyAppointment = (TextView) convertView
					.findViewById(R.id.tvListPriceMyAppointment);
			viewHolderAppointment.firstName = (TextView) convertView
					.findViewById(R.id.tvFnameMyAppointment);
			viewHolderAppointment.imageViewProfile = (ImageView) convertView
					.findViewById(R.id.profileImageMyAppointment);
			viewHolderAppointment.tvMainConcerns = (TextView) convertView
					.findViewById(R.id.tvMainConcernMyAppointment);
			viewHolderAppointment.tvAppointmentTime = (TextView) convertView
					.findViewById(R.id.tvAppointmentTime);
			viewHolderAppointment.tvAppointmentDate = (TextView) convertView
					.findViewById(R.id.tvAppointmentDate);
			viewHolderAppointment.tvMyAppointmentHeader = (TextView) convertView
					.findViewById(R.id.tvMyAppointmentHeader);
			viewHolderAppointment.tvMyAppointmentDetailSwitch = (ImageView) convertView
					.findViewById(R.id.tvMyAppointmentDetailSwitch);

			viewHolderAppointment.ivChatAppointmentList = (ImageView) convertView
					.findViewById(R.id.ivChatAppointmentList);
			viewHolderAppointment.ivCallMyAppointment = (ImageView) convertView
					.findViewById(R.id.ivCallMyAppointment);
			viewHolderAppointment.ivPlusAppointmentItem = (ImageView) convertView
					.findViewById(R.id.ivPlusAppointmentItem);
			viewHolderAppointment.writeReviewMyAppointment = (TextView) convertView
					.findViewById(R.id.tvWriteReviewMyAppointment);
			viewHolderAppointment.tvAppointmentComplete = (TextView) convertView
					.findViewById(R.id.tvThankyouConsulting);
			viewHolderAppointment.llHeaderMyAppointment = (LinearLayout) convertView
					.findViewById(R.id.llHeaderMyAppointment);
			viewHolderAppointment.ivPointListMapAppointmentList = (ImageView) convertView
					.findViewById(R.id.ivPointListMapAppointmentList);
			viewHolderAppointment.tvWriteReviewReleaseMyAppointment = (TextView) convertView
					.findViewById(R.id.tvWriteReviewReleaseMyAppointment);
			viewHolderAppointment.llStarAndDate = (LinearLayout) convertView
					.findViewById(R.id.llStarAndDate);

			// Set only when the row view is created, so a recycled view keeps the position it was
			// first built for.
			viewHolderAppointment.writeReviewMyAppointment.setTag(position);

			viewHolderAppointment.checkFirstAppointmentItem = (CheckBox) convertView
					.findViewById(R.id.checkFirstAppointmentItem);
			viewHolderAppointment.checkSecondAppointmentItem = (CheckBox) convertView
					.findViewById(R.id.checkSecondAppointmentItem);
			viewHolderAppointment.checkThirdAppointmentItem = (CheckBox) convertView
					.findViewById(R.id.checkThirdAppointmentItem);
			viewHolderAppointment.checkFourAppointmentItem = (CheckBox) convertView
					.findViewById(R.id.checkFourAppointmentItem);
			viewHolderAppointment.checkFiveAppointmentItem = (CheckBox) convertView
					.findViewById(R.id.checkFiveAppointmentItem);

			// The checkboxes only display the rating. Disabling them stops the user from toggling
			// stars in the list.
			viewHolderAppointment.checkFirstAppointmentItem.setEnabled(false);
			viewHolderAppointment.checkSecondAppointmentItem.setEnabled(false);
			viewHolderAppointment.checkThirdAppointmentItem.setEnabled(false);
			viewHolderAppointment.checkFourAppointmentItem.setEnabled(false);
			viewHolderAppointment.checkFiveAppointmentItem.setEnabled(false);

			convertView.setTag(viewHolderAppointment);
		} else {
			viewHolderAppointment = (ViewHolder) convertView.getTag();
		}

		// A rating of N checks the first N boxes and clears the rest. For example, a rating of 3
		// checks the first three and clears the fourth and fifth. Every branch sets all five boxes
		// because a recycled view still carries the previous row's stars. Any value outside 0–5,
		// such as 7 or -1, clears them all like 0.
		if (myAppointmentList.get(position).getRating() == 0) {
			viewHolderAppointment.checkFirstAppointmentItem.setChecked(false);
			viewHolderAppointment.checkSecondAppointmentItem.setChecked(false);
			viewHolderAppointment.checkThirdAppointmentItem.setChecked(false);
			viewHolderAppointment.checkFourAppointmentItem.setChecked(false);
			viewHolderAppointment.checkFiveAppointmentItem.setChecked(false);
		}
		else if(myAppointmentList.get(position).getRating() == 1) {
			viewHolderAppointment.checkFirstAppointmentItem.setChecked(true);
			viewHolderAppointment.checkSecondAppointmentItem.setChecked(false);
			viewHolderAppointment.checkThirdAppointmentItem.setChecked(false);
			viewHolderAppointment.checkFourAppointmentItem.setChecked(false);
			viewHolderAppointment.checkFiveAppointmentItem.setChecked(false);
		}
		else if(myAppointmentList.get(position).getRating() == 2) {
			viewHolderAppointment.checkFirstAppointmentItem.setChecked(true);
			viewHolderAppointment.checkSecondAppointmentItem.setChecked(true);
			viewHolderAppointment.checkThirdAppointmentItem.setChecked(false);
			viewHolderAppointment.checkFourAppointmentItem.setChecked(false);
			viewHolderAppointment.checkFiveAppointmentItem.setChecked(false);
		}
		else if(myAppointmentList.get(position).getRating() == 3) {
			viewHolderAppointment.checkFirstAppointmentItem.setChecked(true);
			viewHolderAppointment.checkSecondAppointmentItem.setChecked(true);
			viewHolderAppointment.checkThirdAppointmentItem.setChecked(true);
			viewHolderAppointment.checkFourAppointmentItem.setChecked(false);
			viewHolderAppointment.checkFiveAppointmentItem.setChecked(false);
		} else if (myAppointmentList.get(position).getRating() == 4) {
			viewHolderAppointment.checkFirstAppointmentItem.setChecked(true);
			viewHolderAppointment.checkSecondAppointmentItem.setChecked(true);
			viewHolderAppointment.checkThirdAppointmentItem.setChecked(true);
			viewHolderAppointment.checkFourAppointmentItem.setChecked(true);
			viewHolderAppointment.checkFiveAppointmentItem.setChecked(false);
		} else if (myAppointmentList.get(position).getRating() == 5) {
			viewHolderAppointment.checkFirstAppointmentItem.setChecked(true);
			viewHolderAppointment.checkSecondAppointmentItem.setChecked(true);
			viewHolderAppointment.checkThirdAppointmentItem.setChecked(true);
			viewHolderAppointment.checkFourAppointmentItem.setChecked(true);
			viewHolderAppointment.checkFiveAppointmentItem.setChecked(true);
		}
		else {
			viewHolderAppointment.checkFirstAppointmentItem.setChecked(false);
			viewHolderAppointment.checkSecondAppointmentItem.setChecked(false);
			viewHolderAppointment.checkThirdAppointmentItem.setChecked(false);
			viewHolderAppointment.checkFourAppointmentItem.setChecked(false);
			viewHolderAppointment.checkFiveAppointmentItem.setChecked(false);
		} 

		// The plus icon only shows a "Coming Soon" dialog that closes on OK.
		viewHolderAppointment.ivPlusAppointmentItem
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						AlertDialog alertDialog = new AlertDialog.Builder(
								context).create();
						alertDialog.setTitle("Alert");
						alertDialog.setMessage("Coming Soon");
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
					}
				});

		viewHolderAppointment.ivChatAppointmentList
				.setOnClickListener(new OnClickListener() 
		{
					@Override
					public void onClick(View arg0) 
					{
						myAppointmentList.get(position).getAppointMentStatus();
						
						// Statuses "0", "5" and "6" (pending, draft and rescheduling in the texts
						// below) block chat and show the awaiting-response message. Any other
						// status, for example "2", starts a chat. The comparison is done on the
						// raw status string.
						if(!myAppointmentList.get(position).getAppointMentStatus().equals("0")
								&& !myAppointmentList.get(position).getAppointMentStatus().equals("5")
								&& !myAppointmentList.get(position).getAppointMentStatus().equals("6"))
						{
							
							// For a sent request the other party is the resource side. If the
							// resource was added with a non-empty added-as value, chat goes to its
							// owner's id and type. Otherwise it goes to the resource id with the
							// fixed type "resource". For a received request it goes to the public
							// user who sent it.
							if (myAppointmentList.get(position).isSent()) {
								if (myAppointmentList.get(position).getResourceAddedAs().length() != 0) {
									other_usertype = myAppointmentList.get(position).getResourceOwnerType();
									idother_user = myAppointmentList.get(position).getResourceOwnerId();
								}
								else {
									other_usertype = "resource";
									idother_user = myAppointmentList.get(position).getResourceId();
								}
							}
							else {
								idother_user = myAppointmentList.get(position).getUserIdPublic();
								other_usertype = myAppointmentList.get(position).getUserTypePublic();
							}
							// The task's constructor stores the same id and type into the shared
							// fields, and execute then runs the request off the UI thread.
							new Postuserinfo(idother_user,other_usertype).execute();
							
							
						}
						else
						{
							AlertDialog alertDialog = new AlertDialog.Builder(
									context).create();
							alertDialog.setTitle("Message");
							alertDialog.setMessage("Appointment Request - Awaiting Response");
							alertDialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							alertDialog.show();
						}
					}
				});

		viewHolderAppointment.ivCallMyAppointment
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// ACTION_DIAL only opens the dialer with the number filled in. It does not
						// place the call, so no call permission is needed.
						Intent call = new Intent(Intent.ACTION_DIAL);
						call.setData(Uri.parse("tel:"
								+ myAppointmentList.get(position).getPhone()));

						context.startActivity(call);

					}
				});

		viewHolderAppointment.ivPointListMapAppointmentList
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opens the navigation screen for this row's coordinates and image. The
						// fromAppointmentList extra tells that screen where it was opened from.
						Intent intent = new Intent(context,MomNavigationActivity.class);
						intent.putExtra("destinationImage", myAppointmentList.get(position).getImgUrl());
						intent.putExtra("latitude",myAppointmentList.get(position).getLat());
						intent.putExtra("longitude",myAppointmentList.get(position).getLongi());
						intent.putExtra("fromAppointmentList",true);
						context.startActivity(intent);
						
					}
				});

		viewHolderAppointment.tvMyAppointmentDetailSwitch
				.setOnClickListener(new OnClickListener() 
				{

					@Override
					public void onClick(View v) 
					{
						// Only my_id takes part in the routing below. It is compared with the
						// resource owner's id so that opening one's own profile omits the
						// fromResourceListingForPublic flag.
						String my_id= new SessionManager(context).getUserDetails().get("userId");
						String my_type= new SessionManager(context).getUserDetails().get("userType");

						if (myAppointmentList.get(position).isSent())
						{
							if (myAppointmentList.get(position).getResourceAddedAs().toString().length() != 0)
							{

								if (myAppointmentList.get(position).getResourceOwnerId().equals(my_id)) {
									Intent intent = new Intent(context,	ProfileActivity.class);
									intent.putExtra("userId",myAppointmentList.get(position).getResourceOwnerId());
									intent.putExtra("userType",myAppointmentList.get(position).getResourceOwnerType());
									context.startActivity(intent);
								} 
								else
								{
									Intent intent = new Intent(context,	ProfileActivity.class);
									intent.putExtra("userId",myAppointmentList.get(position).getResourceOwnerId());
									intent.putExtra("userType",myAppointmentList.get(position).getResourceOwnerType());
									intent.putExtra("fromResourceListingForPublic",true);
									context.startActivity(intent);
								}
							}
							else
							{
								// When the resource was not added through an owner, the resource
								// detail screen is opened by resource id.
								Intent intent = new Intent(context,	Resource_details1.class);
								intent.putExtra("id_key",myAppointmentList.get(position).getResourceId());
								context.startActivity(intent);
							}
						}
						else
						{
							// For a received request the avatar and switch lead to the requesting
							// user's public profile.
							Intent intent = new Intent(context,	ProfileActivity.class);
							intent.putExtra("userId",myAppointmentList.get(position).getUserIdPublic());
							intent.putExtra("userType",myAppointmentList.get(position).getUserTypePublic());
							intent.putExtra("fromResourceListingForPublic", true);
							context.startActivity(intent);
						}
					}

				});

		// The pink header background is applied only to received rows. Sent rows leave the header
		// background as it is.
		if (!myAppointmentList.get(position).isSent()) {
			viewHolderAppointment.llHeaderMyAppointment
					.setBackgroundColor(Color.parseColor("#FB79B8"));
		}
		
		// isBeforeStr becomes "1" when the model reports its date as before, and "-1" otherwise.
		// It is overwritten by each bound row.
		boolean isbefore = myAppointmentList.get(position)
				.isDateBefore();
		if (isbefore) {
			isBeforeStr = "1";
		} else {
			isBeforeStr = "-1";
		}

		// The status string must be numeric. A value such as "" or "abc" makes parseInt throw
		// NumberFormatException out of getView.
		String dfdf=myAppointmentList.get(position).getAppointMentStatus();
		int value=Integer.parseInt(dfdf);
		
		// Every status branch follows the same pattern. isShow() decides whether this row shows
		// the group header, then the branch sets the status and header texts, the two review
		// buttons, and a buttonVisiblity code for the detail screen. For status 1 ("Upcoming")
		// both review buttons are hidden.
		if(value==1){
			if (myAppointmentList.get(position).isShow()) {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.VISIBLE);
				zero = false;
			}
			else {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.GONE);
			}
			viewHolderAppointment.tvAppointmentComplete
					.setText("Confirmed - I'll see you soon!");
			viewHolderAppointment.tvMyAppointmentHeader
					.setText("Upcoming");
			viewHolderAppointment.writeReviewMyAppointment
					.setVisibility(View.GONE);
			viewHolderAppointment.tvWriteReviewReleaseMyAppointment
					.setVisibility(View.GONE);
			buttonVisiblity = "first";
		}
		
		
		
		else if(value==2){
			// Completed (status 2) and sent by this user: which review button appears depends on
			// the fee, the review flag, the dispute date and the release date.
			if(myAppointmentList.get(position).isSent())
			{
				
				String dfdfs=myAppointmentList.get(position).getAppointMentStatus();
				int i = Integer.parseInt(dfdfs);
				if(i==2)	{
					
					
					// An empty fee string matches neither branch below, so neither review button's
					// visibility is changed here.
					String feeAmount=myAppointmentList.get(position).getFeeAmount();
					if(!feeAmount.equals("")){
					// A free visit has no payment to release, so only the plain write-review
					// button can appear. It is hidden once getIsReviewedByMother() is "1".
					if(feeAmount.equals("0")){
						if(myAppointmentList.get(position).getIsReviewedByMother().equals("1"))
		   				 {
		   					 viewHolderAppointment.writeReviewMyAppointment.setVisibility(View.GONE);
		   	   				 viewHolderAppointment.tvWriteReviewReleaseMyAppointment.setVisibility(View.GONE);
		   				 }
		   				
		   				
		   				 
		   				 else
		   				{
		   					viewHolderAppointment.writeReviewMyAppointment.setVisibility(View.VISIBLE);
		   	   				viewHolderAppointment.tvWriteReviewReleaseMyAppointment.setVisibility(View.GONE);
		   				}
					}else{
						
						 // For a paid visit, a recorded dispute hides both buttons, and an
						 // existing review also hides both. Otherwise a non-empty release date
						 // shows the plain review button. An empty release date shows the combined
						 // button. For example, fee "25", no dispute, not reviewed and release ""
						 // results in "RELEASE PAYMENT / WRITE A REVIEW".
						 String dis_date = myAppointmentList.get(position).getIsDisputeByMotherDate();
	   					 if (!dis_date.equals("")) {
	   						 viewHolderAppointment.writeReviewMyAppointment.setVisibility(View.GONE);
	   	   				 viewHolderAppointment.tvWriteReviewReleaseMyAppointment.setVisibility(View.GONE);
	   					 }
	   					 else {
	   						 if(myAppointmentList.get(position).getIsReviewedByMother().equals("1"))
	   						 {
	   							 viewHolderAppointment.writeReviewMyAppointment.setVisibility(View.GONE);
	   	   						 viewHolderAppointment.tvWriteReviewReleaseMyAppointment.setVisibility(View.GONE);
	   						 }
	   						
	   						
	   						 else
	   						 {
	   							 
	   							 String str = myAppointmentList.get(position).getReleaseDate();
	   	        	    		if(!str.equals(""))
	   	        	    		{
	   	        	    			viewHolderAppointment.writeReviewMyAppointment.setVisibility(View.VISIBLE);
	   								viewHolderAppointment.tvWriteReviewReleaseMyAppointment.setVisibility(View.GONE);
	   	        	    		}
	   	        	    		else
	   	        	    		{
	   	        	    			viewHolderAppointment.writeReviewMyAppointment
										.setVisibility(View.GONE);
	   								viewHolderAppointment.tvWriteReviewReleaseMyAppointment
											.setVisibility(View.VISIBLE);
								viewHolderAppointment.tvWriteReviewReleaseMyAppointment.setText("RELEASE PAYMENT / WRITE A REVIEW");
	   	        	    		}
	   						 }
	   					}
					}
				}
				else {
					viewHolderAppointment.writeReviewMyAppointment.setVisibility(View.GONE);
					viewHolderAppointment.tvWriteReviewReleaseMyAppointment.setVisibility(View.GONE);
		
				}
				}
			}
			else
			{
				// Completed and received: both buttons start hidden. "RESPOND TO CONCERN" appears
				// only when a dispute date from the other side exists and no resource response
				// date does.
				viewHolderAppointment.writeReviewMyAppointment.setVisibility(View.GONE);
				viewHolderAppointment.tvWriteReviewReleaseMyAppointment.setVisibility(View.GONE);
				if(myAppointmentList.get(position).getIsDisputeByMotherDate().length() != 0)
	    		 {
					if(myAppointmentList.get(position).getDisputeByResourceDate().length() != 0 )
		    		 {
						viewHolderAppointment.tvWriteReviewReleaseMyAppointment.setVisibility(View.GONE); 
					}
					else
					{
						viewHolderAppointment.tvWriteReviewReleaseMyAppointment.setVisibility(View.VISIBLE);
						viewHolderAppointment.tvWriteReviewReleaseMyAppointment.setText("RESPOND TO CONCERN");
					}
	    		 }
			}
				
				// The header visibility for status 2 is set after the sent/received split, so it
				// applies to both.
				if (myAppointmentList.get(position).isShow()) {
					viewHolderAppointment.llHeaderMyAppointment
							.setVisibility(View.VISIBLE);
					one = false;
				}
				else {
					viewHolderAppointment.llHeaderMyAppointment
							.setVisibility(View.GONE);
				}
			
			viewHolderAppointment.tvAppointmentComplete
					.setText("Thank you for consulting me!");
			viewHolderAppointment.tvMyAppointmentHeader
					.setText("Completed");
			// The codes run from status to code as 1→first, 2→second, 0→third, 3→fourth, 4→fifth,
			// 5→six, 6→seventh, 7→eight, 8→nine and anything else→ten. The detail screen receives
			// the code as its buttonVisibility extra.
			buttonVisiblity = "second";
		}

		else if(value==0){
			// Pending (status 0) sets the header visibility but changes none of the zero to eight
			// flags.
			if (myAppointmentList.get(position).isShow()) {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.VISIBLE);
				
			}
			else {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.GONE);
			}
			viewHolderAppointment.tvAppointmentComplete
			.setText("Appointment Requested - Awaiting Response ");
			viewHolderAppointment.tvMyAppointmentHeader
			.setText("Pending");
			viewHolderAppointment.writeReviewMyAppointment.setVisibility(View.GONE);
		viewHolderAppointment.tvWriteReviewReleaseMyAppointment
				.setVisibility(View.GONE);
			buttonVisiblity = "third";
		}
		else if(value==3){
			if (myAppointmentList.get(position).isShow()) {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.VISIBLE);
				three = false;
			}
			else {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.GONE);
			}
			viewHolderAppointment.tvAppointmentComplete
			.setText("Cancelled");
			viewHolderAppointment.tvMyAppointmentHeader
			.setText("Cancelled");
			
			viewHolderAppointment.writeReviewMyAppointment.setVisibility(View.GONE);
			viewHolderAppointment.tvWriteReviewReleaseMyAppointment
			.setVisibility(View.GONE);
			
			
			buttonVisiblity = "fourth";
		}
		else if(value==4){
			if (myAppointmentList.get(position).isShow()) {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.VISIBLE);
				four = false;
			}
			else {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.GONE);
			}
			viewHolderAppointment.tvAppointmentComplete
					.setText("Request Declined");
			viewHolderAppointment.tvMyAppointmentHeader
					.setText("Cancelled");
			viewHolderAppointment.tvWriteReviewReleaseMyAppointment
			.setVisibility(View.GONE);
			viewHolderAppointment.writeReviewMyAppointment
			.setVisibility(View.GONE);
			
			buttonVisiblity = "fifth";
		}
		else if(value==5){
			if (myAppointmentList.get(position).isShow()) {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.VISIBLE);
				five = false;
			}
			else {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.GONE);
			}
			viewHolderAppointment.tvAppointmentComplete
					.setText("Draft Saved - Payment Pending");
			viewHolderAppointment.tvMyAppointmentHeader
					.setText("Draft Saved");
			buttonVisiblity = "six";
			viewHolderAppointment.writeReviewMyAppointment
			.setVisibility(View.GONE);
			viewHolderAppointment.tvWriteReviewReleaseMyAppointment
			.setVisibility(View.GONE);
		}
		else if(value==6){
			if (myAppointmentList.get(position).isShow()) {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.VISIBLE);
				six = false;
			}
			else {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.GONE);
			}
			viewHolderAppointment.tvAppointmentComplete
			.setText("Rescheduling Requested");
			viewHolderAppointment.tvMyAppointmentHeader
			.setText("Pending");
			buttonVisiblity = "seventh";
			viewHolderAppointment.writeReviewMyAppointment
			.setVisibility(View.GONE);
			viewHolderAppointment.tvWriteReviewReleaseMyAppointment
			.setVisibility(View.GONE);
		}
		else if (value == 7) {

			if (myAppointmentList.get(position).isShow()) {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.VISIBLE);
				seven = false;
			}
			else {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.GONE);
			}
			viewHolderAppointment.tvAppointmentComplete
					.setText("Cancelled");
			viewHolderAppointment.tvMyAppointmentHeader
					.setText("Cancelled");
			
			viewHolderAppointment.writeReviewMyAppointment
					.setVisibility(View.GONE);
			viewHolderAppointment.tvWriteReviewReleaseMyAppointment
					.setVisibility(View.GONE);
			
			
			buttonVisiblity = "eight";
		}

		else if (value == 8) {

			if (myAppointmentList.get(position).isShow()) {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.VISIBLE);
				eight = false;
			}
			else {
				viewHolderAppointment.llHeaderMyAppointment
						.setVisibility(View.GONE);
			}
			viewHolderAppointment.tvMyAppointmentHeader
					.setText("Cancelled");
			viewHolderAppointment.tvAppointmentComplete
					.setText("Cancelled");

			viewHolderAppointment.writeReviewMyAppointment
					.setVisibility(View.GONE);
			buttonVisiblity = "nine";
			viewHolderAppointment.writeReviewMyAppointment
					.setVisibility(View.GONE);
			viewHolderAppointment.tvWriteReviewReleaseMyAppointment
					.setVisibility(View.GONE);
		}

		else {
			// For an unknown status the texts are cleared and the buttons hidden. The header's
			// visibility is left as the recycled view had it.
			viewHolderAppointment.tvAppointmentComplete.setText("");
			viewHolderAppointment.tvMyAppointmentHeader.setText("");
			buttonVisiblity = "ten";
			viewHolderAppointment.writeReviewMyAppointment
					.setVisibility(View.GONE);
			viewHolderAppointment.tvWriteReviewReleaseMyAppointment
					.setVisibility(View.GONE);
		}

		viewHolderAppointment.firstName.setText(myAppointmentList
				.get(position).getName());
		// A non-empty URL loads through Picasso and falls back to the list placeholder on error.
		// Loading a null path with a placeholder only shows the placeholder, and it replaces any
		// earlier request still bound to this recycled ImageView.
		if (myAppointmentList.get(position).getImgUrl().length() != 0) {
			Picasso.with(context)
					.load(myAppointmentList.get(position).getImgUrl())

					.error(R.drawable.icon_place_holder_list)
					.into(viewHolderAppointment.imageViewProfile);
		} else {
			Picasso.with(context).load((String) null).placeholder(R.drawable.icon_place_holder_list)
					.into(viewHolderAppointment.imageViewProfile);
		}
		// Captures this row's code in a final local. The shared buttonVisiblity field is
		// overwritten by every later getView call, so the click handlers must not read it.
		final String rowButtons = buttonVisiblity;
		viewHolderAppointment.tvMainConcerns.setText("Re: "
				+ myAppointmentList.get(position).getMainConcern());

		myAppointmentList.get(position).getMainConcern();

		viewHolderAppointment.tvAppointmentTime.setText("At "
				+ myAppointmentList.get(position).getAppointmentTime() + " on ");
		viewHolderAppointment.tvAppointmentDate
				.setText(myAppointmentList.get(position)
						.getApppointmentDate());

		// The price label reads "$ Unknown" for an empty fee, "Free" for "0", and otherwise "$ "
		// plus the fee and "/visit". For example, "25" becomes "$ 25/visit".
		if (myAppointmentList.get(position).getFeeAmount().equals("")) {
			viewHolderAppointment.tvListPriceMyAppointment.setText("$ "
					+ "Unknown");
		}
		else if (myAppointmentList.get(position).getFeeAmount().equals("0")) {
			viewHolderAppointment.tvListPriceMyAppointment.setText("Free");
		}
		else {
			viewHolderAppointment.tvListPriceMyAppointment.setText("$ "
					+ myAppointmentList.get(position).getFeeAmount() + "/visit");
		}

		// The write-review button passes only the appointment id and resource id to the review
		// screen.
		viewHolderAppointment.writeReviewMyAppointment
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								WriteReviewAfterPayment.class);
						intent.putExtra("appId",
								myAppointmentList.get(position).getAppId());
						intent.putExtra("resourceId", myAppointmentList
								.get(position).getResourceId());
						context.startActivity(intent);
					}
				});

		// Tapping the concern, the name, the star/date block or the status text all open the same
		// detail screen with the same extras. The status extra is read from the status text view,
		// which holds the text set during this binding.
		viewHolderAppointment.tvMainConcerns
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(context, MyAppointmentDetail.class);

						String formString = myAppointmentList
								.get(position).getFormString().toString();
						intent.putExtra("formString", formString);
						intent.putExtra("name", myAppointmentList
								.get(position).getName());
						intent.putExtra("lastName", myAppointmentList
								.get(position).getLastName());
						intent.putExtra("imageUrl", myAppointmentList
								.get(position).getImgUrl());
						intent.putExtra("babyBirth", myAppointmentList
								.get(position).getDateOfBirth());
						intent.putExtra("feeAmount", myAppointmentList
								.get(position).getFeeAmount());
						intent.putExtra("serviceAmount", myAppointmentList
								.get(position).getSrerviceAmount());
						intent.putExtra("servicePercent", myAppointmentList
								.get(position).getServicePercent());
						intent.putExtra("appointMemtTime", myAppointmentList
								.get(position).getAppointmentTime());
						intent.putExtra("appointmentDate", myAppointmentList
								.get(position).getApppointmentDate());
						intent.putExtra("myName", myAppointmentList
								.get(position).getMyName());
						intent.putExtra("myBabyName", myAppointmentList
								.get(position).getMyBabyName());
						intent.putExtra("mainConcern", myAppointmentList
								.get(position).getMainConcern());
						intent.putExtra("status",
								viewHolderAppointment.tvAppointmentComplete
										.getText().toString());
						intent.putExtra("appId",
								myAppointmentList.get(position).getAppId()
										.toString());
						intent.putExtra("buttonVisibility",
								rowButtons);
						intent.putExtra("sent",
								myAppointmentList.get(position).isSent());
						// Writes appId, sent and the fromNotificationToDetailScreen flag to
						// preferences before starting the detail screen, so these values are
						// stored by the time that screen starts.
						PreferenceConnector
								.writeString(
										context,
										"appId",
										myAppointmentList
												.get(position).getAppId()
												.toString());
						PreferenceConnector.writeBoolean(context, "sent",
								myAppointmentList.get(position).isSent());
						PreferenceConnector
								.writeBoolean(
										context,
										"fromNotificationToDetailScreen",
										true);
						context.startActivity(intent);
					}
				});

		viewHolderAppointment.firstName
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(context, MyAppointmentDetail.class);
						
						
						String formString = myAppointmentList
								.get(position).getFormString().toString();
						intent.putExtra("formString", formString);
						intent.putExtra("name", myAppointmentList
								.get(position).getName());
						intent.putExtra("lastName", myAppointmentList
								.get(position).getLastName());
						intent.putExtra("imageUrl", myAppointmentList
								.get(position).getImgUrl());
						intent.putExtra("babyBirth", myAppointmentList
								.get(position).getDateOfBirth());
						intent.putExtra("feeAmount", myAppointmentList
								.get(position).getFeeAmount());
						intent.putExtra("serviceAmount", myAppointmentList
								.get(position).getSrerviceAmount());
						intent.putExtra("servicePercent", myAppointmentList
								.get(position).getServicePercent());
						intent.putExtra("appointMemtTime", myAppointmentList
								.get(position).getAppointmentTime());
						intent.putExtra("appointmentDate", myAppointmentList
								.get(position).getApppointmentDate());
						intent.putExtra("myName", myAppointmentList
								.get(position).getMyName());
						intent.putExtra("myBabyName", myAppointmentList
								.get(position).getMyBabyName());
						intent.putExtra("mainConcern", myAppointmentList
								.get(position).getMainConcern());
						intent.putExtra("status",
								viewHolderAppointment.tvAppointmentComplete
										.getText().toString());
						intent.putExtra("appId",
								myAppointmentList.get(position).getAppId()
										.toString());
						intent.putExtra("buttonVisibility",
								rowButtons);
						intent.putExtra("sent",
								myAppointmentList.get(position).isSent());
						PreferenceConnector
								.writeString(
										context,
										"appId",
										myAppointmentList
												.get(position).getAppId()
												.toString());
						PreferenceConnector.writeBoolean(context, "sent",
								myAppointmentList.get(position).isSent());
						PreferenceConnector
								.writeBoolean(
										context,
										"fromNotificationToDetailScreen",
										true);
						context.startActivity(intent);
					}
				});

		viewHolderAppointment.tvWriteReviewReleaseMyAppointment
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the completed-appointment review screen for release, review or
						// dispute response. no_thank_you_datetime is always passed empty, and
						// appointmentTime is the date and the time joined by one space.
						Intent intent = new Intent(
								context,
								ApointmentCompletedReview.class);
						intent.putExtra("releaseDate", myAppointmentList
								.get(position).getReleaseDate());
						intent.putExtra("no_thank_you_datetime", "");
						intent.putExtra("dispute_by_mother_date",
								myAppointmentList.get(position)
										.getIsDisputeByMotherDate());
						intent.putExtra("dispute_by_resource_date",
								myAppointmentList.get(position)
										.getDisputeByResourceDate());
						intent.putExtra("myName", myAppointmentList
								.get(position).getMyName());
						intent.putExtra("sent",
								myAppointmentList.get(position).isSent());
						intent.putExtra("appId", myAppointmentList
								.get(position).getAppId());
						intent.putExtra("firstName", myAppointmentList
								.get(position).getMyName());
						intent.putExtra(
								"resource_firstname",
								myAppointmentList.get(position)
										.getResourceFirstName());
						intent.putExtra("feeAmount", myAppointmentList
								.get(position).getFeeAmount());
						intent.putExtra("resourceId", myAppointmentList
								.get(position).getResourceId());
						intent.putExtra("appointmentTime",
								myAppointmentList.get(position)
										.getApppointmentDate()
										+ " "
										+ myAppointmentList.get(position)
												.getAppointmentTime());
						intent.putExtra("fromlist", true);
						context.startActivity(intent);
					}
				});

		viewHolderAppointment.llStarAndDate
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, MyAppointmentDetail.class);
						String formString = myAppointmentList
								.get(position).getFormString().toString();
						intent.putExtra("formString", formString);
						intent.putExtra("name", myAppointmentList
								.get(position).getName());
						intent.putExtra("lastName", myAppointmentList
								.get(position).getLastName());
						intent.putExtra("imageUrl", myAppointmentList
								.get(position).getImgUrl());
						intent.putExtra("babyBirth", myAppointmentList
								.get(position).getDateOfBirth());
						intent.putExtra("feeAmount", myAppointmentList
								.get(position).getFeeAmount());
						intent.putExtra("serviceAmount", myAppointmentList
								.get(position).getSrerviceAmount());
						intent.putExtra("servicePercent", myAppointmentList
								.get(position).getServicePercent());
						intent.putExtra("appointMemtTime", myAppointmentList
								.get(position).getAppointmentTime());
						intent.putExtra("appointmentDate", myAppointmentList
								.get(position).getApppointmentDate());
						intent.putExtra("myName", myAppointmentList
								.get(position).getMyName());
						intent.putExtra("myBabyName", myAppointmentList
								.get(position).getMyBabyName());
						intent.putExtra("mainConcern", myAppointmentList
								.get(position).getMainConcern());
						intent.putExtra("status",
								viewHolderAppointment.tvAppointmentComplete
										.getText().toString());
						intent.putExtra("appId",
								myAppointmentList.get(position).getAppId()
										.toString());
						intent.putExtra("buttonVisibility",
								rowButtons);
						intent.putExtra("sent",
								myAppointmentList.get(position).isSent());
						PreferenceConnector
								.writeString(
										context,
										"appId",
										myAppointmentList
												.get(position).getAppId()
												.toString());
						PreferenceConnector.writeBoolean(context, "sent",
								myAppointmentList.get(position).isSent());
						PreferenceConnector
								.writeBoolean(
										context,
										"fromNotificationToDetailScreen",
										true);
						context.startActivity(intent);
					}
				});

		viewHolderAppointment.tvAppointmentComplete
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, MyAppointmentDetail.class);
						String formString = myAppointmentList
								.get(position).getFormString().toString();
						intent.putExtra("formString", formString);
						intent.putExtra("name", myAppointmentList
								.get(position).getName());
						intent.putExtra("lastName", myAppointmentList
								.get(position).getLastName());
						intent.putExtra("imageUrl", myAppointmentList
								.get(position).getImgUrl());
						intent.putExtra("babyBirth", myAppointmentList
								.get(position).getDateOfBirth());
						intent.putExtra("feeAmount", myAppointmentList
								.get(position).getFeeAmount());
						intent.putExtra("serviceAmount", myAppointmentList
								.get(position).getSrerviceAmount());
						intent.putExtra("servicePercent", myAppointmentList
								.get(position).getServicePercent());
						intent.putExtra("appointMemtTime", myAppointmentList
								.get(position).getAppointmentTime());
						intent.putExtra("appointmentDate", myAppointmentList
								.get(position).getApppointmentDate());
						intent.putExtra("myName", myAppointmentList
								.get(position).getMyName());
						intent.putExtra("myBabyName", myAppointmentList
								.get(position).getMyBabyName());
						intent.putExtra("mainConcern", myAppointmentList
								.get(position).getMainConcern());
						intent.putExtra("status",
								viewHolderAppointment.tvAppointmentComplete
										.getText().toString());
						intent.putExtra("appId",
								myAppointmentList.get(position).getAppId()
										.toString());
						intent.putExtra("buttonVisibility",
								rowButtons);
						intent.putExtra("sent",
								myAppointmentList.get(position).isSent());
						PreferenceConnector
								.writeString(
										context,
										"appId",
										myAppointmentList
												.get(position).getAppId()
												.toString());
						PreferenceConnector.writeBoolean(context, "sent",
								myAppointmentList.get(position).isSent());
						PreferenceConnector
								.writeBoolean(
										context,
										"fromNotificationToDetailScreen",
										true);
						context.startActivity(intent);
					}
				});

		// The avatar click uses the same routing as the detail-switch icon above: the resource
		// owner's profile, the resource details, or the requesting user's public profile.
		viewHolderAppointment.imageViewProfile
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						String my_id= new SessionManager(context).getUserDetails().get("userId");
						String my_type= new SessionManager(context).getUserDetails().get("userType");

						if (myAppointmentList.get(position).isSent()) {
							if (myAppointmentList.get(position)
									.getResourceAddedAs().toString().length() != 0) {

								if (myAppointmentList.get(position)
										.getResourceOwnerId().equals(my_id)) {
									Intent intent = new Intent(context,
											ProfileActivity.class);
									intent.putExtra(
											"userId",
											myAppointmentList.get(position)
													.getResourceOwnerId());
									intent.putExtra(
											"userType",
											myAppointmentList.get(position)
													.getResourceOwnerType());
									context.startActivity(intent);
								} else {
									Intent intent = new Intent(context,
											ProfileActivity.class);
									intent.putExtra(
											"userId",
											myAppointmentList.get(position)
													.getResourceOwnerId());
									intent.putExtra(
											"userType",
											myAppointmentList.get(position)
													.getResourceOwnerType());
									intent.putExtra("fromResourceListingForPublic", true);
									context.startActivity(intent);
								}
							} else {
								Intent intent = new Intent(context,
										Resource_details1.class);
								intent.putExtra("id_key",
										myAppointmentList.get(position)
												.getResourceId());
								context.startActivity(intent);
							}
						} else {
							Intent intent = new Intent(context,
									ProfileActivity.class);
							intent.putExtra(
									"userId",
									myAppointmentList.get(position)
											.getUserIdPublic());
							intent.putExtra(
									"userType",
									myAppointmentList.get(position)
											.getUserTypePublic());
							intent.putExtra("fromResourceListingForPublic",
									true);
							context.startActivity(intent);
						}
					}
				});

		
		return convertView;

	}

	// Caches one row's child views so that rebinding avoids repeated findViewById calls. The
	// holder is static so it holds no reference to the adapter.
	public static class ViewHolder {
		TextView tvListPriceMyAppointment;
		TextView firstName;
		ImageView imageViewProfile, tvMyAppointmentDetailSwitch;
		TextView tvAppointmentTime;
		TextView tvAppointmentDate, tvRequestAwating, appointMentConfirmed;
		TextView tvMainConcerns;
		TextView tvAppointmentComplete, tvWriteReviewReleaseMyAppointment;
		TextView tvMyAppointmentHeader;
		ImageView ivChatAppointmentList, ivCallMyAppointment,
				ivPlusAppointmentItem, ivPointListMapAppointmentList;
		CheckBox checkFirstAppointmentItem, checkSecondAppointmentItem,
				checkThirdAppointmentItem, checkFourAppointmentItem,
				checkFiveAppointmentItem;
		TextView writeReviewMyAppointment;
		LinearLayout llHeaderMyAppointment, llStarAndDate;
	}

	// Overwritten by every getView call, so it reflects only the most recently bound row.
	String isBeforeStr;

	// The status code of the most recently bound row. Each row's click handlers use the rowButtons
	// copy instead of this field.
	String buttonVisiblity;
	
	// The chat partner's type and id. They are written on the UI thread before the task starts and
	// read by doInBackground.
	String other_usertype,idother_user;
	
	// The progress dialog is created in onPreExecute and dismissed in onPostExecute. Because it is
	// one field, a second chat task started before the first finishes would replace it.
	private Dialog dialog;
	// js_id1 is the conversation id as returned, and null means the request failed. js_id is its
	// numeric form, passed to the chat screen as discussionID.
	String js_id1;
	long js_id;
	
	// Creates (or fetches) the chat conversation with the other user, then opens it.
	class Postuserinfo extends AsyncTask<Void, String, String>
	{
		
		/**
		 * Runs on the UI thread and stores the partner into the adapter's shared fields rather
		 * than the task's own, which is where doInBackground reads them.
		 */
		public Postuserinfo(String idother, String usertype)
		{
			idother_user = idother;
			other_usertype = usertype;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			// Shows a translucent, untitled, non-cancelable progress overlay. The user cannot
			// dismiss it while the request runs, and it closes only in onPostExecute.
			dialog = new Dialog(context, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress);
			dialog.setCancelable(false);
			
			dialog.show();
		}
		
		@Override
		protected String doInBackground(Void... params) 
		{ 
			// Reset on each run so that an id from an earlier successful chat is not reused if
			// this request fails.
			js_id1 = null;
			try 
			{
				// The logged-in user's id and type come from preferences and default to "" when
				// absent.
				String loginuserid = PreferenceConnector.readString(context, "LOGIN_USERID", "");
				String loginuser_type = PreferenceConnector.readString(context, "LOGIN_USERTYPE", "");
				
				// The GET query pairs the logged-in user as user1 with the chat partner as user2,
				// with both ids and types inserted as they are.
				String url = "https://www.app-host.example/iosapp/android_webservices/addlatchChatConversation.php?user1type="+ loginuser_type + "&user1id=" + loginuserid + "&user2type="+ other_usertype +"&user2id=" + idother_user;
				Log.e("url message ", "" + url);
				String jsonStr = new JsonParserMy().makeServiceCall(url,ServiceHandler.GET);
				// The response must be a JSON object with an "id" field. A network error, invalid
				// JSON or a missing id throws, the empty catch swallows it, and js_id1 stays null.
				JSONObject json= new JSONObject(jsonStr);
				
					String id = json.getString("id");
					js_id1=id;
					js_id=Long.parseLong(id);
				
					
				} 
				catch (Exception e) {
				}
				// The task's result is always null. The outcome is passed to onPostExecute through
				// js_id1 and js_id.
				return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			
			// The overlay is dismissed before the result is checked, so it closes on failure too.
			dialog.dismiss();
			// A null id means the conversation request failed. A toast is shown and the chat
			// screen is not opened.
			if (js_id1 == null) {
				Toast.makeText(context, "Chat could not be started", Toast.LENGTH_LONG).show();
				return;
			}
			try
			{
				// The conversation is first requested through ChatApiManager by its string id, and
				// the chat screen is then started with the numeric id. Any exception here is only
				// printed, and the chat screen is not started.
				ChatApiManager chatApiManager = new ChatApiManager(context);
				chatApiManager.getOneOnOneConversation(js_id1);
				
				Intent intent = new Intent(context, ChatOneOnOneActivity.class);
				intent.putExtra("discussionID", js_id);
				context.startActivity(intent);
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
	}
	
}
