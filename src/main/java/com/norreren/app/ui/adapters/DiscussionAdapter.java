/*
 * Lists discussion topics, one chat_discussions_row per Discussion, each with a backdrop image
 * chosen by category, the name, counts of users, likes and messages, a relative time, a heart
 * toggle and the starter's profile photo. Tapping the backdrop opens ChatMessages for that
 * discussion, and the share icon sends its name through the system share chooser. Both clicks find
 * their Discussion through the id stored as the view's tag. getView builds a new row and holder on
 * every call, and any exception while binding is swallowed, leaving the row partly filled.
 */
package com.norreren.app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.applidium.shutterbug.FetchableImageView;
import com.applidium.shutterbug.FetchableSimpleImageView;
import com.applidium.shutterbug.utils.ShutterbugManager;
import com.norreren.app.R;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.Discussion;
import com.norreren.app.ui.ChatMessages;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.StringUtils;
import com.norreren.app.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DiscussionAdapter extends BaseAdapter {

	// this variable is the array data that will show in your custom list.
	private List<Discussion> mData = new ArrayList<Discussion>();
	private Context context;
	private ViewHolder holder;
	private int numLike = 0;
	private SessionManager sessionManager;
	/**
	 * Category of the listed discussions; it picks the placeholder backdrop, with values 1 to 7
	 * each having their own and any other value using a generic one.
	 */
	private Long category_id;

	public DiscussionAdapter(Context context, List<Discussion> data, Long category_id) {
		this.mData = data;
		this.context = context;
	this.category_id=category_id;
		// Created once here and consulted on heart clicks to check whether a session is logged in.
		sessionManager = new SessionManager(context);
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, since size is called on it
		// directly.
		return this.mData.size();
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the row id.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// rowView starts as the passed view, so that view is returned only if inflation throws;
		// otherwise every call inflates a fresh row.
		View rowView = view;
		try {
			LayoutInflater inflater =
					(LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.chat_discussions_row, null);

			holder = new ViewHolder();

			holder.profileImg = (FetchableImageView) rowView.findViewById(R.id.profileImg);
			holder.textViewDiscussiosRow = (FetchableSimpleImageView) rowView.findViewById(R.id.textViewDiscussiosRow);
			holder.iconShare = (ImageView) rowView.findViewById(R.id.iconShare);
			holder.iconChatText = (TextView) rowView.findViewById(R.id.iconChatText);
			holder.iconHeartText = (TextView) rowView.findViewById(R.id.iconHeartText);
			holder.iconTimeText = (TextView) rowView.findViewById(R.id.iconTimeText);
			holder.textViewCategoriesRowName = (TextView) rowView.findViewById(R.id.textViewCategoriesRowName);
			holder.iconPostsText = (TextView) rowView.findViewById(R.id.iconPostsText);
			holder.iconHeart = (ToggleButton) rowView.findViewById(R.id.iconHeart);
			holder.iconHeartText = (TextView) rowView.findViewById(R.id.iconHeartText);
			rowView.setTag(holder);
			Discussion discussion = mData.get(position);
			// Backdrop URL built from the image id, e.g. image id 12 gives
			// .../dicussionwallpapers/12.jpg.
			String url = "http://www.app-host.example/iosapp/dicussionwallpapers/"+discussion.getImageId()+".jpg";
			Log.e("background image",""+discussion.getImageId());
			// Each category has its own placeholder backdrop
			if(category_id==1) {

				// The category's placeholder shows until the wallpaper loads, e.g. category 2
				// first shows back_nipple; the Long category id is unboxed for each comparison.
				Picasso.with(context)


						.load(url)
						.placeholder(R.drawable.back_latch_help)
						.into(holder.textViewDiscussiosRow);
			}else if(category_id==2){


					Picasso.with(context)


							.load(url)
							.placeholder(R.drawable.back_nipple)
							.into(holder.textViewDiscussiosRow);

			}else if(category_id==3){


					Picasso.with(context)


							.load(url)
							.placeholder(R.drawable.back_low_milk)
							.into(holder.textViewDiscussiosRow);
			}else if(category_id==4){


					Picasso.with(context)


							.load(url)
							.placeholder(R.drawable.back_baby_weight)
							.into(holder.textViewDiscussiosRow);
			}else if(category_id==5){

					Picasso.with(context)


							.load(url)
							.placeholder(R.drawable.back_feeling_down)
							.into(holder.textViewDiscussiosRow);
			}else if(category_id==6){


					Picasso.with(context)


							.load(url)
							.placeholder(R.drawable.pumping_help)
							.into(holder.textViewDiscussiosRow);
			}else if(category_id==7){


					Picasso.with(context)


							.load(url)
							.placeholder(R.drawable.returning_work)
							.into(holder.textViewDiscussiosRow);
			}else {

			Picasso.with(context)


					.load(url)
					.placeholder(R.drawable.otherbackdrop)
					.into(holder.textViewDiscussiosRow);

		}
	holder.textViewCategoriesRowName.setText(discussion.getName());
	// The discussion id goes into the tag so the click handler can look the item up in mData at
	// click time.
	holder.textViewDiscussiosRow.setTag(discussion.getId());
	holder.textViewDiscussiosRow.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Discussion discussion = getSelectedDiscussion(v);
			Intent dicChat = new Intent(context, ChatMessages.class);
			dicChat.putExtra("id", discussion.getId());
			dicChat.putExtra("discussionName", discussion.getName());
			dicChat.putExtra("Activitykey", "discussionactivity");
			// The image name comes from the position captured at bind time, while the id and name
			// come from the tag lookup.
			dicChat.putExtra("discussionImage",mData.get(position).getImageId()+".jpg");
			context.startActivity(dicChat);
		}
	});
	holder.iconShare.setTag(discussion.getId());
			holder.iconShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Discussion discussion = getSelectedDiscussionForShare(v);
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					// Shared text is "NorreRen:" followed by the discussion name, a space and the
					// app link.
					sendIntent.putExtra(Intent.EXTRA_TEXT, "NorreRen:" + discussion.getName() + " " + "http://app-host.example/app.html");
					sendIntent.setType("text/plain");
					v.getContext().startActivity(Intent.createChooser(sendIntent, "Share via"));
				}
			});
	holder.textViewDiscussiosRow.setTag(discussion.getId());


			try {
				String timestamp1;

				Utilities.getInstance();
				// If the relative time cannot be computed, the exception is ignored and the text
				// keeps the layout's default.
				timestamp1 = Utilities.getDateDiffrence(mData.get(position).getLastUpdated());
				Log.e("time Stamp1", "" + timestamp1);
				holder.iconTimeText.setText(timestamp1);
			} catch (Exception e) {

			}

	holder.iconPostsText.setText(String.valueOf(discussion.getNumberOfUsers()));

			holder.iconHeartText.setText(String.valueOf(discussion.getLikes()));
			// The checked state is set from the data on every bind, so the toggle matches the
			// current user's like.
			if (mData.get(position).isLikedByCurrentUser()) {
				holder.iconHeart.setChecked(true);
			} else {
				holder.iconHeart.setChecked(false);
			}
	holder.iconChatText.setText(""+discussion.getMsgcount());

	holder.iconHeart.setTag(position);





		holder.iconHeart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the logged-out case is handled; it casts the context to Activity, so this
				// path needs the adapter built with an Activity context.
				if (!sessionManager.isLoggedIn()) {
					Dialogs.getInstance().simpleNotLoggedIn((Activity) context);
				}
			}
		});





	String urlProfile = discussion.getUser().getProfileURL();
			Log.e("urlProfile",""+urlProfile);
			String urlImg;


			// Profile paths containing public_html start no download. Otherwise a path with none
			// of the four image extensions is encoded and joined under the webservices base with
			// an extension added, and a path that has one is joined as it is.
			if(!urlProfile.contains("public_html")){

				if (!urlProfile.contains(".jpg") && !urlProfile.contains(".JPG") && !urlProfile.contains(".png") && !urlProfile.contains(".PNG")) {
					if (urlProfile.contains(".jpg") && urlProfile.contains(".JPG")) {
						urlImg = StringUtils.join("/", new String[]{"http://www.app-host.example/iosapp/android_webservices", Utilities.getInstance().urlEncode(urlProfile) + ".png"});
					} else {
						urlImg = StringUtils.join("/", new String[]{"http://www.app-host.example/iosapp/android_webservices", Utilities.getInstance().urlEncode(urlProfile) + ".jpg"});
					}

				} else {
					urlImg = StringUtils.join("/", new String[]{"http://www.app-host.example/iosapp/android_webservices", Utilities.getInstance().urlEncode(urlProfile)});

				}
				Log.e("url image", "" + urlImg);

				// Shutterbug fetches the image into profileImg asynchronously.
				ShutterbugManager.getSharedImageManager(context).download(urlImg, holder.profileImg);
			}
	}catch (Exception e){

	}

		return rowView;

}


	public void addItem(final Discussion item) {
		// Appends to the same list the constructor was given and redraws the rows.
		mData.add(item);
		notifyDataSetChanged();
	}

	/**
	 * The discussion whose id the view's tag holds, or null.
	 */
	private Discussion getSelectedDiscussion(View v) {
		// Linear scan that returns the first discussion whose id equals the Long in the view's
		// tag, or null if none matches; the tag must hold the id set in getView or the cast fails.
		Discussion discussion = null;
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).getId() == (long) v.getTag()) {
				discussion = mData.get(i);
				break;
			}
		}
		return discussion;
	}

	private Discussion getSelectedDiscussionForShare(View v) {
		// Same lookup as getSelectedDiscussion, used by the share click.
		Discussion discussion = null;
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).getId() == (long) v.getTag()) {
				discussion = mData.get(i);
				break;
			}
		}
		return discussion;
	}




	/**
	 * Holds one row's child views while getView binds them.
	 */
	static class ViewHolder {
		private TextView iconPostsText, iconTimeText, textViewCategoriesRowName, iconChatText, iconHeartText;
		private ImageView iconShare;
		private FetchableImageView profileImg;
		private FetchableSimpleImageView textViewDiscussiosRow;
		private ToggleButton iconHeart;


	}

}
