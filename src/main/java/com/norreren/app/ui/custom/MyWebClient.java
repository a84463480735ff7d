/*
 * Loads every requested link in the same WebView and returns true, so no other app is asked to
 * open it.
 */
package com.norreren.app.ui.custom;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a page inside the WebView that shows it.
 */
public class MyWebClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
