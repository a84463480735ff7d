/*
 * Binds a list of Message conversations to chat_my_messages_row views, showing the message as
 * plain text, the other party's full name and latch name, and an avatar loaded by Picasso. Tapping
 * the full name opens that conversation: ChatApiManager is asked for it by the message id, then
 * ChatOneOnOneActivity starts with the same id. Rows are recycled through a ViewHolder kept in
 * each view's tag. The context must be an Activity for the not-logged-in dialog.
 */
package com.norreren.app.ui.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.applidium.shutterbug.RoundedImageView;
import com.norreren.app.R;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.Message;
import com.norreren.app.ui.ChatOneOnOneActivity;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.StringUtils;
import com.norreren.app.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyMessagesAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this default with the caller's own list, which addItem then appends
	 * to.
	 */
	private List<Message> mData = new ArrayList<Message>();
	private Context context;
	private ViewHolder holder;
	private ProgressDialog dialog;
	private String js_id1,Idother,usertype;
	private long js_id;
	private SessionManager sessionManager;

	
	public MyMessagesAdapter(Context context, List<Message> data) {
		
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
		// The position itself serves as the id, so it is not stable across inserts.
		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		
		
		View rowView = convertView;
		
		if (rowView == null) {
			rowView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.chat_my_messages_row, null );
			
			holder = new ViewHolder();
			holder.textUserName = (TextView) rowView.findViewById(R.id.txtUsernameLatch);
			holder.imgUser = (RoundedImageView) rowView.findViewById(R.id.userImg);
			holder.textMessage = (TextView) rowView.findViewById(R.id.txtMessage);
			holder.txtFullNameLatch = (TextView) rowView.findViewById(R.id.txtFullNameLatch);
			
			
			rowView.setTag(holder);
		
		}else{
			
			holder = (ViewHolder)convertView.getTag();
			
		}
		
		final Message message = mData.get(position);
		// Shown as plain text here, with no HTML rendering.
		holder.textMessage.setText(message.getMessage());
		// A null name becomes an empty string, so a recycled row never keeps the previous name.
		holder.txtFullNameLatch.setText((message.getName()!=null)?message.getName():"");
		// These fields are overwritten on every bind, so they hold the values of the last row
		// bound.
		Idother 		= 	mData.get(position).getUserId_other();
		usertype	= mData.get(position).getUsertype_other();

		holder.txtFullNameLatch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (sessionManager.isLoggedIn()){
					
					try{
						
						// The id is read when the name is clicked; it goes to the API as a string
						// and to the activity as the Long extra "discussionID".
						Long id = mData.get(position).getId(); //get unique ID to ref. selected conversation
						ChatApiManager chatApiManager = new ChatApiManager(context);
						chatApiManager.getOneOnOneConversation(id + "");
						
						Intent i = new Intent(context, ChatOneOnOneActivity.class);
						i.putExtra("discussionID", id);
						context.startActivity(i);
						
					}catch (Exception e) {
						e.printStackTrace();
					}
					
				}else{
					
					Dialogs.getInstance().simpleNotLoggedIn((Activity)context);
				
				}
			
			}
		
		});
		
		holder.textUserName.setText(message.getUser().getLatchName());
				String urlImg = "";
				String url = message.getUser().getProfileURL();
				if((url != null)){
					try{
						// Both branches build the same URL: the base path joined by "/" to the
						// URL-encoded profile path with ".jpg" appended.
						if((url.contains(".jpg"))||
								(url.contains(".JPG"))||
								(url.contains(".PNG"))||
								(url.contains(".png"))){
							
							urlImg = StringUtils.join("/", new String[]{"http://www.webservices.example/iosapp/android_webservices", Utilities.getInstance().urlEncode(url) + ".jpg"});
							
						} else {
							
							urlImg = StringUtils.join("/", new String[]{"http://www.webservices.example/iosapp/android_webservices", Utilities.getInstance().urlEncode(url) + ".jpg"});
							
						}
						
						Log.e("urlImg  in message Adapter >>>", ""+urlImg);
						
						Picasso.with(context)
			              .load(urlImg)
			              .placeholder(R.drawable.profile_norreren_international)
						  .into(holder.imgUser);
					
					}catch(Exception e){
						e.printStackTrace();
						
						// On failure the same load is retried with urlImg, which is still empty if
						// building the URL was what failed.
						Picasso.with(context)
		              		.load(urlImg)
		              		.placeholder(R.drawable.profile_norreren_international)
					  		.into(holder.imgUser);
					}
			} else {
				// Picasso makes no request for a null path and shows only the placeholder.
				Picasso.with(context).load((String) null).placeholder(R.drawable.profile_norreren_international).into(holder.imgUser);
			}
		
		return rowView;
		
	}
	
	public void addItem(final Message item) {
		
		// Appends to the shared list and notifies the list so that it re-binds its rows.
		mData.add(item);
		
		notifyDataSetChanged();
	
	}
	
	//Holder of different variables for different widgets 
	static class ViewHolder {
		
		private RoundedImageView imgUser;
		private TextView textMessage;
		private TextView textUserName;
		private TextView txtFullNameLatch;
		
	}

}
