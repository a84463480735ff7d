/*
 * Opens a comment form page in a web view for one entry. The entry id and type from the launching
 * intent and the stored login name are passed as query parameters. If no name is stored, a
 * not-logged-in dialog is shown, but the page still loads.
 */
package com.norreren.app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import butterknife.Views;

import com.actionbarsherlock.view.MenuItem;
import com.norreren.app.R;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.ui.custom.MyWebClient;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.Injector;
import com.norreren.app.utils.PreferenceConnector;

public class AddCommentMap extends BaseFragmentActivity {
	private String id, type, name;
	String URL;
	WebView addcoment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		Views.inject(this);
		Injector.inject(this);

		addcoment=(WebView) findViewById(R.id.mapweb);
		id=getIntent().getStringExtra("Id_key");
		type=getIntent().getStringExtra("Entry_type");
		// A missing preference yields an empty string, which counts as not logged in below.
		name=PreferenceConnector.readString(this, "LOGIN_USERNAME", "");

		if(name.equals("") || name.equals(null)){
			Dialogs.getInstance().simpleNotLoggedIn(this);
		}
		Log.e("id", "" + id);
		Log.e("type", "" + type);
		Log.e("name", "" + name);
		addcoment.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		addcoment.getSettings().setJavaScriptEnabled(true);
		addcoment.setWebViewClient(new MyWebClient());
		addcoment.getSettings().setDefaultTextEncodingName("utf-8");	
		// Each value is percent-encoded, so a name like Ann B is sent as Ann%20B.
		URL="http://www.mobile-portal.example/iosapp/android_webservices/addcomment_pink.php?name="+Uri.encode(name)+"&id="+Uri.encode(id)+"&type="+Uri.encode(type);
		addcoment.loadUrl(URL);


	}

	private void initUI() {
		// Initialize MenuDrawer
		mMenuDrawer.setContentView(R.layout.mapwebview);

		// Update action bar title
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.app_name));
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item closes the screen; the item is not checked.
		finish();
		return true;
	}


}
