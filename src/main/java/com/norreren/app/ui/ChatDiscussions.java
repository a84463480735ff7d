/*
 * Shows the discussions of the category whose id and name arrive in the intent. It fetches them
 * again on each onResume, so a discussion created in ChatDiscussionCreationActivity shows when the
 * user comes back. The result arrives through update() and replaces the list adapter. The list's
 * action view opens the creation screen for the same category.
 */
package com.norreren.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * The discussions of a category, and the way to start a new one in it.
 */
public class ChatDiscussions extends BaseFragmentActivity implements Observer {

	private ListView lvList;
	private Long categoryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_list);
		Views.inject(this);
		// The category id comes from the "id" extra and defaults to 0. It is kept for the fetch,
		// the adapter and the creation screen.
		categoryId = getIntent().getLongExtra("id", 0);
		if (actionBar != null) {
			actionBar.setTitle(getIntent().getStringExtra("categoryName"));
		}
		lvList = (ListView) findViewById(R.id.lvList);
		View newDiscussion = findViewById(R.id.tvListAction);
		// This screen shows the layout's action view and uses it as the new-discussion button.
		newDiscussion.setVisibility(View.VISIBLE);
		newDiscussion.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs in onResume rather than onCreate, so the list is fresh after returning
		// from the creation screen.
		new ChatApiManager(this).getDiscussions(categoryId);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tvListAction) {
			Intent intent = new Intent(this, ChatDiscussionCreationActivity.class);
			// Passed under the key that the creation screen reads back with getLongExtra.
			intent.putExtra(ChatDiscussionCreationActivity.KEY_EXTRAS_CATEGORY_ID, categoryId);
			startActivity(intent);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		HttpRequestNotification notification = (HttpRequestNotification) data;
		// Only getDiscussionsCompleted is observed, so every call is treated as success, and the
		// "discussions" value is cast to a List of Discussion.
		lvList.setAdapter(new DiscussionAdapter(this, (List<Discussion>) notification.getValues().get("discussions"),
				categoryId));
	}

	@Override
	public void initObservers() {
		super.initObservers();
		ObservingService.getInstance().addObserver(ChatNotification.getDiscussionsCompleted, this);
	}

	@Override
	public void removeObservers() {
		super.removeObservers();
		ObservingService.getInstance().removeObserver(ChatNotification.getDiscussionsCompleted, this);
	}
}
