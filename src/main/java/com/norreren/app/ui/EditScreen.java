/*
 * Shows a listing's edit page in a WebView, loaded with the encoded id from the intent. The
 * payment-preference link opens PaymentPreferences for the same listing, and the back image closes
 * the screen. Both taps are handled by the activity's own onClick.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.norreren.app.R;
import com.norreren.app.ui.custom.MyWebClient;

/**
 * The owner's page to edit a listing, and the way to the listing's payment preferences.
 */
public class EditScreen extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_screen);
		WebView webViewEditScreen = (WebView) findViewById(R.id.webViewEditScreen);
		// JavaScript is turned on for the web page, and MyWebClient handles its navigation.
		webViewEditScreen.getSettings().setJavaScriptEnabled(true);
		webViewEditScreen.setWebViewClient(new MyWebClient());
		// The "enc_id" extra is URI-encoded into the rid parameter, so the id cannot break the
		// query string.
		webViewEditScreen.loadUrl("http://www.clinic-portal.example/iosapp/android_webservices/edit_resource.php?rid="
				+ Uri.encode(getIntent().getStringExtra("enc_id")));
		findViewById(R.id.imgBackEditScreen).setOnClickListener(this);
		findViewById(R.id.tvEditPaymentPreference).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvEditPaymentPreference:
			Intent intent = new Intent(this, PaymentPreferences.class);
			// Tells PaymentPreferences it was opened from this edit screen.
			intent.putExtra("FromEditResourceScreen", true);
			// Uses the plain "resource_id" extra, a different extra from the "enc_id" that the web
			// page uses.
			intent.putExtra("resourceId", getIntent().getStringExtra("resource_id"));
			startActivity(intent);
			break;
		case R.id.imgBackEditScreen:
			finish();
			break;
		default:
			break;
		}
	}
}
