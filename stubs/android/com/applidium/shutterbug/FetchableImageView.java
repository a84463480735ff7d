/*
 * Stand-in for Shutterbug (com.applidium.shutterbug, not served): image views whose pictures are
 * fetched by Picasso.
 */
package com.applidium.shutterbug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FetchableImageView extends ImageView {
	public FetchableImageView(Context context) {
		super(context);
	}

	public FetchableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
