/*
 * Stand-in for Shutterbug (com.applidium.shutterbug, not served): image views whose pictures are
 * fetched by Picasso.
 */
package com.applidium.shutterbug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FetchableSimpleImageView extends ImageView {
	public FetchableSimpleImageView(Context context) {
		super(context);
	}

	public FetchableSimpleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
