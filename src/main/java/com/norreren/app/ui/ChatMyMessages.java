/*
 * Lists the user's one-on-one conversations in the shared list layout. They are fetched again on
 * each onResume, and the result arrives through update() as a new MyMessagesAdapter. Only the
 * completed notification is observed.
 */
package com.norreren.app.ui;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.models.Message;
import com.norreren.app.notifications.ChatNotification;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.adapters.MyMessagesAdapter;
import com.norreren.app.ui.common.BaseFragmentActivity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The logged-in user's one-on-one conversations, each with its last message.
 */
public class ChatMyMessages extends BaseFragmentActivity implements Observer {

	private ListView lvList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_list);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.my_messages_page));
		}
		lvList = (ListView) findViewById(R.id.lvList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs on every resume, so conversations opened and answered elsewhere are fresh
		// when the user comes back.
		new ChatApiManager(this).getMyMessages();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		HttpRequestNotification notification = (HttpRequestNotification) data;
		// The "messages" value is cast to a List of Message and replaces the adapter whole.
		lvList.setAdapter(new MyMessagesAdapter(this, (List<Message>) notification.getValues().get("messages")));
	}

	@Override
	public void initObservers() {
		super.initObservers();
		// Only the completed name is registered, so no failure ever reaches update().
		ObservingService.getInstance().addObserver(ChatNotification.getMyMessagesCompleted, this);
	}

	@Override
	public void removeObservers() {
		super.removeObservers();
		ObservingService.getInstance().removeObserver(ChatNotification.getMyMessagesCompleted, this);
	}
}
