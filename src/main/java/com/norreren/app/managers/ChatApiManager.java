/*
 * Sends chat requests to the chat web service and broadcasts the parsed results; the requests
 * cover categories, discussions, messages, supporters, likes and image upload. Each public request
 * method builds an HttpRequestAttributes with a URL, a tag and an HTTP method, then calls execute.
 * doInBackground then performs the call off the main thread, and parseResult uses the tag to pick
 * a parser and result keys. onPostExecute hands the resulting HttpRequestNotification to the
 * ObservingService singleton, where listeners tell replies apart by request name. Because this is
 * an AsyncTask, each instance can run only one request; calling a second request method on the
 * same instance throws IllegalStateException.
 */
package com.norreren.app.managers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.norreren.app.models.Category;
import com.norreren.app.models.ConversationItem;
import com.norreren.app.models.Discussion;
import com.norreren.app.models.LikeType;
import com.norreren.app.models.Message;
import com.norreren.app.models.MySupporter;
import com.norreren.app.notifications.ChatNotification;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.utils.Constants;
import com.norreren.app.utils.HttpClientBuilder;
import com.norreren.app.utils.HttpRequestAttributes;
import com.norreren.app.utils.JsonUtils;
import com.norreren.app.utils.PreferenceConnector;
import com.norreren.app.utils.StringUtils;
import com.norreren.app.utils.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag set on each request links three things: the request method, the matching branch in
 * parseResult, and the Completed, Fail and Bad names returned by the notification methods.
 */
public class ChatApiManager extends AsyncTask<HttpRequestAttributes, Void, HttpRequestNotification> implements IApiManager {
	/**
	 * Filled by ChatApiManager$$InjectAdapter.injectMembers and kept package-private so that
	 * adapter can assign it directly; it stays null until injection runs.
	 */
	@Inject
	SessionManager sessionManager;

	/**
	 * Passed to every parser and used for the session and preference lookups made while URLs are
	 * built.
	 */
	private Context _context;

	public ChatApiManager(Context context) {
		_context = context;
	}

	// method to get categories from server
	public void getCategories() {
		// Has no query string; the reply is parsed by ChatCategoriesParser into a Category list
		// stored under "categories".
		String url = StringUtils.join("", new String[] { "https://www.chatservice.example/iosapp/android_webservices",
				"/get_discussioncategories.php" });
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(ChatNotification.getCategories);
		requestAttributes.setMethod(Constants._GET);
		execute(requestAttributes);
	}

	// method to get discussion using categories
	public void getDiscussions(Long category) {
		// The category id is appended without encoding, and a null Long is concatenated as the
		// text null; for category 5 the query is ?id=5.
		String url = StringUtils.join("", new String[] { "https://www.chatservice.example/iosapp/android_webservices",
				"/dev/get_discussions.php", "?id=" + category });
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(ChatNotification.getDiscussions);
		requestAttributes.setMethod(Constants._GET);
		execute(requestAttributes);
	}

	// method to get my discussions
	public void getMyDiscussions() {
		// User id and type come from a fresh SessionManager built on _context for each lookup
		// rather than from the injected field, so this works even on an instance that was never
		// injected.
		String url = StringUtils.join(
				"",
				new String[] {
						"https://www.chatservice.example/iosapp/android_webservices",
						"/dev/get_users_discussions.php",
						"?userid="
								+ new SessionManager(_context).getUserDetails().get("userId")
								+ "&usertype="
								+ new SessionManager(_context).getUserDetails().get("userType") });
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(ChatNotification.getMyDiscussions);
		requestAttributes.setMethod(Constants._GET);
		execute(requestAttributes);
	}

	// method to get messages of a discussion
	public void getMessages(Long discussionId, String loginid, String usertyp) {
		// The caller supplies the identity instead of the session: discussionId 42, loginid "7"
		// and usertyp "member" give ?id=42&user_id=7&user_type=member.
		String url = StringUtils.join("", new String[] { "https://www.chatservice.example/iosapp/android_webservices",
				"/get_discussionmessages.php",
				"?id=" + discussionId + "&user_id=" + loginid + "&user_type=" + usertyp });
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(ChatNotification.getMessages);
		requestAttributes.setMethod(Constants._GET);
		execute(requestAttributes);
	}

	// method to get messages of login user
	public void getMyMessages() {
		// The user type comes from the LOGIN_USERTYPE preference, defaulting to an empty string,
		// while the user id still comes from the session.
		String loginuserType = PreferenceConnector.readString(_context, "LOGIN_USERTYPE", "");
		String url = StringUtils.join(
				"",
				new String[] {
						"https://www.chatservice.example/iosapp/android_webservices",
						"/get_user_messages.php",
						"?userid="
								+ new SessionManager(_context).getUserDetails().get("userId")
								+ "&usertype=" + loginuserType });
		Log.e("url>>>>getmymessage", "" + url);
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(ChatNotification.getMyMessages);
		requestAttributes.setMethod(Constants._GET);
		execute(requestAttributes);
	}

	// method to get supproters
	public void getMySupporters() {
		// Uses the same identity sources as getMyMessages (type from preferences, id from the
		// session); the reply becomes a MySupporter list under "supporters".
		String loginuserType = PreferenceConnector.readString(_context, "LOGIN_USERTYPE", "");
		String url = StringUtils.join(
				"",
				new String[] {
						"https://www.chatservice.example/iosapp/android_webservices",
						"/getsupporters.php",
						"?userid="
								+ new SessionManager(_context).getUserDetails().get("userId")
								+ "&usertype=" + loginuserType });
		Log.e("getmysupporter url>>>>", "" + url);
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(ChatNotification.getMySupporters);
		requestAttributes.setMethod(Constants._GET);
		execute(requestAttributes);
	}

	/**
	 * Stores the local file path twice: as the "userfile" URL parameter and as the "path" value,
	 * which doInBackground reads to send a multipart request. The file name from the reply, minus
	 * its extension, is returned under "imageName".
	 */
	public void uploadImage(String filePath) {
		String url = StringUtils.join("", new String[] { "https://www.chatservice.example/iosapp/android_webservices",
				"/dicussionwallpapers/uploadWallpaperPhoto.php" });
		Log.e("upload image chatapi_manager", "" + url);
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes(url, ChatNotification.discussionImgUpload);
		requestAttributes.setTag(ChatNotification.discussionImgUpload);
		requestAttributes.setMethod(Constants._POST);
		requestAttributes.addUrlParams("userfile", filePath);
		requestAttributes.addValue("path", filePath);
		execute(requestAttributes);

	}

	// method to get one to one conversation
	public void getOneOnOneConversation(String discussionId) {
		// The id passed in is sent as the conversationid parameter; the reply is parsed into
		// ConversationItem objects under "conversationList".
		String url = StringUtils.join("", new String[] { "https://www.chatservice.example/iosapp/android_webservices",
				"/getLatchChatConvoMessages.php", "?conversationid=" + discussionId });
		Log.e("string url of one to one>>>>", "" + url);
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(ChatNotification.getOneOnOneConversation);
		requestAttributes.setMethod(Constants._GET);
		execute(requestAttributes);
	}

	/**
	 * The title is encoded with the one-argument URLEncoder.encode, which uses the platform
	 * default charset; the reply is read as a Long under "createDiscussionResponse".
	 */
	public void createDiscussion(String category, String title, String userType, String userId, String imageId) {
		String url = StringUtils.join(
				"",
				new String[] {
						"https://www.chatservice.example/iosapp/android_webservices",
						"/create_discussion.php",
						"?userid=" + userId + "&usertype=" + userType + "&title=" + URLEncoder.encode(title)
								+ "&category=" + category + "&image_id=" + imageId });
		Log.e("imageId in creatediscussion method", "" + imageId);
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(ChatNotification.createDiscussion);
		requestAttributes.setMethod(Constants._GET);
		execute(requestAttributes);
	}

	// method to send message with in dicussion
	public void sendMessage(String userId, String userType, String message, String discussion_id)
			throws UnsupportedEncodingException {
		// The message is encoded as UTF-8, which is why the method declares
		// UnsupportedEncodingException; "hi there" becomes hi+there. userType is lower-cased
		// first, so a null userType throws NullPointerException before any request starts.
		String url = StringUtils.join(
				"",
				new String[] {
						"https://www.chatservice.example/iosapp/android_webservices",
						"/add_discussion_message.php",
						"?user_id=" + userId + "&user_type=" + userType.toLowerCase() + "&message="
								+ URLEncoder.encode(message, "UTF-8") + "&discussion_id=" + discussion_id });
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(ChatNotification.sendMessageDiscussion);
		requestAttributes.setMethod(Constants._GET);
		execute(requestAttributes);
	}

	// method to send message with in one to one converstation
	public void sendChatMessage(String userId, String userType, String message, String discussion_id)
			throws UnsupportedEncodingException {
		// Same shape as sendMessage but calls the one-to-one script, whose parameters are named
		// userid, usertype and conversationid; discussion_id is sent as the conversation id.
		String url = StringUtils.join(
				"",
				new String[] {
						"https://www.chatservice.example/iosapp/android_webservices",
						"/addLatchChatMessage.php",
						"?userid=" + userId + "&usertype=" + userType.toLowerCase() + "&message="
								+ URLEncoder.encode(message, "UTF-8") + "&conversationid=" + discussion_id });
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(ChatNotification.sendChatMessageDiscussion);
		requestAttributes.setMethod(Constants._GET);
		execute(requestAttributes);
	}

	public void addLike(LikeType likeType, Long typeId, String usertype, String userid) {
		String url = "";
		// Each like type picks its own script and its own id parameter name; for MESSAGE with
		// typeId 9, the query starts ?messageid=9.
		switch (likeType) {
		case CATEGORY:
			url = StringUtils.join("", new String[] { "https://www.chatservice.example/iosapp/android_webservices",
					"/add_category_like.php", "?category=" + typeId + "&usertype=" + usertype + "&userid=" + userid });
			break;
		case DISCUSSION:
			url = StringUtils.join("", new String[] { "https://www.chatservice.example/iosapp/android_webservices",
					"/add_discussion_like.php",
					"?discussionid=" + typeId + "&usertype=" + usertype + "&userid=" + userid });
			break;
		case MESSAGE:
			url = StringUtils.join("", new String[] { "https://www.chatservice.example/iosapp/android_webservices",
					"/add_discussion_messages_like.php",
					"?messageid=" + typeId + "&usertype=" + usertype + "&userid=" + userid });
			break;
		default:
			break;
		}

		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		// All three like types share the addLikeCategory tag, so parseResult handles them in one
		// branch and stores a Boolean under "addLikeCategoryResponse".
		requestAttributes.setTag(ChatNotification.addLikeCategory);
		// Marked POST even though every parameter travels in the URL query.
		requestAttributes.setMethod(Constants._POST);
		execute(requestAttributes);
	}

	public void addToSupporters(String loggedinType, String loggedinId, String supporterId, String supporterType) {
		// The query lists loggedinid before loggedintype, while the method's arguments put the
		// type first; keep this order in mind when changing either side.
		String url = StringUtils.join(
				"",
				new String[] {
						"https://www.chatservice.example/iosapp/android_webservices",
						"/addsupporter.php",
						"?loggedinid=" + loggedinId + "&loggedintype=" + loggedinType + "&supporterid="
								+ supporterId + "&supportertype=" + supporterType });
		HttpRequestAttributes requestAttributes = new HttpRequestAttributes();
		requestAttributes.setUrl(url);
		requestAttributes.setTag(ChatNotification.addToSupporters);
		requestAttributes.setMethod(Constants._GET);
		execute(requestAttributes);
	}

	@Override
	protected HttpRequestNotification doInBackground(HttpRequestAttributes... dataAttributes) {
		HttpRequestNotification result = null;
		HttpResponse response = null;
		// Only the first attributes object is used; every request method passes exactly one.
		HttpRequestAttributes dataAttrs = dataAttributes[0];

		HttpClientBuilder _client = new HttpClientBuilder(dataAttrs.getMethod(), dataAttrs);

		// The image upload is the only request that needs a multipart body; every other tag goes
		// through a plain call on its URL.
		if (StringUtils.equals(dataAttrs.getTag(), ChatNotification.discussionImgUpload)) {
			String path = (String) dataAttrs.getValue("path");
			// With no stored path, response stays null and the task returns null without parsing.
			if (path != null) {
				response = _client.makeMultiPartEntityRequest(dataAttrs.getUrl(), path, "userfile", null);
			}
		} else {
			response = _client.call(dataAttrs.getUrl());
		}
		Log.e("response in chatapimanager class ", "" + response);
		// A null response skips parsing, so onPostExecute posts null.
		if (response != null) {
			result = parseResult(response, dataAttrs);
		}
		return result;
	}

	@Override
	protected void onPostExecute(HttpRequestNotification result) {
		// Runs on the main thread after doInBackground. The result, which may be null, goes to the
		// ObservingService singleton unchanged, and listeners match on its request name.
		super.onPostExecute(result);
		// post result
		ObservingService.getInstance().sendNotification(result);
	}

	@Override
	public HttpRequestNotification parseResult(HttpResponse response, HttpRequestAttributes dataAttrs) {
		HttpRequestNotification result = null;

		// This code drives the three outcome branches below; a code that matches none of them
		// leaves a notification with only the status code set.
		int statusCode = Utilities.getSafeInteger(response.getStatusLine().getStatusCode(), -1);

		result = new HttpRequestNotification();
		// The body is read once here and shared by every branch, including error extraction.
		String originalResult = JsonUtils.extractJsonAsString(response.getEntity());
		Log.e("response in  parsemethod in ChatApimanager class", "" + originalResult);
		String tag = dataAttrs.getTag();

		result.setStatusCode(statusCode);
		// On success, the tag selects the parser and the key that holds its output; each branch
		// casts the parser's return value to the type it expects.
		if (statusCode == Constants.STATUS_CODE_OK) {
			if (StringUtils.equals(tag, ChatNotification.discussionImgUpload)) {
				result.setRequestName(successNotification(tag));
				// split takes a regex, so [.] matches a literal dot; a reply of photo.jpg stores
				// photo, and a reply without a dot is stored whole after trimming.
				String[] imageName = originalResult.trim().split("[.]");
				result.addValueForKey("imageName", imageName[0]);

			} else if (tag.equals(ChatNotification.getCategories)) {

				ChatCategoriesParser parser = new ChatCategoriesParser(_context);
				List<Category> categories = (List<Category>) parser.parse(tag, originalResult);
				result.setRequestName(successNotification(dataAttrs.getTag()));
				result.addValueForKey("categories", categories);

			} else if (tag.equals(ChatNotification.getDiscussions)) {
				ChatDiscussionsParser parser = new ChatDiscussionsParser(_context);
				List<Discussion> discussionList = (List<Discussion>) parser.parse(tag, originalResult);
				result.setRequestName(successNotification(dataAttrs.getTag()));
				result.addValueForKey("discussions", discussionList);
			} else if (tag.equals(ChatNotification.getMyDiscussions)) {
				// Parsed by its own parser but stored under the same "discussions" key as
				// getDiscussions; listeners tell the two apart by request name.
				ChatMyDiscussionsParser parserMyDiscussions = new ChatMyDiscussionsParser(_context);
				List<Discussion> myDiscussionList = parserMyDiscussions.parse(tag, originalResult);
				result.setRequestName(successNotification(dataAttrs.getTag()));
				result.addValueForKey("discussions", myDiscussionList);
			} else if (tag.equals(ChatNotification.getMessages)) {
				ChatMessagesParser parserMessages = new ChatMessagesParser(_context);
				List<Message> messageList = (List<Message>) parserMessages.parse(tag, originalResult);
				result.setRequestName(successNotification(dataAttrs.getTag()));
				result.addValueForKey("messages", messageList);

			} else if (tag.equals(ChatNotification.getMyMessages)) {
				ChatMyMessagesParser parserMessages = new ChatMyMessagesParser(_context);
				List<Message> messageList = (List<Message>) parserMessages.parse(tag, originalResult);
				result.setRequestName(successNotification(dataAttrs.getTag()));
				result.addValueForKey("messages", messageList);
			} else if (tag.equals(ChatNotification.getMySupporters)) {
				ChatMySupportersParser parserSupporters = new ChatMySupportersParser(_context);
				List<MySupporter> supporterList = (List<MySupporter>) parserSupporters.parse(tag, originalResult);
				result.setRequestName(successNotification(dataAttrs.getTag()));
				result.addValueForKey("supporters", supporterList);
			} else if (tag.equals(ChatNotification.addLikeCategory)) {
				ChatCategoriesParser parser = new ChatCategoriesParser(_context);
				Boolean addLikeCategoryResponse = (Boolean) parser.parse(tag, originalResult);
				result.addValueForKey("addLikeCategoryResponse", addLikeCategoryResponse);
			} else if (tag.equals(ChatNotification.createDiscussion)) {

				ChatCategoriesParser parser = new ChatCategoriesParser(_context);
				// For this tag, the parser's return value is cast to Long rather than a list, so
				// ChatCategoriesParser must return a Long for createDiscussion replies or a
				// ClassCastException follows.
				Long createDiscussionResponse = (Long) parser.parse(tag, originalResult);
				result.setRequestName(successNotification(dataAttrs.getTag()));
				result.addValueForKey("createDiscussionResponse", createDiscussionResponse);
			} else if (tag.equals(ChatNotification.getOneOnOneConversation)) {
				ChatMessagesParser parserConversation = new ChatMessagesParser(_context);
				// One-to-one replies go through ChatMessagesParser, the same parser used for
				// getMessages, but the result is treated as a list of ConversationItem.
				List<ConversationItem> oneConversationListresponse = (List<ConversationItem>) parserConversation.parse(
						tag, originalResult);
				result.setRequestName(successNotification(dataAttrs.getTag()));
				result.addValueForKey("conversationList", oneConversationListresponse);
			} else if (tag.equals(ChatNotification.addToSupporters)) {
				ChatCategoriesParser parserSupporters = new ChatCategoriesParser(_context);
				Boolean addToSupportersResponse = (Boolean) parserSupporters.parse(tag, originalResult);
				result.setRequestName(successNotification(dataAttrs.getTag()));
				result.addValueForKey("addToSupporters", addToSupportersResponse);
			} else if (tag.equals(ChatNotification.sendMessageDiscussion)) {
				ChatCategoriesParser parserSupporters = new ChatCategoriesParser(_context);
				Boolean sendMessageDiscussionReponse = (Boolean) parserSupporters.parse(tag, originalResult);
				result.setRequestName(successNotification(dataAttrs.getTag()));
				result.addValueForKey("sendMessageDiscussion", sendMessageDiscussionReponse);

			} else if (tag.equals(ChatNotification.sendChatMessageDiscussion)) {

				ChatCategoriesParser parserDiscussionChatMessage = new ChatCategoriesParser(_context);
				Boolean sendMessageDiscussionReponse = (Boolean) parserDiscussionChatMessage.parse(tag,
						originalResult);
				result.setRequestName(successNotification(dataAttrs.getTag()));
				result.addValueForKey("sendChatMessageDiscussion", sendMessageDiscussionReponse);

			}

		} else if (statusCode == Constants.STATUS_CODE_BAD_REQUEST || statusCode == Constants.STATUS_SAFE_ERROR) {
			// Bad-request and STATUS_SAFE_ERROR replies get the tag's Bad name; tags that
			// badNotification does not list, such as getCategories, leave the request name null.
			result.setRequestName(badNotification(dataAttrs.getTag()));
			// The "error" key is added only when the body is a JSON object; see _getErrors.
			String errors = _getErrors(originalResult);
			if (errors != null) {
				result.addValueForKey("error", errors);
			}
			postFailNotification(tag, null);

		} else if (statusCode == Constants.STATUS_CODE_UNAUTHORIZED) {
			// Unauthorized replies get the Fail name rather than the Bad name; here too, tags not
			// listed in failNotification yield a null name.
			result.setRequestName(failNotification(dataAttrs.getTag()));
			String errors = _getErrors(originalResult);
			if (errors != null) {
				result.addValueForKey("error", errors);
			}
			postFailNotification(tag, null);
		}
		// Never null once a response was received; only the path in doInBackground that skips
		// parsing produces a null notification.
		return result;
	}

	@Override
	public void postFailNotification(String tag, String message) {
	}

	@Override
	public String successNotification(String tag) {
		// Maps a request tag to its Completed name by exact string match; unlisted tags, including
		// addLikeCategory, return null. A null tag throws NullPointerException because equals is
		// called on it.
		String returnString = null;
		if (tag.equals(ChatNotification.getCategories)) {
			returnString = ChatNotification.getCategoriesCompleted;
		} else if (tag.equals(ChatNotification.getDiscussions)) {
			returnString = ChatNotification.getDiscussionsCompleted;
		} else if (tag.equals(ChatNotification.getMyDiscussions)) {
			returnString = ChatNotification.getMyDiscussionsCompleted;
		} else if (tag.equals(ChatNotification.getMessages)) {
			returnString = ChatNotification.getMessagesCompleted;
		} else if (tag.equals(ChatNotification.getMyMessages)) {
			returnString = ChatNotification.getMyMessagesCompleted;
		} else if (tag.equals(ChatNotification.getMySupporters)) {
			returnString = ChatNotification.getMySupportersCompleted;
		} else if (tag.equals(ChatNotification.discussionImgUpload)) {
			returnString = ChatNotification.discussionImgUploadCompleted;
		} else if (tag.equals(ChatNotification.createDiscussion)) {
			returnString = ChatNotification.createDiscussionCompleted;
		} else if (tag.equals(ChatNotification.getOneOnOneConversation)) {
			returnString = ChatNotification.getOneOnOneConversationCompleted;
		} else if (tag.equals(ChatNotification.addToSupporters)) {
			returnString = ChatNotification.addToSupportersCompleted;
		} else if (tag.equals(ChatNotification.sendMessageDiscussion)) {
			returnString = ChatNotification.sendMessageDiscussionCompleted;
		} else if (tag.equals(ChatNotification.sendChatMessageDiscussion)) {
			returnString = ChatNotification.sendChatMessageDiscussionCompleted;
		}
		return returnString;
	}

	@Override
	public String failNotification(String tag) {
		// Covers only the upload, write and conversation tags; read tags such as getCategories or
		// getMessages have no Fail name and return null.
		String returnString = null;
		if (tag.equals(ChatNotification.discussionImgUpload)) {
			returnString = ChatNotification.discussionImgUploadFail;
		} else if (tag.equals(ChatNotification.createDiscussion)) {
			returnString = ChatNotification.createDiscussionFail;
		} else if (tag.equals(ChatNotification.getOneOnOneConversation)) {
			returnString = ChatNotification.getOneOnOneConversationFail;
		} else if (tag.equals(ChatNotification.addToSupporters)) {
			returnString = ChatNotification.addToSupportersFail;
		} else if (tag.equals(ChatNotification.sendMessageDiscussion)) {
			returnString = ChatNotification.sendMessageDiscussionFail;
		} else if (tag.equals(ChatNotification.sendChatMessageDiscussion)) {
			returnString = ChatNotification.sendChatMessageDiscussionFail;
		}

		return returnString;
	}

	@Override
	public String badNotification(String tag) {
		// Covers the same tag set as failNotification and returns the Bad names used for
		// bad-request and safe-error replies.
		String returnString = null;

		if (tag.equals(ChatNotification.discussionImgUpload)) {
			returnString = ChatNotification.discussionImgUploadBad;
		} else if (tag.equals(ChatNotification.createDiscussion)) {
			returnString = ChatNotification.createDiscussionBad;
		} else if (tag.equals(ChatNotification.getOneOnOneConversation)) {
			returnString = ChatNotification.getOneOnOneConversationBad;
		} else if (tag.equals(ChatNotification.addToSupporters)) {
			returnString = ChatNotification.addToSupportersBad;
		} else if (tag.equals(ChatNotification.sendMessageDiscussion)) {
			returnString = ChatNotification.sendMessageDiscussionBad;
		} else if (tag.equals(ChatNotification.sendChatMessageDiscussion)) {
			returnString = ChatNotification.sendChatMessageDiscussionBad;
		}

		return returnString;
	}

	protected String _getErrors(String responseBody) {
		String error = null;
		try {
			// Parses only bodies longer than one character whose trimmed text starts with "{", so
			// a plain-text body such as Server down returns null without an attempt to parse.
			if (responseBody != null && responseBody.length() > 1 && responseBody.trim().startsWith("{")) {
				JSONObject json = new JSONObject(responseBody.trim());
				// Reads the "message" field through JsonUtils.getSafeString, passing "Error
				// occurred" as its fallback.
				String errors = JsonUtils.getSafeString(json, "message", "Error occurred");
				error = errors;

			}
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		// Any JSON or other exception is swallowed, so malformed JSON also returns null and
		// parseResult simply leaves out the "error" key.
		return error;
	}

}
