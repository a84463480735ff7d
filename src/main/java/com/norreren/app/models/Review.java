/*
 * A place review with its author, text and date as text and an optional Integer rating, plus a
 * helper that maps a star count to its picture. getInstance hands out one shared instance created
 * on the first call, so every caller that uses it reads and writes the same fields.
 */
package com.norreren.app.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norreren.app.R;

/**
 * A review of a place: its author, text, date and a rating of 1 to 5 stars.
 */
public class Review extends BaseModel {

	private static Review _instance;

	private String date;
	private String comment;
	private String username;
	private Integer rating;

	public static synchronized Review getInstance() {
		if (_instance == null) {
			_instance = new Review();
		}
		return _instance;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getRating() {
		// A rating that was never set reads as 0 instead of throwing on unboxing.
		return rating == null ? 0 : rating;
	}

	public void setRating(Integer rating) {
		this.rating = rating;
	}

	/**
	 * The stars picture of a rating; null for a rating outside 1 to 5.
	 */
	public Drawable getRatingDrawable(Context context, int rating) {
		int[] stars = { R.drawable.onestar, R.drawable.twostars, R.drawable.threestars, R.drawable.fourstars,
				R.drawable.fivestars };
		// This uses the argument, not the stored rating: rating 3 picks stars[2], threestars,
		// while 0 or 6 gives null.
		return rating < 1 || rating > 5 ? null : context.getResources().getDrawable(stars[rating - 1]);
	}
}
