/*
 * Shows the web service's about page, reusing TipsFragment with only a different page url.
 */
package com.norreren.app.ui;

import com.norreren.app.utils.Constants;

/**
 * The about page of the web service.
 */
public class AboutFragment extends TipsFragment {

	@Override
	protected String pageUrl() {
		return Constants.ABOUT_URL_PAGE;
	}
}
