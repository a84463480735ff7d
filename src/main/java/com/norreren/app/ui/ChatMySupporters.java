/*
 * Lists the supporters the logged-in user added, in the shared list layout. They are fetched again
 * on each onResume, and the result arrives through update() as a new MySupporterAdapter. Only the
 * completed notification is observed.
 */
package com.norreren.app.ui;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.models.MySupporter;
import com.norreren.app.notifications.ChatNotification;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.adapters.MySupporterAdapter;
import com.norreren.app.ui.common.BaseFragmentActivity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The moms and professionals that the logged-in user added as supporters.
 */
public class ChatMySupporters extends BaseFragmentActivity implements Observer {

	private ListView lvList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_list);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.supporters_page));
		}
		lvList = (ListView) findViewById(R.id.lvList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs on every resume, so supporters added on other screens show when the user
		// returns.
		new ChatApiManager(this).getMySupporters();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		HttpRequestNotification notification = (HttpRequestNotification) data;
		// The "supporters" value is cast to a List of MySupporter and replaces the adapter whole.
		lvList.setAdapter(
				new MySupporterAdapter(this, (List<MySupporter>) notification.getValues().get("supporters")));
	}

	@Override
	public void initObservers() {
		super.initObservers();
		// Only the completed name is registered, so update() treats every call as success.
		ObservingService.getInstance().addObserver(ChatNotification.getMySupportersCompleted, this);
	}

	@Override
	public void removeObservers() {
		super.removeObservers();
		ObservingService.getInstance().removeObserver(ChatNotification.getMySupportersCompleted, this);
	}
}
