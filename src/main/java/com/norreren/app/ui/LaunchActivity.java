/*
 * Shows a title-less splash layout and, after LOGO_TIME, starts LandPageActivity and finishes
 * itself.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.norreren.app.R;
import com.norreren.app.utils.Injector;

/**
 * The launcher screen: shows the app's logo for a moment, then opens the home screen.
 */
public class LaunchActivity extends Activity {

	/**
	 * Delay in milliseconds, as postDelayed takes it: 1500 is one and a half seconds.
	 */
	private static final long LOGO_TIME = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_launch);
		Injector.inject(this);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(LaunchActivity.this, LandPageActivity.class));
				// Finishing removes the splash from the back stack, so back from the home screen
				// does not return here.
				finish();
			}
		}, LOGO_TIME);
	}
}
