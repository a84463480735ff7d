/*
 * Adapts a list of CommentItem_bean objects for ViewAllCommentsAcivity. Each row shows the
 * username, comment text, last-updated date and a star image chosen from the rating string. Every
 * getView call inflates a fresh comments_item row and looks up its views, so convertView is never
 * reused.
 */
package com.norreren.app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreren.app.R;
import com.norreren.app.models.CommentItem_bean;
import com.norreren.app.ui.ViewAllCommentsAcivity;

import java.util.ArrayList;

public class ViewAllCommentAdapter extends BaseAdapter {
	ArrayList<CommentItem_bean> coment_array;
	Activity context;
	LayoutInflater inflater;

	public ViewAllCommentAdapter(ViewAllCommentsAcivity viewAllCommentsAcivity,
			ArrayList<CommentItem_bean> arraybean) {
		// The inflater is taken from the activity once and used for every row.
		this.context = viewAllCommentsAcivity;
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
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holder and row are rebuilt on each call, so the tag is set and read back only within
		// this call.
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.comments_item, null);

		holder.guesttxt = (TextView) convertView.findViewById(R.id.guesttxt);
		holder.coments_text = (TextView) convertView.findViewById(R.id.coments_text);
		holder.coment_date=(TextView) convertView.findViewById(R.id.coment_date);
		holder.rating_img=(ImageView)convertView.findViewById(R.id.rating_image);
		convertView.setTag(holder);
		holder = (ViewHolder) convertView.getTag();
		CommentItem_bean  Cib = coment_array.get(position);
		holder.guesttxt.setText(Cib.getUsername());
		holder.coments_text.setText(Cib.getComment());
		holder.coment_date.setText(Cib.getLastUpdated());
		

		Log.e("", "" + Cib.getComment());
		String GuestName = Cib.getComment();
		String ComentText = Cib.getLastUpdated();

		// The rating is compared as text, so only exactly "1" to "5" pick an image. Any other
		// string, such as "5.0", leaves the image the layout gives, and a null rating makes equals
		// throw.
		if(Cib.getRating().equals("5"))
		{
			holder.rating_img.setImageResource(R.drawable.stars5);
		}
		else if(Cib.getRating().equals("4"))
		{
			holder.rating_img.setImageResource(R.drawable.stars4);
		}
		else if (Cib.getRating().equals("3")) 
		{
			holder.rating_img.setImageResource(R.drawable.stars3);
		}
		else if (Cib.getRating().equals("2")) 
		{
			holder.rating_img.setImageResource(R.drawable.stars2);
		}
		else if (Cib.getRating().equals("1")) 
		{
			holder.rating_img.setImageResource(R.drawable.star1);
		}
	
 
		
		return convertView;
	}

	class ViewHolder {
		private TextView guesttxt;
		private TextView coments_text;
		private TextView coment_date;
		private ImageView  rating_img;
	}

	/**
	 * Holds only the holder of the row currently being built.
	 */
	private ViewHolder holder;

}
