/*
 * Shows comment items as rows with the commenter's name, the comment text and a star image picked
 * from the rating string. Every row is inflated fresh, so recycled views are ignored and no state
 * carries from one row to the next.
 */
package com.norreren.app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreren.app.R;
import com.norreren.app.models.CommentItem_bean;
import com.norreren.app.ui.CommentScreen;

import java.util.ArrayList;

public class NewCommentAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<CommentItem_bean> coment_array;
	Activity context;
	private ViewHolder holder;

	/**
	 * Accepts only a CommentScreen, which is kept as the Activity context.
	 */
	public NewCommentAdapter(CommentScreen context,
			ArrayList<CommentItem_bean> arraybean) {

		this.context = context;

		this.coment_array = arraybean;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return coment_array.size();
	}

	@Override
	public Object getItem(int position) {
		return coment_array.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row and holder are made on every call and the passed convertView is discarded, so
		// the setTag and getTag pair below returns the holder just stored.
		holder = new ViewHolder();

		convertView = inflater.inflate(R.layout.comment_item, null);

		holder.name = (TextView) convertView
				.findViewById(R.id.tvCommentAdapterTitle);

		holder.desc = (TextView) convertView
				.findViewById(R.id.tvCommentAdapterDescription);

		holder.rating_img_new = (ImageView) convertView
				.findViewById(R.id.ivRatingNew);

		convertView.setTag(holder);

		holder = (ViewHolder) convertView.getTag();

		CommentItem_bean obj = coment_array.get(position);

		holder.desc.setText(obj.getComment());

		holder.name.setText(obj.getUsername());


		// Ratings "5" to "1" pick the matching star drawable; any other value leaves the image the
		// layout defines, because the row was just inflated.
		if (obj.getRating().equals("5")) {
			holder.rating_img_new.setImageResource(R.drawable.stars5);
		} else if (obj.getRating().equals("4")) {
			holder.rating_img_new.setImageResource(R.drawable.stars4);
		} else if (obj.getRating().equals("3")) {
			holder.rating_img_new.setImageResource(R.drawable.stars3);
		} else if (obj.getRating().equals("2")) {
			holder.rating_img_new.setImageResource(R.drawable.stars2);
		} else if (obj.getRating().equals("1")) {
			holder.rating_img_new.setImageResource(R.drawable.star1);
		}

		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private TextView desc;
		private ImageView rating_img_new;
	}

}
