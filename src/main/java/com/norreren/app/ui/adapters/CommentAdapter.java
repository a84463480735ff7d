/*
 * Shows a list of CommentItem_bean entries from a Resource_details1 screen, with the user name,
 * comment text, date and a star image chosen from the rating string. Every getView call inflates a
 * new row, and the holder field is reused only within that call.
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
import com.norreren.app.ui.Resource_details1;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	Activity context;
	LayoutInflater inflater;
	/**
	 * A single field shared by all rows and overwritten on every getView call; it holds no per-row
	 * state.
	 */
	private ViewHolder holder;
	ArrayList<CommentItem_bean> coment_array = null;
	
	public CommentAdapter(Resource_details1 resource_details1,ArrayList<CommentItem_bean> array_coomment) {
	   context=resource_details1;
	   coment_array=array_coomment;
	   inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		int size=0;
		size=coment_array.size();
		
		return size;
	}

	@Override
	public Object getItem(int position) {
		return coment_array.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		// A new row is inflated on every call and convertView is ignored, so rows never carry
		// stale data from recycling.
		holder = new ViewHolder();
		View view = inflater.inflate(R.layout.comments_item, null);
		holder.guesttxt = (TextView) view.findViewById(R.id.guesttxt);		
		holder.coments_text  = (TextView) view.findViewById(R.id.coments_text);
		holder.coment_date  = (TextView) view.findViewById(R.id.coment_date);
		holder.rating_img  = (ImageView) view.findViewById(R.id.rating_image);
		view.setTag(holder);
		
		// Reads back the same holder that was just stored on the view.
		holder = (ViewHolder) view.getTag();
		CommentItem_bean Cib= coment_array.get(position);
		
		holder.guesttxt.setText(Cib.getUsername());
		holder.coments_text.setText(Cib.getComment());
		holder.coment_date.setText(Cib.getLastUpdated());
		
		Log.e("", ""+Cib.getRating());
		
		// The rating must equal "1" through "5" exactly; any other value, such as "0" or "4.5",
		// leaves the layout's default image, and a null rating throws NullPointerException.
		if (Cib.getRating().equals("5")) 
		{
			holder.rating_img.setImageResource(R.drawable.stars5);
		}
		else if (Cib.getRating().equals("4")) 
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
		
		return view;
	}

	class ViewHolder
	{
		private TextView guesttxt;	
		private TextView coments_text;	
		private TextView coment_date;	
		private ImageView rating_img;
		
		
	}

}
