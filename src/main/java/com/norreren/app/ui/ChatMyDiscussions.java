/*
 * Lists the discussions the logged-in user started, using the shared list layout. The list is
 * fetched again on each onResume, and the result arrives through update() as a new
 * DiscussionAdapter. Only the completed notification is observed.
 */
package com.norreren.app.ui;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.models.Discussion;
import com.norreren.app.notifications.ChatNotification;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.adapters.DiscussionAdapter;
import com.norreren.app.ui.common.BaseFragmentActivity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The discussions that the logged-in user started.
 */
public class ChatMyDiscussions extends BaseFragmentActivity implements Observer {

	private ListView lvList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_list);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.my_discussions_page));
		}
		lvList = (ListView) findViewById(R.id.lvList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs on every resume, so discussions made elsewhere show when the user
		// returns.
		new ChatApiManager(this).getMyDiscussions();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		HttpRequestNotification notification = (HttpRequestNotification) data;
		// The category id is read from the intent under the creation screen's key; if the extra is
		// missing, the adapter gets 0.
		lvList.setAdapter(new DiscussionAdapter(this, (List<Discussion>) notification.getValues().get("discussions"),
				getIntent().getLongExtra(ChatDiscussionCreationActivity.KEY_EXTRAS_CATEGORY_ID, 0)));
	}

	@Override
	public void initObservers() {
		super.initObservers();
		// Only the completed name is registered, so update() always reads "discussions" as a
		// successful result.
		ObservingService.getInstance().addObserver(ChatNotification.getMyDiscussionsCompleted, this);
	}

	@Override
	public void removeObservers() {
		super.removeObservers();
		ObservingService.getInstance().removeObserver(ChatNotification.getMyDiscussionsCompleted, this);
	}
}
