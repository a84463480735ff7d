/*
 * Map fragment that stores its host activity while attached and turns the platform's options-menu
 * callbacks into ActionBarSherlock menu types. The final platform methods wrap the menu or item
 * and pass it to overridable Sherlock overloads, which do nothing by default.
 */
package com.norreren.app.ui.common;

import android.app.Activity;
import android.support.v4.app.Watson;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.google.android.gms.maps.SupportMapFragment;

public class SherlockMapFragment extends SupportMapFragment implements
		Watson.OnCreateOptionsMenuListener,
		Watson.OnPrepareOptionsMenuListener,
		Watson.OnOptionsItemSelectedListener {
	private SherlockFragmentActivity mActivity;

	/**
	 * Get the hosting activity.
	 */
	public SherlockFragmentActivity getSherlockActivity() {
		return mActivity;
	}

	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException unless the host is a SherlockFragmentActivity; it is stored
		// before super.onAttach runs.
		mActivity = (SherlockFragmentActivity) activity;

		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		// Cleared on detach, so getSherlockActivity returns null afterwards.
		mActivity = null;

		super.onDetach();
	}

	/**
	 * Final so subclasses override the Sherlock overload instead; it reads mActivity and works
	 * only while the fragment is attached.
	 */
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		onCreateOptionsMenu(new MenuWrapper(menu),
				mActivity.getSupportMenuInflater());
	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) {
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		onPrepareOptionsMenu(new MenuWrapper(menu));
	}

	@Override
	public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		return onOptionsItemSelected(new MenuItemWrapper(item));
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// By default the item is not consumed, so other handlers still receive it.
		return false;
	}

}
