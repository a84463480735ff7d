/*
 * Reuses TipsFragment to show the add-a-place page, changing nothing but the url it loads.
 */
package com.norreren.app.ui;

import com.norreren.app.utils.Constants;

/**
 * The web service's page where moms add a breastfeeding place.
 */
public class AddMomsFragment extends TipsFragment {

	@Override
	protected String pageUrl() {
		return Constants.ADD_MOMS_URL_PAGE;
	}
}
