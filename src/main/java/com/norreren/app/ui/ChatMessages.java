/*
 * Shows one discussion's messages and posts new ones to it. onCreate reads the discussion id,
 * title and wallpaper from the intent, and the user id and type from the session. It then fetches
 * the messages once. Sending goes through ChatApiManager, and the sent notification clears the
 * input and fetches the whole list again, so the list only changes through a full reload. update()
 * tells the request outcomes apart by name and shows a toast for each failure.
 */
package com.norreren.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.Message;
import com.norreren.app.notifications.ChatNotification;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.adapters.MessagesAdapter;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * A discussion: its messages, and posting a new one.
 */
public class ChatMessages extends BaseFragmentActivity implements Observer {

	private ListView lvChatMessages;
	private EditText edtChatMessage;
	private Long discussionId;
	private String userId, userType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_chat_messages);
		Views.inject(this);
		// a discussion row hands on the id as a Long, the home screen's cards as text
		discussionId = Long.valueOf(String.valueOf(getIntent().getExtras().get("id")));
		if (actionBar != null) {
			actionBar.setTitle(getIntent().getStringExtra("discussionName"));
		}
		String image = getIntent().getStringExtra("discussionImage");
		if (StringUtils.notEmpty(image)) {
			// A value that starts with "http" is loaded as it stands; any other value is treated
			// as a file name in the chat service's wallpaper folder, which is the form the
			// creation screen sends.
			Picasso.with(this).load(image.startsWith("http") ? image
					: "http://www.chatservice.example/iosapp/dicussionwallpapers/" + image)
					.into((ImageView) findViewById(R.id.ivChatWallpaper));
		}
		SessionManager session = new SessionManager(this);
		// The user id and type are read once and reused for every fetch and send on this screen.
		userId = session.getUserDetails().get(SessionManager.KEY_USER_ID);
		userType = session.getUserDetails().get(SessionManager.KEY_USER_TYPE);
		lvChatMessages = (ListView) findViewById(R.id.lvChatMessages);
		edtChatMessage = (EditText) findViewById(R.id.edtChatMessage);
		findViewById(R.id.btnChatSend).setOnClickListener(this);
		// Messages are fetched only here and after a successful send, not on resume.
		new ChatApiManager(this).getMessages(discussionId, userId, userType);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnChatSend) {
			String message = edtChatMessage.getText().toString().trim();
			if (message.length() == 0) {
				Toast.makeText(this, "Please write a message", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// If the encoding fails, the error is only logged and nothing is sent or
					// shown.
					new ChatApiManager(this).sendMessage(userId, userType, message, String.valueOf(discussionId));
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
		String name = notification.getRequestName();
		if (StringUtils.equals(name, ChatNotification.getMessagesCompleted)) {
			lvChatMessages.setAdapter(new MessagesAdapter(this, (List<Message>) notification.getValues().get("messages")));
		} else if (StringUtils.equals(name, ChatNotification.sendMessageDiscussionCompleted)) {
			// The input is cleared only after the server confirms the send, so on failure the text
			// stays for another try.
			edtChatMessage.setText("");
			new ChatApiManager(this).getMessages(discussionId, userId, userType);
		} else if (StringUtils.equals(name, ChatNotification.addToSupportersCompleted)) {
			Toast.makeText(this, "Added to your supporters", Toast.LENGTH_SHORT).show();
		} else {
			// Every Bad or Fail name in NOTIFICATIONS reaches this branch, and the server's
			// "error" text is shown when it has one.
			Object error = notification.getValues().get("error");
			Toast.makeText(this, error != null ? error.toString() : "Please try again", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initObservers() {
		super.initObservers();
		for (String name : NOTIFICATIONS) {
			ObservingService.getInstance().addObserver(name, this);
		}
	}

	@Override
	public void removeObservers() {
		super.removeObservers();
		for (String name : NOTIFICATIONS) {
			ObservingService.getInstance().removeObserver(name, this);
		}
	}

	/**
	 * These names are registered and removed together by initObservers and removeObservers, and
	 * each one must be matched in update() or it falls to the error toast.
	 */
	private static final String[] NOTIFICATIONS = { ChatNotification.getMessagesCompleted,
			ChatNotification.sendMessageDiscussionCompleted, ChatNotification.sendMessageDiscussionBad,
			ChatNotification.sendMessageDiscussionFail, ChatNotification.addToSupportersCompleted,
			ChatNotification.addToSupportersBad, ChatNotification.addToSupportersFail };
}
