/*
 * A full-screen view without a title bar whose only control, tvVideoDone, closes it. onClick
 * finishes on any click because that view is the only one given this listener.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.norreren.app.R;

/**
 * The intro video of the first-run popup. The video itself is not part of the app: a placeholder
 * picture stands in its place.
 */
public class VideoActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video);
		findViewById(R.id.tvVideoDone).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
