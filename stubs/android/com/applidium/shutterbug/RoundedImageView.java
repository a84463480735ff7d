/*
 * Stand-in for Shutterbug (com.applidium.shutterbug, not served): image views whose pictures are
 * fetched by Picasso.
 */
package com.applidium.shutterbug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
