/*
 * Opens a web search for the place type passed in "Title_key", which is also shown in the action
 * bar, in a WebView inside the menu drawer. Any options item closes the screen.
 */
package com.norreren.app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Views;

import com.actionbarsherlock.view.MenuItem;
import com.norreren.app.R;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.ui.custom.MyWebClient;

/**
 * Searches the web for the kind of place that the map found none of.
 */
public class Webview_map extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("Title_key");
		mMenuDrawer.setContentView(R.layout.mapwebview);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
		WebView search = (WebView) findViewById(R.id.mapweb);
		search.getSettings().setJavaScriptEnabled(true);
		search.setWebViewClient(new MyWebClient());
		// Uri.encode percent-encodes the query, so "Hospital near me" is sent as
		// Hospital%20near%20me; a null title would be searched as "null near me".
		search.loadUrl("https://www.google.com/search?q=" + Uri.encode(title + " near me"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every options item, the home button included, just finishes the activity.
		finish();
		return true;
	}
}
