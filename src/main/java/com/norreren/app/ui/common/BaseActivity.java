/*
 * Each screen built on this class gets its fields from Injector's graph in onCreate and an up
 * arrow in its action bar. It gets its views bound, and the title from actionBarTitle applied,
 * each time a layout is set.
 */
package com.norreren.app.ui.common;

import android.os.Bundle;

import butterknife.Views;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.norreren.app.utils.Injector;

/**
 * Base for the screens without the slide-out menu: injects the screen, sets up the action bar and
 * binds the views once the layout is set.
 */
public class BaseActivity extends SherlockFragmentActivity {

	/**
	 * setContentView applies this to the action bar, so a subclass sets it in initActionBar.
	 */
	public String actionBarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injector.init must have run before the first screen is created, because inject reads the
		// graph that init builds.
		Injector.inject(this);
		initActionBar();
	}

	public void initActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Views can only be bound once super.setContentView has inflated the layout, so this must
		// follow it.
		Views.inject(this);
		if (actionBarTitle != null && getSupportActionBar() != null) {
			getSupportActionBar().setTitle(actionBarTitle);
		}
	}
}
