/*
 * Stand-in for Shutterbug (com.applidium.shutterbug, not served): image views whose pictures are
 * fetched by Picasso.
 */
package com.applidium.shutterbug.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ShutterbugManager {
	private final Context context;

	private ShutterbugManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * A new manager each call here; Shutterbug shares one instance.
	 */
	public static ShutterbugManager getSharedImageManager(Context context) {
		return new ShutterbugManager(context);
	}

	/** fetches the picture at url into the view */
	public void download(String url, ImageView view) {
		Picasso.with(context).load(url).into(view);
	}
}
