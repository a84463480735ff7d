/*
 * Adapts a list of Review objects for a list view. Each row shows the username followed by "
 * said:", the comment, the date and a star image chosen from the integer rating. Rows are
 * recycled: a reused view's ViewHolder is read back from its tag, so the child views are looked up
 * only when a row is first inflated.
 */
package com.norreren.app.ui.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreren.app.R;
import com.norreren.app.models.Review;

import java.util.List;

public class ReviewListAdapter extends BaseAdapter {

	/**
	 * Held by reference, so getCount and getView always reflect the list's current contents.
	 */
	private List<Review> reviews;
	private Activity activity;

	public ReviewListAdapter(Activity activity, List<Review> reviews) {
		this.activity = activity;
		this.reviews = reviews;
	}

	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Review getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the review's own id, not its position.
		return reviews.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		// A new row is inflated and its child views are found once; the holder is stored as the
		// row's tag so later calls can reuse it.
		if (rowView == null) {
			rowView = activity.getLayoutInflater().inflate(R.layout.item_allreview, null);

			holder = new ViewHolder();
			holder.tvUsername = (TextView) rowView.findViewById(R.id.lvItemReviewUsername);
			holder.tvComment = (TextView) rowView.findViewById(R.id.lvItemReviewComment);
			holder.txtDate = (TextView) rowView.findViewById(R.id.lvItemReviewDate);
			holder.tvUsername = (TextView) rowView.findViewById(R.id.lvItemReviewUsername);
			holder.imgRating = (ImageView) rowView.findViewById(R.id.lvItemReviewRating);

			rowView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Reads the holder back from the row's tag, which both branches above guarantee is set.
		holder = (ViewHolder) rowView.getTag();

		Review review = reviews.get(position);
		holder.tvUsername.setText(review.getUsername() + " said:");
		holder.tvComment.setText(review.getComment());
		holder.txtDate.setText(review.getDate());
		 Drawable drawableStar = null;

	        // Ratings 5 down to 2 each map to their own image, and 1 and 0 both end on onestar;
	        // any other value leaves drawableStar null, so the rating image is cleared.
	        switch(review.getRating()) {
	            case 5:
	            	 drawableStar = activity.getResources().getDrawable(R.drawable.fivestars);
	                break;
	            case 4:
	            	 drawableStar = activity.getResources().getDrawable(R.drawable.fourstars);
	            	break;
	            case 3:
	            	drawableStar = activity.getResources().getDrawable(R.drawable.threestars);
	                break;
	            case 2:
	            	drawableStar = activity.getResources().getDrawable(R.drawable.twostars);
	                break;
	            case 1:
	            	drawableStar = activity.getResources().getDrawable(R.drawable.onestar);
	            case 0:
	            	drawableStar = activity.getResources().getDrawable(R.drawable.onestar);
	            default:
	        }

			holder.imgRating.setImageDrawable(drawableStar);

		return rowView;
	}

	static class ViewHolder {
		private TextView tvUsername;
		private TextView tvComment;
		private TextView txtDate;
		private ImageView imgRating;
	}

	/**
	 * Shared by every getView call; it holds only the holder of the row being bound at the moment.
	 */
	private ViewHolder holder;
}
