/*
 * Binds a list of Category objects to list rows. Each row shows a backdrop image picked by
 * keywords in the name, the name, the user, like and message counts, and the time since the last
 * update. Tapping the image opens ChatDiscussions for that category, and the share icon sends a
 * plain-text share intent. The heart toggle sends a like request through ChatApiManager and posts
 * an HttpRequestNotification through ObservingService. Rows store the category id as a tag on the
 * image, panel, name and share views, but the list position on the heart, and the click handlers
 * read these back to find their Category. The adapter keeps the caller's list itself, so addItem
 * and getData share it with the caller.
 */
package com.norreren.app.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norreren.app.R;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.Category;
import com.norreren.app.models.LikeType;
import com.norreren.app.notifications.ChatNotification;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.ChatDiscussions;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private final int DIALOG_LOADING = 1;

	private List<Category> mData = new ArrayList<Category>();
	private SessionManager sessionManager;
	private Context context;
	/**
	 * New like count from the latest heart click; one field shared by all rows and overwritten on
	 * every click.
	 */
	private int numLike=0;
	private Dialog dialog;

	public CategoryAdapter(Context context, List<Category> data) {
		this.context = context;
		// Keeps a reference to the caller's list rather than a copy, so changes made through
		// either side are seen by both.
		this.mData = data;
		sessionManager = new SessionManager(context);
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

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final ViewHolder holder;
		// A new row is inflated only when no recycled row is supplied; a recycled row reuses the
		// holder from its tag, so every field below must be set again because it may have shown
		// another category.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.chat_categories_row, null);

			holder = new ViewHolder();
			holder.categoryPanel = (RelativeLayout) rowView
					.findViewById(R.id.categoryPanel);
			holder.textViewCategoriesRow = (ImageView) rowView
					.findViewById(R.id.textViewCategoriesRow);
			holder.iconShare = (ImageView) rowView.findViewById(R.id.iconShare);
			holder.iconChatText = (TextView) rowView
					.findViewById(R.id.iconChatText);
			holder.iconHeartText = (TextView) rowView
					.findViewById(R.id.iconHeartText);
			holder.iconTimeText = (TextView) rowView
					.findViewById(R.id.iconTimeText);
			holder.textViewCategoriesRowName = (TextView) rowView
					.findViewById(R.id.textViewCategoriesRowName);
			holder.iconPostsText = (TextView) rowView
					.findViewById(R.id.iconPostsText);
			holder.iconHeart = (ToggleButton) rowView
					.findViewById(R.id.iconHeart);
			rowView.setTag(holder);
		}

		else {
			holder = (ViewHolder) convertView.getTag();
		}
		Category category = mData.get(position);
		
		// Matching is case-sensitive and the first keyword found wins: a name containing both
		// "MILK" and "PUMPING" gets the low-milk backdrop, and "help" in lower case falls through
		// to otherbackdrop.
		if (category.getName().contains("HELP")) {
			Picasso.with(context).load(R.drawable.back_latch_help)
					.into(holder.textViewCategoriesRow);
		} else if (category.getName().contains("NIPPLE")) {
			Picasso.with(context).load(R.drawable.back_nipple)
					.into(holder.textViewCategoriesRow);
		} else if (category.getName().contains("MILK")) {
			Picasso.with(context).load(R.drawable.back_low_milk)
					.into(holder.textViewCategoriesRow);
		} else if (category.getName().contains("GROWTH")) {
			Picasso.with(context).load(R.drawable.back_baby_weight)
					.into(holder.textViewCategoriesRow);
		} else if (category.getName().contains("FEELING")) {
			Picasso.with(context).load(R.drawable.back_feeling_down)
					.into(holder.textViewCategoriesRow);
		} else if (category.getName().contains("PUMPING")) {
			Picasso.with(context).load(R.drawable.pumping_help)
					.into(holder.textViewCategoriesRow);
		} else if(category.getName().contains("RETURNING TO WORK")){
			Picasso.with(context).load(R.drawable.returning_work)
			.into(holder.textViewCategoriesRow);
		}else {
			Picasso.with(context).load(R.drawable.otherbackdrop)
					.into(holder.textViewCategoriesRow);
		}
		holder.textViewCategoriesRowName.setText(category.getName());
		// The id tag lets getSelectedCategory find the category again at click time, even after
		// the row has been recycled.
		holder.textViewCategoriesRow.setTag(category.getId());
		holder.textViewCategoriesRow
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						startChatDiscussionsActivity(v);
					}
				});

		holder.categoryPanel.setTag(category.getId());
		holder.categoryPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

			}
		});
		holder.textViewCategoriesRowName.setTag(category.getId());
		holder.iconShare.setTag(category.getId());
		holder.iconShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				// Looked up by the id tag when clicked; this is null if no category in mData has
				// that id.
				Category category = getSelectedCategoryForShare(v);
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, "NorreRen:"+ category.getName() + " http://www.app-site.example/app.html");
				v.getContext().startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});
		holder.iconPostsText.setText(String.valueOf(category.getNumberOfUsers()));
		holder.iconHeartText.setText(String.valueOf(category.getLikes()));
		// The toggle is set from the model on every bind, because a recycled toggle keeps the last
		// row's state.
		if (category.isLikedByCurrentUser()) {
			Log.e("category like current user false", ""
					+ category.isLikedByCurrentUser());
			holder.iconHeart.setChecked(true);

		} else {
			Log.e("category like current user false", ""
					+ category.isLikedByCurrentUser());
			holder.iconHeart.setChecked(false);
		}
		
		holder.iconChatText.setText(category.getMsgcount()+"");
		// The heart stores the list position, not the id, and the click handler uses it to index
		// mData.
		holder.iconHeart.setTag(Integer.valueOf(position));

		holder.iconHeart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Users who are not logged in get a dialog, and no like request or notification is
				// sent.
				if (sessionManager.isLoggedIn()) {
					holder.iconHeart = (ToggleButton) v;
					
					// The same addLike call is made for both liking and unliking; which one it is
					// gets decided below from the model's isLikedByCurrentUser.
					new ChatApiManager(context).addLike(
							 
							LikeType.CATEGORY,
							mData.get((Integer) v.getTag()).getId(),
							 sessionManager.getUserDetails().get("userType"),
							 sessionManager.getUserDetails().get("userId"));// pass the loged in user on behalf of which he/she is like.


					HttpRequestNotification requestNotification = new HttpRequestNotification();
					requestNotification.setRequestName(ChatNotification.likeAdded);

					// Looked up in the clicked toggle's parent, so the count text updated is the
					// one in the row that was tapped.
					holder.iconHeartText = (TextView) ((View) v.getParent())
							.findViewById(R.id.iconHeartText);

					// The new count comes from the model's flag and count, not from the toggle:
					// liked with 7 likes unchecks and gives 6; not liked with 7 checks and gives
					// 8. This method does not modify the Category; only the notification carries
					// the new values.
					if (mData.get((Integer) v.getTag()).isLikedByCurrentUser()) {
						holder.iconHeart.setChecked(false);
						numLike=mData.get((Integer) v.getTag()).getLikes()-1;
						requestNotification.addValueForKey("likedByUser", false);
						notifyDataSetChanged();
					} else {
						holder.iconHeart.setChecked(true);
						 numLike=mData.get((Integer) v.getTag()).getLikes()+1;
						requestNotification.addValueForKey("likedByUser", true);
						notifyDataSetChanged();
					}
					Log.e("numLike",""+numLike);
					requestNotification.addValueForKey("categoryId", mData
							.get((Integer) v.getTag()).getId());
					requestNotification.addValueForKey(
							"numLikes",
							numLike);
					requestNotification.addValueForKey("position",
							(Integer) v.getTag());
					// Observers receive likedByUser, categoryId, numLikes and the row position.
					ObservingService.getInstance().sendNotification(
							requestNotification);

					holder.iconHeartText.setText("" + numLike);

				} else {
					Dialogs.getInstance().simpleNotLoggedIn((Activity) context);
				}
			}
		});

		// Any exception while formatting the time is swallowed, and the time text is left as it
		// was.
		try {
			String time = "";
			time = Utilities.getInstance().getDateDiffrence(
					mData.get(position).getLastUpdated());
			holder.iconTimeText.setText(time);
		} catch (Exception e) {
		}

		return rowView;
	}

	/**
	 * Caches one row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private TextView textViewCategoriesRowName;
		private TextView iconPostsText;
		private TextView iconChatText;
		private TextView iconHeartText;
		private TextView iconTimeText;
		private ToggleButton iconHeart;
		private ImageView textViewCategoriesRow;
		private RelativeLayout categoryPanel;
		private ImageView iconShare;

	}

	/**
	 * Appends to the shared list and redraws the list.
	 */
	public void addItem(final Category item) {

		mData.add(item);
		this.notifyDataSetChanged();
	}

	/**
	 * Linear search by the view's id tag; if ids repeat, the last match wins, and it returns null
	 * when none matches.
	 */
	private Category getSelectedCategory(View v) {

		Category selCategory = null;
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).getId() == (Long) v.getTag())
				selCategory = mData.get(i);
		}
		return selCategory;
	}

	/**
	 * Same id lookup as getSelectedCategory, used by the share button.
	 */
	private Category getSelectedCategoryForShare(View v) {
		
		Category selCategory =null;
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).getId() == (Long) v.getTag())
				selCategory = mData.get(i);
		}
		return selCategory;
	}
	
	/**
	 * Passes the category id as "id" and its name as "categoryName" to ChatDiscussions.
	 */
	private void startChatDiscussionsActivity(View v) {

		
		Category selCategory = getSelectedCategory(v);
		Intent nextIntent = new Intent(context, ChatDiscussions.class);
		nextIntent.putExtra("id", selCategory.getId());
		Log.e("categoryname",""+selCategory.getName());
		nextIntent.putExtra("categoryName", selCategory.getName());
		context.startActivity(nextIntent);

	}

	/**
	 * Returns the live list the adapter draws from, not a copy.
	 */
	public List<Category> getData() {
		return mData;
	}
	

}
