/*
 * Binds a list of Message objects to chat_messages_row views for a list, reusing rows through a
 * ViewHolder kept in each row's tag. Each bound row shows the HTML message body with tappable
 * links, a relative time, the like count and state, a supporter icon and the poster's avatar
 * loaded by Picasso. It also wires click handlers whose behaviour depends on whether the session
 * is logged in. Starting a chat and opening a profile each run an AsyncTask: it shows a blocking
 * progress dialog held in the shared dialog field, calls the web service off the main thread, then
 * starts an activity in onPostExecute. The context must be an Activity, because several handlers
 * cast it to one to show dialogs.
 */
package com.norreren.app.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.applidium.shutterbug.RoundedImageView;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.R;
import com.norreren.app.ui.ProfileActivity;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.Message;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.ui.ChatOneOnOneActivity;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.JsonParserMy;
import com.norreren.app.utils.PreferenceConnector;
import com.norreren.app.utils.StringUtils;
import com.norreren.app.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this default with the caller's list itself, so addItem and the
	 * caller work on one shared list.
	 */
	private List<Message> mData = new ArrayList<Message>();
	private Context context;
	private ViewHolder holder;
	private boolean firstFetch = true;
	private String tag ="0";
	/**
	 * Shared by Postuserinfo and ProfileViewAsync: each assigns it in onPreExecute and dismisses
	 * whatever the field holds in onPostExecute.
	 */
	private Dialog dialog;
	/**
	 * Idother and usertype hold the other user's id and type from the last chat or avatar click;
	 * js_id1 is the conversation id string from the server and js_id its parsed long, both written
	 * by Postuserinfo in the background and read after it finishes.
	 */
	private String js_id1,Idother,usertype;
	private long js_id;
	private SessionManager sessionManager;
	HttpRequestNotification	requestNotification	= new HttpRequestNotification();

	public MessagesAdapter(Context context, List<Message> data) {
		
		mData = data;
		
		this.context = context;
		
		sessionManager = new SessionManager(this.context);
		
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are inserted before it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View rowView = convertView;
		
		if (rowView == null) {
			// Inflation and the findViewById lookups below happen only when no recycled row is
			// supplied; the holder caches the lookups for later binds.
			rowView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.chat_messages_row, null );
			
			holder = new ViewHolder();
			holder.textoneonone = (TextView) rowView.findViewById(R.id.iconChatText);
			holder.textUserName = (TextView) rowView.findViewById(R.id.textUserName);
			holder.imgUser = (RoundedImageView) rowView.findViewById(R.id.userImg);
			holder.textMessage = (TextView) rowView.findViewById(R.id.textMessage);
			holder.iconTimeText = (TextView) rowView.findViewById(R.id.iconTimeText);
			holder.iconHeartText = (TextView) rowView.findViewById(R.id.iconHeartText);
			holder.iconHeart = (ToggleButton) rowView.findViewById(R.id.iconHeart);
			holder.iconChat = (ImageView) rowView.findViewById(R.id.iconChat);
			holder.iconPlus = (ImageView) rowView.findViewById(R.id.iconPlus);
			holder.iconShare = (ImageView)  rowView.findViewById(R.id.iconShare);
			
			rowView.setTag(holder);
		
		}else{
			
			// A recycled row already carries the holder that was stored when it was inflated.
			holder = (ViewHolder)convertView.getTag();
			
		}
		
		final Message message = mData.get(position);
		
		
			// Html.fromHtml renders the stored message as styled text, and the LinkMovementMethod
			// set next is what makes its links respond to taps.
			holder.textMessage.setText(Html.fromHtml(message.getMessage()));

			holder.textMessage.setMovementMethod(LinkMovementMethod.getInstance());

			
			mData.get(position).getLastUpdated().toString();
			
			// The time text comes from getDateDiffrence on the last-updated value, and the like
			// count is shown as a plain number.
			holder.iconTimeText.setText(Utilities.getInstance().getDateDiffrence(mData.get(position).getLastUpdated()));
			holder.iconHeartText.setText(String.valueOf(mData.get(position).getLikes()));
			
			//Set heart button as toggle
			if (message.isLikedByCurrentUser()) {
				
				// Both branches set the state explicitly, so a recycled row never keeps another
				// message's like state.
				holder.iconHeart.setChecked(true);
			
			}else{
				
				holder.iconHeart.setChecked(false);
			
			}
		
			try{
				
				Log.e("In trycatch get is supporter", ""+mData.get(position).getIsSupporter());
				// The supporter flag is compared with the string "true"; any other non-null value
				// shows the plain plus icon. A null value leaves whatever icon the recycled row
				// last had.
				if (mData.get(position).getIsSupporter() != null) {
					
						if(mData.get(position).getIsSupporter().equals("true")){
							
							holder.iconPlus.setImageResource(R.drawable.add_supp);
							
						}else{
							
							holder.iconPlus.setImageResource(R.drawable.plus_96_white);
							
						}
					
				}
			}catch (Exception e) {
			}
			
			
			// The listener reads mData through the captured position when it is clicked, so it
			// acts on the item at that position at click time.
			holder.iconPlus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (sessionManager.isLoggedIn()){
						
						final Message messageData = mData.get(position);
						
						Log.e("user Login id", ""+PreferenceConnector.readString(context, "LOGIN_USERID",""));
						
						// Matching the stored LOGIN_USERID against the poster's id blocks a user
						// from adding themselves as a supporter.
						if(PreferenceConnector.readString(context, "LOGIN_USERID","").equals(mData.get(position).getUserId_other())){
							
							Dialogs.getInstance().showDialog((Activity)context, "You Can't Add as a Supporter yourself !!", "Alert!!");
							
						}else{
							
							if (messageData.getUser() != null) {
								
									ChatApiManager chatApiManager = new ChatApiManager(context);
									// The current user's type and id come from the session
									// details; the target's id is sent with its type lowercased.
									// Nothing is sent when the message has no user.
									chatApiManager.addToSupporters(sessionManager.getUserDetails().get("userType"),sessionManager.getUserDetails().get("userId"),
													messageData.getUser().getId().toString(),
													messageData.getUser().getType().toString().toLowerCase());
				
							}
						}
					
					}else{
						
						Dialogs.getInstance().simpleNotLoggedIn((Activity)context);
					}
				}
			
			});
		
		// Logged-in clicks run no code here, so only the ToggleButton's own checked change takes
		// place.
		holder.iconHeart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (sessionManager.isLoggedIn()){
										
				}else{
					
					Dialogs.getInstance().simpleNotLoggedIn((Activity)context);
				}
			
			}
		
		});
		
		holder.iconChat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (sessionManager.isLoggedIn()){
					
					try{
						
						// The other user's id and type are stored in the fields and passed to
						// Postuserinfo; any exception while reading them or starting the task is
						// only printed.
						Idother 		= 	mData.get(position).getUserId_other();
						usertype	= mData.get(position).getUsertype_other();
						new Postuserinfo(Idother,usertype).execute();
					}catch (Exception e) {
						e.printStackTrace();
					}
					
				}else{
					
					Dialogs.getInstance().simpleNotLoggedIn((Activity)context);
				}
			
			}
		
		});
		
		holder.textUserName.setText(message.getUser().getLatchName());
		
				String url = message.getUser().getProfileURL();
				if((url != null)){
					try{
						// Any non-empty path, with or without an image extension, becomes the same
						// URL: the service's base path joined by "/" to the URL-encoded profile
						// path with ".jpg" appended. An empty path shows the bundled default
						// image, and a null path loads nothing, leaving whatever image the
						// recycled view showed.
						if((url.contains(".jpg"))||
								(url.contains(".JPG"))||
								(url.contains(".PNG"))||
								(url.contains(".png"))){
							
							String urlImg = StringUtils.join("/", new String[]{"http://www.webservices.example/iosapp/android_webservices", Utilities.getInstance().urlEncode(url) + ".jpg"});
							Picasso.with(context)
				              .load(urlImg)
				              .placeholder(R.drawable.profile_norreren_international)
				              .into(holder.imgUser);
							
						} else {
							if(url.equals("")){
								Picasso.with(context)
				              	.load(R.drawable.profile_norreren_international)
				              	.into(holder.imgUser);
							} else {
								String urlImg = StringUtils.join("/", new String[]{"http://www.webservices.example/iosapp/android_webservices", Utilities.getInstance().urlEncode(url) + ".jpg"});
								Picasso.with(context)
					              .load(urlImg)
					              .placeholder(R.drawable.profile_norreren_international)
								  .into(holder.imgUser);
							}
							
						}
					
					}catch(Exception e){
						e.printStackTrace();
					}
			}
			
			holder.imgUser.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						 // Unlike the chat and supporter buttons, the avatar click has no login
						 // check.
						 Idother 		= 	mData.get(position).getUserId_other();
						 usertype	= mData.get(position).getUsertype_other();
						 
						 new ProfileViewAsync(Idother,usertype).execute();
						
				}
			});
			
			
			
			holder.iconShare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					getSelectedDiscussionForShare(v);
					
					// The shared text is a fixed app name and link, whatever row was tapped.
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "NorreRen" + ": " + "http://www.webservices.example/latchMEapp.html");
					
					v.getContext().startActivity(Intent.createChooser(shareIntent, "Share via"));
					
				}
			});
		
		
		return rowView;
	
	}

	/**
	 * Scans mData in order for the first message whose id matches the Long stored in the view's
	 * tag, and returns null when none matches.
	 */
	private Message getSelectedDiscussionForShare(View v){
		
		Message selectedDiscussion = null;
		
		for (int i = 0; i < mData.size(); i++) {
			
			if (mData.get(i).getId() == ((Long) v.getTag())){
				
				selectedDiscussion = mData.get(i);
				break;
				
			}
			
		}
		
		return selectedDiscussion;
		
	}
	
	
	/**
	 * Creates or fetches the one-on-one conversation between the logged-in user and the given
	 * user, then opens ChatOneOnOneActivity for it.
	 */
	class Postuserinfo extends AsyncTask<Void, String, String>
	   {
	   	String idother_user,other_usertype;
	   	public Postuserinfo(String idother, String usertype) {
		   	
	   		idother_user = idother;
	   		other_usertype= usertype;
		}
	   	
	   	@Override
	   	protected void onPreExecute() {
	   		super.onPreExecute();
	   		// A translucent, untitled, non-cancelable dialog blocks input until onPostExecute
	   		// dismisses it.
	   		dialog = new Dialog(context,android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress);
			dialog.setCancelable(false);
			dialog.show();
	   	}
		   	@Override
		   	protected String doInBackground(Void... arg0) {
		   		// Reset before each call so that a failed request leaves null, which onPostExecute
		   		// reports as a failed chat. Every exception in the block below is swallowed.
		   		js_id1 = null;
		   		try{
		   			
		   			String loginuserid		= PreferenceConnector.readString(context, "LOGIN_USERID", "");
		   			String loginuser_type	= PreferenceConnector.readString(context, "LOGIN_USERTYPE", "");
		   			
		   			
		   			
		   			// The logged-in user's type and id are sent as user1 and the other user's as
		   			// user2.
		   			String url = "http://www.webservices.example/iosapp/android_webservices/addlatchChatConversation.php?user1type="+loginuser_type+
							"&user1id="+loginuserid+
							"&user2type="+other_usertype+
							"&user2id="+idother_user;
		   			Log.e("url message ", ""+url);
		   			String jsonStr = new JsonParserMy().makeServiceCall(url,ServiceHandler.GET);
		   			
		   			JSONObject json = new JSONObject(jsonStr);
		   			
		   			// The response must be a JSON object with an "id" member; for example
		   			// {"id":"42"} gives js_id1 "42" and js_id 42.
		   			js_id1	= json.getString("id");
		   			js_id	= Long.parseLong(js_id1);
		   			
		   		}catch (Exception e) {
				}
		   		
		   		
		   		return null;
		   	}
		   	@Override
		   	protected void onPostExecute(String result) {
		   		super.onPostExecute(result);
		   		dialog.dismiss();
		   		// Without an id, only a toast is shown and no activity starts.
		   		if (js_id1 == null) {
		   			Toast.makeText(context, "Chat could not be started", Toast.LENGTH_LONG).show();
		   			return;
		   		}
		   		
		   		try{
			   		// The conversation is requested by its string id, while the activity receives
			   		// the long id as "discussionID".
			   		new ChatApiManager(context).getOneOnOneConversation(js_id1);
			   		
			   		Intent i = new Intent(context, ChatOneOnOneActivity.class);
					i.putExtra("discussionID", js_id);
					context.startActivity(i);
				}catch(Exception ex){ ex.printStackTrace(); }
		   	}
	     }
	
	public void addItem(final Message item) {
		
		// Appending and then calling notifyDataSetChanged makes the list re-bind its rows,
		// including the new one.
		mData.add(item);
	
		notifyDataSetChanged();
	
	}
	
	
	/**
	 * Caches a row's child views so that binding avoids repeated findViewById calls.
	 */
	static class ViewHolder{
		
		private TextView iconTimeText;
		private TextView iconHeartText;
		private RoundedImageView imgUser;
		private ImageView iconChat;
		private ImageView iconPlus;
		private ImageView iconShare;
		
		private TextView textMessage;
		private TextView textoneonone;
		private TextView textUserName;
		private ToggleButton iconHeart;
		
	}
	
	/**
	 * Fetches a profile as a JSON array and parses its fields into this task's fields, while
	 * onPostExecute passes only userid1 and Usertype on to ProfileActivity.
	 */
	class ProfileViewAsync extends AsyncTask<Void, String, String>
	   {
	   	String Latchname,name,surname,babybirth,prof_image,userid,Usertype,insurance,credential,superbill,md,rn,slp,do1,fabm,np,ibclc,cle,ot;
	   	String userid1;
	   	
	   	public ProfileViewAsync(String userid,String usertype) {
	   		userid1 = userid;
	   		Usertype =usertype;
		}
	   	
	   	@Override
	   	protected void onPreExecute() {
	   		super.onPreExecute();
	   		dialog = new Dialog(context,android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress);
			dialog.setCancelable(false);
			dialog.show();
	   		
	   	}
	   	@Override
	   	protected String doInBackground(Void... arg0) {
	   		try{
	   			
	   			// Only the exact type "user" selects the personal profile request; any other
	   			// value, null included, selects the professional one.
	   			if("user".equals(Usertype)){
	   				
	   				String url ="http://www.webservices.example/iosapp/android_webservices/get_profile.php?id="+userid1;
	   				String jsonStr = new JsonParserMy().makeServiceCall(url,ServiceHandler.GET);
	   				Log.e("response for Usertype", ""+Usertype);
	   				Log.e("response for user", ""+jsonStr);
	   				JSONArray json = new JSONArray(jsonStr);
	   				// Each array element overwrites the same fields, so the last element's values
	   				// are the ones kept.
	   				for(int i=0;i<json.length();i++){
	   					JSONObject js1 	= json.getJSONObject(i);
   						Latchname 	    = js1.getString("latchname");
   						name 	        = js1.getString("firstname");
   						surname 	    = js1.getString("surname");
   						babybirth 	    = js1.getString("number_children");
   						prof_image 	  	= js1.getString("9");
   						userid			= js1.getString("id");
   					Log.e("Latch me", ""+Latchname);
   					Log.e("name", ""+name);
   					Log.e("Surname", ""+surname);
   					
					}
	   				
	   			}else{
	   				
	   				String url ="http://www.webservices.example/iosapp/android_webservices/get_professional_profile.php?id="+userid1;
	   				String jsonStr = new JsonParserMy().makeServiceCall(url,ServiceHandler.GET);
	   				Log.e("response for Usertype", ""+Usertype);
	   				Log.e("response for professional", ""+jsonStr);
	   				JSONArray json = new JSONArray(jsonStr);
	   				
	   				for(int i=0;i<json.length();i++){
	   					JSONObject js1 	= json.getJSONObject(i);
   						Latchname 	    = js1.getString("latchname");
   						name 	        = js1.getString("firstname");
   						surname 	    = js1.getString("surname");
   						insurance 	    = js1.getString("insurance");
   						prof_image 	  	= js1.getString("18");
   						credential 	  	= js1.getString("19");
   						userid			= js1.getString("id");
   						superbill 	    = js1.getString("superbill");
   						md 	  	        = js1.getString("md");
   						do1 	  	    = js1.getString("do");
   						fabm 	        = js1.getString("fabm");
   						np 	  	        = js1.getString("np");
   						ibclc 	        = js1.getString("ibclc");
   						rn 	  	        = js1.getString("rn");
   						cle 	  	    = js1.getString("cle");
   						ot 	    		= js1.getString("ot");
   						slp 	  	    = js1.getString("slp");
   						
   						// Each credential flag of "1" becomes its abbreviation and anything else
   						// becomes an empty string; for example md "1" gives "MD" and "0" gives "".
   						// A missing key makes getString throw, which ends parsing at the catch
   						// below.
   						if(md.equals("1")){
   							md = "MD" ;
   						}else{
   							md = "" ;
   						}
   						
   						if(do1.equals("1")){
   							do1 = "DO";
   						}else{
   							
   							do1 = ""; 
   						}
   						
   						if(fabm.equals("1")){
   							fabm = "FABM";
   						}else{
   							
   							fabm = "";
   						}
   						if(np.equals("1")){
   							np ="NP";
   						}else{
   							
   							np = "";
   						}
   						if(ibclc.equals("1")){
   							ibclc ="IBCLC";
   						}else{
   							
   							ibclc = "";
   						}
   						if(rn.equals("1")){
   							rn ="RN";
   						}else{
   							
   							rn = "";
   						}
   						if(cle.equals("1")){
   							cle ="CLE";
   						}else{
   							
   							cle = "";
   						}
   						if(ot.equals("1")){
   							ot ="OT";
   						}else{
   							
   							ot = "";
   						}
   						if(slp.equals("1")){
   							slp ="SLP";
   						}else{
   							
   							slp = "";
   						}
   					
   					Log.e("Credential", ""+credential);
   					Log.e("Latch me", ""+Latchname);
   					Log.e("name", ""+name);
   					Log.e("Surname", ""+surname);
   					}
	   			}
			
	   		}catch (JSONException e) {
	   			// After a JSON failure the task still goes on to open the profile screen.
	   			e.printStackTrace();
			}
	   		
	   		return null;
	   	}
	   	@Override
	   	protected void onPostExecute(String result) {
	   		super.onPostExecute(result);
	   		dialog.dismiss();
	   		// The profile screen gets the flag fromResourceListingForPublic as true, plus the
	   		// clicked user's id and type.
	   		Intent profile = new Intent(context, ProfileActivity.class);
	   		profile.putExtra("fromResourceListingForPublic", true);
	   		profile.putExtra("userId", userid1);
	   		profile.putExtra("userType", Usertype);
	   		context.startActivity(profile);
	   		
	   	}
	  }
}
