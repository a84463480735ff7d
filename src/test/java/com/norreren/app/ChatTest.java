/*
 * Drives the chat screens end to end under Robolectric. Each test sets up a session, starts an
 * activity and clicks and types on its views. It then checks either the intent that screen fires
 * next or the records kept in service.data. Replies arrive asynchronously, so tests wait on
 * waitFor and waitForRows instead of assuming timing. ShadowLooper.idleMainLooper flushes posted
 * UI work before views are read, and the discussion helper turns a title back into the id the
 * service assigned, so no test hard-codes a generated id.
 */
package com.norreren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.norreren.app.ui.ChatCategories;
import com.norreren.app.ui.ChatDiscussionCreationActivity;
import com.norreren.app.ui.ChatDiscussions;
import com.norreren.app.ui.ChatMessages;
import com.norreren.app.ui.ChatMyDiscussions;
import com.norreren.app.ui.ChatMyMessages;
import com.norreren.app.ui.ChatMySupporters;
import com.norreren.app.ui.ChatOneOnOneActivity;
import com.norreren.app.ui.FeedbackActivity;
import com.norreren.app.ui.ProfileActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The chat, one-on-one conversations, supporters, feedback and push, against the web-service stand-in. */
public class ChatTest extends AppTestCase {

	/**
	 * Searches by title because discussion ids are assigned when the data is built. The first
	 * match wins if two discussions share a title, and an unknown title fails the test at once
	 * instead of returning null.
	 */
	private String discussion(String title) {
		for (JSONObject discussion : service.data.discussions.values()) {
			if (discussion.optString("title").equals(title)) {
				return discussion.optString("id");
			}
		}
		throw new AssertionError("no discussion " + title);
	}

	@Test
	public void categoriesAreListedLikedAndShared() throws Exception {
		String me = loggedIn("user", "rosa");
		ChatCategories categories = start(ChatCategories.class);
		// All seven category rows must be bound before positions 5 and 6 are taken, or row() could
		// read an unfilled list.
		waitForRows(categories, R.id.lvList, 7);
		View pumping = row(categories, R.id.lvList, 5);
		View work = row(categories, R.id.lvList, 6);
		// Liking the row at index 5 must record a like under the key "category:6", so this test
		// also pins which category sits at that position.
		pumping.findViewById(R.id.iconHeart).performClick();
		waitFor("the like", () -> service.data.likes("category:6").contains("user:" + me));
		// Runs the UI work posted after the like reply, so the heart count is refreshed before it
		// is read.
		ShadowLooper.idleMainLooper();
		android.widget.ListView list = (android.widget.ListView) categories.findViewById(R.id.lvList);
		// Rebinds position 6 into its own row view. The liked row must not change: both the held
		// view and a freshly fetched row 5 must still show one like.
		list.getAdapter().getView(6, work, list);
		assertEquals("1", ((android.widget.TextView) pumping.findViewById(R.id.iconHeartText)).getText().toString());
		assertEquals("1", ((android.widget.TextView) row(categories, R.id.lvList, 5).findViewById(R.id.iconHeartText))
				.getText().toString());
		pumping.findViewById(R.id.iconShare).performClick();
		// Sharing is expected to go through a chooser intent rather than a fixed target.
		assertEquals(Intent.ACTION_CHOOSER, next(categories).getAction());
		row(categories, R.id.lvList, 0).findViewById(R.id.textViewCategoriesRow).performClick();
		Intent latch = next(categories);
		assertEquals(ChatDiscussions.class.getName(), screen(latch));
		// The first row (index 0) must open the discussions screen with category id 1 as a long
		// extra.
		assertEquals(1L, latch.getLongExtra("id", 0));
	}

	@Test
	public void discussionIsCreatedWithItsWallpaperAndOpens() throws Exception {
		loggedIn("user", "sara");
		ChatDiscussions latch = start(ChatDiscussions.class, new Intent(context(), ChatDiscussions.class).putExtra("id", 1L)
				.putExtra("categoryName", "LATCH HELP"));
		// Only one discussion exists before creation; after creation the list below waits for two.
		waitForRows(latch, R.id.lvList, 1);
		click(latch, R.id.tvListAction);
		Intent create = next(latch);
		ChatDiscussionCreationActivity creation = start(ChatDiscussionCreationActivity.class, create);
		File wallpaper = new File(context().getCacheDir(), "wallpaper.jpg");
		// Writes a small real JPEG so that the picked wallpaper has a byte length that can be
		// compared with what the service stores.
		try (FileOutputStream out = new FileOutputStream(wallpaper)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		click(creation, R.id.btnCreateDiscussion);
		// Creating with an empty title must be refused with a toast before any request is sent.
		assertEquals("Please give the discussion a title", ShadowToast.getTextOfLatestToast());
		click(creation, R.id.ivDiscussionWallpaper);
		Intent gallery = next(creation);
		// Hands the picked file straight back as the gallery result through the shadow, so no
		// gallery app is involved.
		shadowOf(creation).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wallpaper)));
		type(creation, R.id.edtDiscussionTitle, "Night feeds");
		click(creation, R.id.btnCreateDiscussion);
		Intent opened = next(creation);
		assertEquals(ChatMessages.class.getName(), screen(opened));
		String id = discussion("Night feeds");
		// The opened screen must carry the new discussion's id as a Long extra, matching the key
		// in service.data.discussions.
		assertEquals(Long.valueOf(id), (Long) opened.getExtras().get("id"));
		String image = service.data.discussions.get(Long.valueOf(id)).getString("imageID");
		// The stored image must have exactly the file's byte length, which shows the wallpaper was
		// uploaded unaltered.
		assertEquals(wallpaper.length(), service.data.images.get(image).length);

		// Restarted without categoryName; the list must now hold the old discussion plus the new
		// one at index 1.
		ChatDiscussions again = start(ChatDiscussions.class, new Intent(context(), ChatDiscussions.class).putExtra("id", 1L));
		waitForRows(again, R.id.lvList, 2);
		row(again, R.id.lvList, 1).findViewById(R.id.textViewDiscussiosRow).performClick();
		assertEquals("Night feeds", next(again).getStringExtra("discussionName"));
	}

	@Test
	public void discussionIsReadAndAnsweredAndItsAuthorReached() throws Exception {
		String me = loggedIn("user", "tina");
		String latch = discussion("Tips for a good latch");
		// The discussion's owner_id is kept to check later that the plus icon and the avatar both
		// act on the author, not on the reader.
		String author = service.data.discussions.get(Long.valueOf(latch)).getString("owner_id");
		ChatMessages messages = start(ChatMessages.class, new Intent(context(), ChatMessages.class).putExtra("id", latch)
				.putExtra("discussionName", "Tips for a good latch"));
		waitForRows(messages, R.id.lvChatMessages, 1);
		// An empty message must be refused with a toast; only the typed message below may add a
		// row.
		click(messages, R.id.btnChatSend);
		assertEquals("Please write a message", ShadowToast.getTextOfLatestToast());
		type(messages, R.id.edtChatMessage, "Laid-back feeding helped me");
		click(messages, R.id.btnChatSend);
		// The posted message must appear as the second row, after the one already in the
		// discussion.
		waitForRows(messages, R.id.lvChatMessages, 2);
		assertTrue(texts(row(messages, R.id.lvChatMessages, 1)).contains("Laid-back feeding helped me"));

		View first = row(messages, R.id.lvChatMessages, 0);
		first.findViewById(R.id.iconPlus).performClick();
		// The supporters map is keyed by "type:id" strings and has no entry for a user until the
		// first supporter is added, hence the null check before contains.
		waitFor("the new supporter", () -> service.data.supporters.get("user:" + me) != null
				&& service.data.supporters.get("user:" + me).contains("user:" + author));
		first.findViewById(R.id.iconChat).performClick();
		Intent chat = next(messages);
		assertEquals(ChatOneOnOneActivity.class.getName(), screen(chat));
		// Only a positive discussionID is required here, not a particular conversation id.
		assertTrue(chat.getLongExtra("discussionID", 0) > 0);
		first.findViewById(R.id.userImg).performClick();
		Intent profile = next(messages);
		assertEquals(ProfileActivity.class.getName(), screen(profile));
		assertEquals(author, profile.getStringExtra("userId"));
		first.findViewById(R.id.iconShare).performClick();
		assertEquals(Intent.ACTION_CHOOSER, next(messages).getAction());
	}

	@Test
	public void myDiscussionsAreThoseIStartedOrAnswered() throws Exception {
		String me = loggedIn("user", "uma");
		// Seeds a message straight into service.data, so the discussion counts as answered by this
		// user without going through the UI.
		service.data.newMessage(Long.valueOf(discussion("Building up your supply")), "user", me, "Fenugreek?");
		ChatMyDiscussions mine = start(ChatMyDiscussions.class);
		waitForRows(mine, R.id.lvList, 1);
		assertTrue(texts(row(mine, R.id.lvList, 0)).contains("Building up your supply"));
	}

	@Test
	public void oneOnOneMessagesReachTheOtherUser() throws Exception {
		String vera = loggedIn("user", "vera");
		String wendy = signUp("user", "wendy");
		// Opens a conversation between the two users by calling the endpoint through
		// ServiceHandler; the reply's "id" is the conversation id used by both screens below.
		String conversation = new JSONObject(new com.norreren.app.managers.ServiceHandler().makeServiceCall(
				"http://www.chatservice.example/iosapp/android_webservices/addlatchChatConversation.php?user1type=user&user1id="
						+ vera + "&user2type=user&user2id=" + wendy, 1)).getString("id");
		ChatOneOnOneActivity chat = start(ChatOneOnOneActivity.class, new Intent(context(), ChatOneOnOneActivity.class)
				.putExtra("discussionID", Long.parseLong(conversation)));
		click(chat, R.id.btnChatSend);
		assertEquals("Please write a message", ShadowToast.getTextOfLatestToast());
		type(chat, R.id.edtChatMessage, "Coffee on Friday?");
		click(chat, R.id.btnChatSend);
		// The conversation starts empty, so the sent message must be its only row.
		waitForRows(chat, R.id.lvChatMessages, 1);
		assertTrue(texts(row(chat, R.id.lvChatMessages, 0)).contains("Coffee on Friday?"));

		// Switches the session to the second user, so the inbox lists the conversation from the
		// receiving side.
		session(wendy, "wendy", "user");
		ChatMyMessages inbox = start(ChatMyMessages.class);
		waitForRows(inbox, R.id.lvList, 1);
		View line = row(inbox, R.id.lvList, 0);
		assertTrue(texts(line).contains("vera") && texts(line).contains("Coffee on Friday?"));
		line.findViewById(R.id.txtFullNameLatch).performClick();
		// Tapping the inbox row must reopen the same conversation id that was created above.
		assertEquals(Long.parseLong(conversation), next(inbox).getLongExtra("discussionID", 0));
	}

	@Test
	public void supportersOpenAChatAndAProfile() throws Exception {
		String me = loggedIn("user", "xena");
		String pro = signUp("professional", "dryara");
		// Seeds the supporters set directly, with entries in the same "type:id" form the app
		// writes.
		service.data.supporters.put("user:" + me, new java.util.LinkedHashSet<String>(java.util.Arrays.asList("professional:" + pro)));
		ChatMySupporters supporters = start(ChatMySupporters.class);
		waitForRows(supporters, R.id.lvList, 1);
		View line = row(supporters, R.id.lvList, 0);
		// The row must show both the professional's name and the credential text stored for her.
		assertTrue(texts(line).contains("dryara") && texts(line).contains("IBCLC"));
		line.findViewById(R.id.startChat).performClick();
		assertEquals(ChatOneOnOneActivity.class.getName(), screen(next(supporters)));
		line.findViewById(R.id.layoutitem).performClick();
		Intent profile = next(supporters);
		assertEquals(pro, profile.getStringExtra("userId"));
		// A profile opened from the supporters list must carry the user type as well as the id.
		assertEquals("professional", profile.getStringExtra("userType"));
		// After going offline, the chat request must fail, report with a toast, and start no
		// activity.
		offline();
		line.findViewById(R.id.startChat).performClick();
		waitFor("the failure", () -> "Chat could not be started".equals(ShadowToast.getTextOfLatestToast()));
		// Null here also shows that the earlier next() calls took the intents already started, so
		// nothing new was launched.
		assertNull(shadowOf(supporters).getNextStartedActivity());
	}

	@Test
	public void feedbackIsSent() throws Exception {
		FeedbackActivity feedback = start(FeedbackActivity.class);
		type(feedback, R.id.edtFeedbackEmail, "zoe@example.com");
		click(feedback, R.id.btnFeedbackSend);
		// The missing-text warning is shown in the activity's views rather than as a toast, so the
		// test waits on its texts.
		waitFor("the empty-feedback message", () -> texts(feedback).contains("Please enter your email and your feedback"));
		type(feedback, R.id.edtFeedbackText, "Please add more milk banks");
		click(feedback, R.id.btnFeedbackSend);
		// Exactly one record means the first, incomplete attempt sent nothing.
		waitFor("the feedback", () -> service.data.feedback.size() == 1);
		assertEquals("Please add more milk banks", service.data.feedback.get(0).getString("feedback"));
	}

	@Test
	public void profileRegistersForPushAndAPushedMessageIsShown() throws Exception {
		String me = loggedIn("user", "anya");
		start(ProfileActivity.class);
		// Opening the profile must register for push and store a token with the "stub-" prefix on
		// the user record.
		waitFor("the push token", () -> service.data.user(me).optString("push_token").startsWith("stub-"));
		context().sendBroadcast(new Intent("com.norreren.app.notificationdemo.DISPLAY_MESSAGE")
				.putExtra("message", "Your consult was confirmed"));
		// Lets the broadcast receiver run and post its notification before the notification
		// manager is read.
		ShadowLooper.idleMainLooper();
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		// The posted notification's text must be exactly the broadcast "message" extra.
		assertEquals("Your consult was confirmed", shadowOf(shown).getContentText());
	}
}
