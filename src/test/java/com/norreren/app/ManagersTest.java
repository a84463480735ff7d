/*
 * Checks the managers' and parsers' rules without the screens. The await helper starts a request
 * and blocks until an ObservingService notification with one of the given names arrives, then
 * returns it. Status mapping is tested by handing parseResult hand-built Apache HTTP responses
 * tagged with a request name. The parsers are fed literal JSON, with a session set first, so that
 * "mine" and "liked" flags can be derived from the logged-in user.
 */
package com.norreren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.ChatCategoriesParser;
import com.norreren.app.managers.ChatDiscussionsParser;
import com.norreren.app.managers.ChatMessagesParser;
import com.norreren.app.managers.ChatMyDiscussionsParser;
import com.norreren.app.managers.ChatMyMessagesParser;
import com.norreren.app.managers.ChatMySupportersParser;
import com.norreren.app.managers.FeedbackApiManager;
import com.norreren.app.managers.PoiApiManager;
import com.norreren.app.managers.PoiApiParser;
import com.norreren.app.managers.UserApiManager;
import com.norreren.app.models.Category;
import com.norreren.app.models.ConversationItem;
import com.norreren.app.models.Discussion;
import com.norreren.app.models.Poi;
import com.norreren.app.models.User;
import com.norreren.app.models.UserRole;
import com.norreren.app.notifications.ChatNotification;
import com.norreren.app.notifications.FeedbackNotification;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.notifications.PoiNotification;
import com.norreren.app.notifications.UserNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.utils.HttpRequestAttributes;

import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONObject;
import org.junit.Test;

/** The managers' and parsers' rules, against the web-service stand-in. */
public class ManagersTest extends AppTestCase {

	/** the next notification posted under one of the names */
	private static HttpRequestNotification await(Runnable request, String... names) {
		// A one-element array lets the lambda observers store a value. Observers are registered
		// for every name, so a success and a failure are both caught, and the last one delivered
		// is returned.
		final HttpRequestNotification[] got = new HttpRequestNotification[1];
		for (String name : names) {
			ObservingService.getInstance().addObserver(name, (o, data) -> got[0] = (HttpRequestNotification) data);
		}
		request.run();
		// Only the first name labels the wait; a notification under any of the names ends it.
		waitFor(names[0], () -> got[0] != null);
		return got[0];
	}

	/**
	 * Builds a response with the given status and text body, so parseResult can be tested without
	 * the network.
	 */
	private static BasicHttpResponse response(int status, String body) throws Exception {
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, "");
		response.setEntity(new StringEntity(body));
		return response;
	}

	/**
	 * parseResult picks which notification names to use from this tag.
	 */
	private static HttpRequestAttributes tagged(String tag) {
		HttpRequestAttributes attributes = new HttpRequestAttributes();
		attributes.setTag(tag);
		return attributes;
	}

	@Test
	public void registeredMomLogsInAndAWrongPasswordFails() {
		HttpRequestNotification registered = await(() -> new UserApiManager(context()).registerMom("anna", "anna@example.com",
				"secret", "Anna", "Berg", "01/02/2026", "", "1"), UserNotification.userRegisterCompleted,
				UserNotification.userRegisterFail);
		assertEquals(UserNotification.userRegisterCompleted, registered.getRequestName());
		// The registered user's id is compared with the id that login reports below.
		User user = (User) registered.getValues().get("user");

		HttpRequestNotification login = await(() -> new UserApiManager(context()).login("anna", "secret"),
				UserNotification.userLoginCompleted, UserNotification.userLoginFail);
		assertEquals(UserNotification.userLoginCompleted, login.getRequestName());
		assertEquals(user.getId(), login.getValues().get("id"));
		assertEquals(UserRole.user, login.getValues().get("type"));

		HttpRequestNotification wrong = await(() -> new UserApiManager(context()).login("anna", "guess"),
				UserNotification.userLoginFail, UserNotification.userLoginCompleted);
		assertEquals(UserNotification.userLoginFail, wrong.getRequestName());
		// The failure carries the service's message under the "error" key.
		assertEquals("Invalid user name or password", wrong.getValues().get("error"));

		// Registering the same user name again must fail, even with a different email.
		HttpRequestNotification again = await(() -> new UserApiManager(context()).registerMom("anna", "other@example.com",
				"x", "A", "B", "01/02/2026", "", "0"), UserNotification.userRegisterFail, UserNotification.userRegisterCompleted);
		assertEquals(UserNotification.userRegisterFail, again.getRequestName());
	}

	@Test
	public void forgottenPasswordTellsAKnownEmailFromAnUnknownOne() {
		await(() -> new UserApiManager(context()).registerMom("bea", "bea@example.com", "pw", "Bea", "C", "01/01/2026", "",
				"0"), UserNotification.userRegisterCompleted);
		HttpRequestNotification known = await(() -> new UserApiManager(context()).forgotPass("bea@example.com"),
				UserNotification.userForgotCompleted);
		// forgotSend is TRUE for a registered email and FALSE for an unknown one, and both arrive
		// under the completed name.
		assertEquals(Boolean.TRUE, known.getValues().get("forgotSend"));
		HttpRequestNotification unknown = await(() -> new UserApiManager(context()).forgotPass("nobody@example.com"),
				UserNotification.userForgotCompleted);
		assertEquals(Boolean.FALSE, unknown.getValues().get("forgotSend"));
	}

	@Test
	public void professionalSignUpKeepsTheLicenseAndCredentials() throws Exception {
		HttpRequestNotification registered = await(() -> new UserApiManager(context()).registerProf("drkim", "kim@example.com",
				"pw", "Ji", "Kim", "1", "0", "1", "0", "0", "1", "0", "0", "0", "0", "0", "NPI-77"),
				UserNotification.userRegisterCompleted);
		String id = String.valueOf(((User) registered.getValues().get("user")).getId());
		// The last registration argument must be stored as the user's license.
		assertEquals("NPI-77", service.data.user(id).getString("license"));

		HttpRequestNotification profile = await(() -> new UserApiManager(context()).getProfile(id, "professional"),
				UserNotification.userGetProfessionaProfileCompleted);
		User user = (User) profile.getValues().get("user");
		assertEquals(UserRole.PROFESSIONAL, user.getType());
		// The professional's credentials come back through getDrugs on the professional details.
		assertEquals("MD, IBCLC", user.getProfessionalDetails().getDrugs());
	}

	@Test
	public void statusCodesBecomeCompletedBadOrFailed() throws Exception {
		UserApiManager users = new UserApiManager(context());
		// For profile requests, both 400 and 500 map to the Bad name.
		assertEquals(UserNotification.userGetProfileBad,
				users.parseResult(response(400, "{\"message\":\"No\"}"), tagged(UserNotification.userGetProfile)).getRequestName());
		assertEquals(UserNotification.userGetProfileBad,
				users.parseResult(response(500, "oops"), tagged(UserNotification.userGetProfile)).getRequestName());
		// A 401 maps to the Fail name and puts the body's "message" into "error".
		HttpRequestNotification unauthorized = users.parseResult(response(401, "{\"message\":\"Who?\"}"),
				tagged(UserNotification.userLogin));
		assertEquals(UserNotification.userLoginFail, unauthorized.getRequestName());
		assertEquals("Who?", unauthorized.getValues().get("error"));

		PoiApiManager pois = new PoiApiManager(context());
		assertEquals(PoiNotification.poiGetReviewsBad,
				pois.parseResult(response(400, "{}"), tagged(PoiNotification.poiGetReviews)).getRequestName());
		assertEquals(PoiNotification.poiGetRAtingsFail,
				pois.parseResult(response(401, "{}"), tagged(PoiNotification.poiGetRAtings)).getRequestName());
		// A 500 on a POI request produces a notification with no request name at all, so the
		// mapping differs between managers.
		assertNull(pois.parseResult(response(500, "{}"), tagged(PoiNotification.poiGetReviews)).getRequestName());

		FeedbackApiManager feedback = new FeedbackApiManager(context());
		assertEquals(FeedbackNotification.feedbackSendCompleted,
				feedback.parseResult(response(200, ""), tagged(FeedbackNotification.feedbackSend)).getRequestName());
		assertEquals(FeedbackNotification.feedbackSendBad,
				feedback.parseResult(response(400, "{\"message\":\"m\"}"), tagged(FeedbackNotification.feedbackSend))
						.getRequestName());
		assertEquals(FeedbackNotification.feedbackSendFail,
				feedback.parseResult(response(401, "{}"), tagged(FeedbackNotification.feedbackSend)).getRequestName());

		ChatApiManager chat = new ChatApiManager(context());
		assertEquals(ChatNotification.createDiscussionBad,
				chat.parseResult(response(400, "{\"message\":\"No title\"}"), tagged(ChatNotification.createDiscussion))
						.getRequestName());
		assertEquals(ChatNotification.addToSupportersFail,
				chat.parseResult(response(401, "{}"), tagged(ChatNotification.addToSupporters)).getRequestName());
	}

	@Test
	public void poiParserKeepsPlacedPoisAndReadsFlagsAsOne() {
		PoiApiParser parser = new PoiApiParser(context());
		@SuppressWarnings("unchecked")
		List<Poi> pois = (List<Poi>) parser.parse(PoiNotification.poiGetAll, "[{\"id\":\"1\",\"latitude\":\"45.5\","
				+ "\"longitude\":\"-122.6\",\"title\":\"Park\",\"sink\":\"1\",\"outlet\":\"true\",\"manualRating\":\"4\"},"
				+ "{\"id\":\"2\",\"latitude\":\"\",\"longitude\":\"\",\"title\":\"Nowhere\"}]");
		assertEquals(1, pois.size());
		assertTrue(pois.get(0).isSink());
		assertFalse(pois.get(0).isOutlet());
		assertEquals(4, pois.get(0).getRating());
		// The POI parser returns null for the reviews tag.
		assertNull(parser.parse(PoiNotification.poiGetReviews, "[]"));
	}

	@Test
	public void chatParsersMarkWhatTheLoggedInUserDidAndLiked() throws Exception {
		// Sets the session to user 42 so items written by, or liked by, user 42 are marked as the
		// current user's.
		session("42", "me", "user");
		@SuppressWarnings("unchecked")
		List<Category> categories = (List<Category>) new ChatCategoriesParser(context()).parse(ChatNotification.getCategories,
				"[[{\"id\":\"3\",\"name\":\"Pumping\"},\"2026-01-02 10:00:00\",\"2\",\"\",\"1\",[[\"user\",\"42\"]],\"5\"]]");
		assertEquals("PUMPING", categories.get(0).getName());
		assertTrue(categories.get(0).isLikedByCurrentUser());
		assertEquals(5, categories.get(0).getMsgcount());

		@SuppressWarnings("unchecked")
		List<ConversationItem> conversation = (List<ConversationItem>) new ChatMessagesParser(context()).parse(
				ChatNotification.getOneOnOneConversation, "[[{\"id\":\"1\",\"discussionID\":\"9\",\"userType\":\"user\","
						+ "\"userID\":\"42\",\"message\":\"hi\"},[]],[{\"id\":\"2\",\"discussionID\":\"9\","
						+ "\"userType\":\"professional\",\"userID\":\"7\",\"message\":\"hello\"},[\"pic\"]]]");
		assertTrue(conversation.get(0).isMine());
		assertFalse(conversation.get(1).isMine());
		assertEquals(UserRole.PROFESSIONAL, conversation.get(1).getUserType());
		// A message's picture name "pic" is turned into a URL ending in "/pic.jpg"; the first
		// message has an empty picture list.
		assertTrue(conversation.get(1).getProfileUrl().endsWith("/pic.jpg"));

		// A createDiscussion reply yields its "id" as a Long.
		assertEquals(Long.valueOf(12), new ChatCategoriesParser(context()).parse(ChatNotification.createDiscussion,
				new JSONObject().put("code", "200").put("message", "ok").put("id", 12).toString()));
		// A like reply with code "200" counts as success even when the message says "Already
		// supporter"; code "400" counts as failure.
		assertEquals(Boolean.TRUE, ChatCategoriesParser._parseLike("{\"code\":\"200\",\"message\":\"Already supporter\"}"));
		assertEquals(Boolean.FALSE, ChatCategoriesParser._parseLike("{\"code\":\"400\",\"message\":\"No\"}"));
	}

	@Test
	public void chatParsersGiveNoItemsForAReplyThatIsNoListAndSkipABadItem() throws Exception {
		session("42", "me", "user");
		// A JSON object in place of the expected array must give an empty list from every list
		// parser rather than an exception.
		String error = "{\"error\":\"Server busy\"}";
		assertTrue(((List<?>) new ChatCategoriesParser(context()).parse(ChatNotification.getCategories, error)).isEmpty());
		assertTrue(((List<?>) new ChatMessagesParser(context()).parse(ChatNotification.getMessages, error)).isEmpty());
		assertTrue(((List<?>) new ChatDiscussionsParser(context()).parse(ChatNotification.getDiscussions, error)).isEmpty());
		assertTrue(new ChatMyMessagesParser(context()).parse(ChatNotification.getMyMessages, error).isEmpty());
		assertTrue(new ChatMySupportersParser(context()).parse(ChatNotification.getMySupporters, error).isEmpty());
		List<Discussion> mine = new ChatMyDiscussionsParser(context()).parse(ChatNotification.getMyDiscussions,
				"[[\"x\",\"Bad\",\"42\",\"user\",\"\",\"N/A\",\"1\",\"0\",\"\",\"7\"],"
						+ "[\"5\",\"Good\",\"42\",\"user\",\"\",\"N/A\",\"2\",\"1\",\"\",\"7\"]]");
		assertEquals(1, mine.size());
		assertEquals("Good", mine.get(0).getName());
		@SuppressWarnings("unchecked")
		List<ConversationItem> untyped = (List<ConversationItem>) new ChatMessagesParser(context()).parse(
				ChatNotification.getOneOnOneConversation,
				"[[{\"id\":\"1\",\"discussionID\":\"9\",\"userID\":\"42\",\"message\":\"hi\"},[]]]");
		assertTrue(untyped.get(0).isMine());
	}

	@Test
	public void oneOnOneMessageIsToldAsSentAndShowsInTheConversation() throws Exception {
		String conversation = new JSONObject(new com.norreren.app.managers.ServiceHandler().makeServiceCall(
				"http://www.chatservice.example/iosapp/android_webservices/addlatchChatConversation.php?user1type=user"
						+ "&user1id=1001&user2type=user&user2id=1012", 1)).getString("id");
		// sendChatMessage declares a checked exception, which cannot leave a Runnable, so it is
		// rethrown as an AssertionError.
		HttpRequestNotification sent = await(() -> {
			try {
				new ChatApiManager(context()).sendChatMessage("1001", "user", "See you soon", conversation);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, ChatNotification.sendChatMessageDiscussionCompleted, ChatNotification.sendMessageDiscussionCompleted);
		assertEquals(ChatNotification.sendChatMessageDiscussionCompleted, sent.getRequestName());

		HttpRequestNotification read = await(() -> new ChatApiManager(context()).getOneOnOneConversation(conversation),
				ChatNotification.getOneOnOneConversationCompleted);
		@SuppressWarnings("unchecked")
		List<ConversationItem> items = (List<ConversationItem>) read.getValues().get("conversationList");
		// The conversation was just created, so the sent message is its first item.
		assertEquals("See you soon", items.get(0).getMessage());
	}
}
