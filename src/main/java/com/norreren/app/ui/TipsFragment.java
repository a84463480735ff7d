/*
 * Shows a web page in a WebView with JavaScript on and MyWebClient as its client. pageUrl picks
 * the address, so a subclass can override it to show another page with the same setup.
 */
package com.norreren.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragment;
import com.norreren.app.R;
import com.norreren.app.ui.custom.MyWebClient;
import com.norreren.app.utils.Constants;

/**
 * The breastfeeding tips page of the web service.
 */
public class TipsFragment extends SherlockFragment {

	/** the page this fragment shows */
	protected String pageUrl() {
		return Constants.TIPS_URL_PAGE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_webpage, container, false);
		WebView page = (WebView) rootView.findViewById(R.id.wbvPage);
		page.getSettings().setJavaScriptEnabled(true);
		// The client is set before loadUrl so that it also applies to the very first load.
		page.setWebViewClient(new MyWebClient());
		page.loadUrl(pageUrl());
		return rootView;
	}
}
