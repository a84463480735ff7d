/*
 * Shows one one-on-one conversation and sends messages into it. The conversation id comes from the
 * intent, and the conversation is fetched once in onCreate. Sending goes through ChatApiManager.
 * When the send completes, update() clears the input and fetches the whole conversation again, and
 * the list then scrolls to its last message. Exactly two notification names are observed, and
 * update() tells them apart only by checking for the fetch result.
 */
package com.norreren.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.ConversationItem;
import com.norreren.app.notifications.ChatNotification;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.adapters.ConversationAdapter1;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * A one-on-one conversation: its messages, and sending a new one.
 */
public class ChatOneOnOneActivity extends BaseFragmentActivity implements Observer {

	private ListView lvChatMessages;
	private EditText edtChatMessage;
	/**
	 * The id is kept as text because both the fetch and the send take it as a string.
	 */
	private String conversationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_chat_messages);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.one_on_one_page));
		}
		// The id is read from the "discussionID" extra as a long with default 0, so 15L becomes
		// "15".
		conversationId = String.valueOf(getIntent().getLongExtra("discussionID", 0));
		lvChatMessages = (ListView) findViewById(R.id.lvChatMessages);
		edtChatMessage = (EditText) findViewById(R.id.edtChatMessage);
		findViewById(R.id.btnChatSend).setOnClickListener(this);
		new ChatApiManager(this).getOneOnOneConversation(conversationId);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnChatSend) {
			String message = edtChatMessage.getText().toString().trim();
			if (message.length() == 0) {
				Toast.makeText(this, "Please write a message", Toast.LENGTH_SHORT).show();
			} else {
				// The user id and type are read from the session on each send rather than kept in
				// fields.
				SessionManager session = new SessionManager(this);
				try {
					new ChatApiManager(this).sendChatMessage(session.getUserDetails().get(SessionManager.KEY_USER_ID),
							session.getUserDetails().get(SessionManager.KEY_USER_TYPE), message, conversationId);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		HttpRequestNotification notification = (HttpRequestNotification) data;
		// The fetch result replaces the adapter with the "conversationList" items.
		if (StringUtils.equals(notification.getRequestName(), ChatNotification.getOneOnOneConversationCompleted)) {
			lvChatMessages.setAdapter(new ConversationAdapter1(this,
					(List<ConversationItem>) notification.getValues().get("conversationList")));
			// Selects the last row, so the newest message is in view after each load.
			lvChatMessages.setSelection(lvChatMessages.getCount() - 1);
		} else {
			// The only other name registered is the send-completed one, so any other notification
			// is taken as a finished send: the input is cleared and the conversation is loaded
			// again.
			edtChatMessage.setText("");
			new ChatApiManager(this).getOneOnOneConversation(conversationId);
		}
	}

	@Override
	public void initObservers() {
		super.initObservers();
		// Registered in pairs with removeObservers; a name added here must also be handled by the
		// else branch of update().
		ObservingService.getInstance().addObserver(ChatNotification.getOneOnOneConversationCompleted, this);
		ObservingService.getInstance().addObserver(ChatNotification.sendChatMessageDiscussionCompleted, this);
	}

	@Override
	public void removeObservers() {
		super.removeObservers();
		ObservingService.getInstance().removeObserver(ChatNotification.getOneOnOneConversationCompleted, this);
		ObservingService.getInstance().removeObserver(ChatNotification.sendChatMessageDiscussionCompleted, this);
	}
}
