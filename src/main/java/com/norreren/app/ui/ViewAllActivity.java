/*
 * Lists the reviews of a point of interest: onCreate asks PoiApiManager for them with the "poiID"
 * extra. The reply arrives later through ObservingService in update, which fills the ListView. The
 * activity listens for a single notification name, added in initObservers and removed in
 * removeObservers.
 */
package com.norreren.app.ui;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.managers.PoiApiManager;
import com.norreren.app.models.Review;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.notifications.PoiNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.adapters.ReviewListAdapter;
import com.norreren.app.ui.common.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * All the reviews of a point of interest.
 */
public class ViewAllActivity extends BaseFragmentActivity implements Observer {

	private ListView lvList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_list);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.reviews_page));
		}
		lvList = (ListView) findViewById(R.id.lvList);
		// The reply is seen only if this activity is registered as an observer by the time the
		// notification is posted.
		new PoiApiManager(this).getAllReviews(getIntent().getStringExtra("poiID"));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		// A missing "reviews" value yields null, which is swapped for an empty list, so the
		// adapter always gets a list and the screen simply shows no rows.
		List<Review> reviews = (List<Review>) ((HttpRequestNotification) data).getValues().get("reviews");
		lvList.setAdapter(new ReviewListAdapter(this, reviews != null ? reviews : new ArrayList<Review>()));
	}

	@Override
	public void initObservers() {
		super.initObservers();
		ObservingService.getInstance().addObserver(PoiNotification.poiGetRAtingsCompleted, this);
	}

	@Override
	public void removeObservers() {
		super.removeObservers();
		ObservingService.getInstance().removeObserver(PoiNotification.poiGetRAtingsCompleted, this);
	}
}
