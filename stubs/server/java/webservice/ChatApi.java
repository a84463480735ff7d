/*
 * The web-service stand-in's chat: categories, discussions and their messages, likes, one-on-one
 * conversations, supporters, wallpapers, feedback, and the home screen's ads and recent
 * discussions.
 */
package webservice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import webservice.WebServiceStandIn.Api;
import webservice.WebServiceStandIn.Reply;
import webservice.WebServiceStandIn.Req;

class ChatApi implements Api {
	private static final String[] CREDENTIALS = { "md", "do", "fabm", "np", "ibclc", "rn", "cle", "ot", "slp" };
	private final Data data;

	ChatApi(Data data) {
		this.data = data;
	}

	@Override
	public Reply handle(String file, Req req) throws Exception {
		switch (file) {
		case "get_discussioncategories.php":
			return Reply.json(categories());
		case "get_discussions.php":
			return Reply.json(discussions(req.get("id")));
		case "get_users_discussions.php":
			return Reply.json(usersDiscussions(Data.key(req.get("usertype"), req.get("userid"))));
		case "get_discussionmessages.php":
			return Reply.json(messages(req.get("id"), Data.key(req.get("user_type"), req.get("user_id"))));
		case "get_recent_discussions.php":
			return Reply.json(recent());
		case "add_discussion_message.php":
			if (!data.discussions.containsKey(Long.valueOf(req.get("discussion_id"))) || req.get("message").trim().isEmpty()) {
				return Reply.json(400, new JSONObject().put("message", "The message was not posted"));
			}
			data.newMessage(Long.valueOf(req.get("discussion_id")), req.get("user_type").toLowerCase(), req.get("user_id"),
					req.get("message"));
			return Reply.json(UserApi.done("Message added"));
		case "create_discussion.php":
			if (!data.categories.containsKey(Long.valueOf(req.get("category"))) || req.get("title").trim().isEmpty()) {
				return Reply.json(400, new JSONObject().put("message", "The discussion was not created"));
			}
			long id = data.newDiscussion(req.get("category"), req.get("title"), req.get("usertype").toLowerCase(),
					req.get("userid"), req.get("image_id"));
			return Reply.json(UserApi.done("Discussion created").put("id", id));
		case "uploadWallpaperPhoto.php":
			String name = "wallpaper_" + data.newId();
			data.images.put(name, req.files.get("userfile"));
			return Reply.text("text/plain", name + ".jpg");
		case "add_category_like.php":
			return like("category:" + req.get("category"), req);
		case "add_discussion_like.php":
			return like("discussion:" + req.get("discussionid"), req);
		case "add_discussion_messages_like.php":
			return like("message:" + req.get("messageid"), req);
		case "addsupporter.php":
			Set<String> mine = supporters(Data.key(req.get("loggedintype"), req.get("loggedinid")));
			String supporter = Data.key(req.get("supportertype"), req.get("supporterid"));
			if (data.user(req.get("supporterid")) == null) {
				return Reply.json(400, new JSONObject().put("message", "No such user"));
			}
			return Reply.json(UserApi.done(mine.add(supporter) ? "Supporter added" : "Already supporter"));
		case "getsupporters.php":
			return Reply.json(supportersList(Data.key(req.get("usertype"), req.get("userid"))));
		case "addlatchChatConversation.php":
			return Reply.json(new JSONObject().put("id", String.valueOf(conversation(
					Data.key(req.get("user1type"), req.get("user1id")), Data.key(req.get("user2type"), req.get("user2id"))))));
		case "addLatchChatMessage.php":
			JSONObject conversation = data.conversations.get(Long.valueOf(req.get("conversationid")));
			if (conversation == null || req.get("message").trim().isEmpty()) {
				return Reply.json(400, new JSONObject().put("message", "The message was not sent"));
			}
			data.conversationMessages.add(new JSONObject().put("id", String.valueOf(data.newId()))
					.put("discussionID", req.get("conversationid")).put("userType", req.get("usertype").toLowerCase())
					.put("userID", req.get("userid")).put("message", req.get("message")).put("date", Data.now()));
			return Reply.json(UserApi.done("Message sent"));
		case "getLatchChatConvoMessages.php":
			return Reply.json(conversationMessages(req.get("conversationid")));
		case "get_user_messages.php":
			return Reply.json(conversations(Data.key(req.get("usertype"), req.get("userid"))));
		case "reportFeedback.php":
			if (req.get("feedback").trim().isEmpty()) {
				return Reply.json(400, new JSONObject().put("message", "Please write your feedback"));
			}
			data.feedback.add(new JSONObject().put("email", req.get("email")).put("feedback", req.get("feedback"))
					.put("date", Data.now()));
			return Reply.json(UserApi.done("Thank you"));
		case "advertise-webservice.php":
			return ads(req);
		default:
			return null;
		}
	}

	private Reply like(String what, Req req) throws JSONException {
		Set<String> likers = data.likes(what);
		String liker = Data.key(req.get("usertype"), req.get("userid"));
		boolean liked = likers.add(liker);
		if (!liked) {
			likers.remove(liker);
		}
		return Reply.json(UserApi.done(liked ? "Liked" : "Unliked"));
	}

	private List<JSONObject> messagesOf(String discussionId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject message : data.messages) {
			if (message.optString("discussion_id").equals(discussionId)) {
				found.add(message);
			}
		}
		return found;
	}

	private static int users(List<JSONObject> messages) {
		Set<String> users = new LinkedHashSet<String>();
		for (JSONObject message : messages) {
			users.add(message.optString("user_type") + ":" + message.optString("user_id"));
		}
		return users.size();
	}

	private JSONArray categories() throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject category : data.categories.values()) {
			List<JSONObject> messages = new ArrayList<JSONObject>();
			String updated = "N/A";
			for (JSONObject discussion : data.discussions.values()) {
				if (discussion.optString("category").equals(category.optString("id"))) {
					messages.addAll(messagesOf(discussion.optString("id")));
					updated = discussion.optString("updated");
				}
			}
			Set<String> likers = data.likes("category:" + category.optString("id"));
			list.put(new JSONArray().put(new JSONObject().put("id", category.optString("id")).put("name", category.optString("name")))
					.put(updated).put(String.valueOf(users(messages))).put("").put(String.valueOf(likers.size()))
					.put(Data.pairs(likers)).put(String.valueOf(messages.size())));
		}
		return list;
	}

	private JSONArray stats(JSONObject discussion) throws JSONException {
		List<JSONObject> messages = messagesOf(discussion.optString("id"));
		return new JSONArray().put(messages.isEmpty() ? "N/A" : discussion.optString("updated"))
				.put(String.valueOf(users(messages))).put(String.valueOf(messages.size()))
				.put(String.valueOf(data.likes("discussion:" + discussion.optString("id")).size()));
	}

	private String picture(String userId) {
		JSONObject user = data.user(userId);
		return user == null ? "" : user.optString("profileURL");
	}

	private JSONArray discussions(String categoryId) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject discussion : data.discussions.values()) {
			if (discussion.optString("category").equals(categoryId)) {
				list.put(new JSONArray().put(new JSONObject().put("id", discussion.optString("id"))
						.put("title", discussion.optString("title")).put("imageID", discussion.optString("imageID"))
						.put("owner_id", discussion.optString("owner_id")).put("owner_type", discussion.optString("owner_type"))
						.put("9", picture(discussion.optString("owner_id")))).put(stats(discussion))
						.put(Data.pairs(data.likes("discussion:" + discussion.optString("id")))));
			}
		}
		return list;
	}

	/** the discussions that the user started or posted in */
	private JSONArray usersDiscussions(String user) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject discussion : data.discussions.values()) {
			boolean joined = Data.key(discussion.optString("owner_type"), discussion.optString("owner_id")).equals(user);
			for (JSONObject message : messagesOf(discussion.optString("id"))) {
				joined |= Data.key(message.optString("user_type"), message.optString("user_id")).equals(user);
			}
			if (joined) {
				JSONArray stats = stats(discussion);
				list.put(new JSONArray().put(discussion.optString("id")).put(discussion.optString("title"))
						.put(discussion.optString("owner_id")).put(discussion.optString("owner_type"))
						.put(picture(discussion.optString("owner_id"))).put(stats.get(0)).put(stats.get(1)).put(stats.get(3))
						.put("").put(discussion.optString("imageID")));
			}
		}
		return list;
	}

	private JSONArray messages(String discussionId, String reader) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject message : messagesOf(discussionId)) {
			JSONObject author = data.user(message.optString("user_id"));
			String authorKey = Data.key(message.optString("user_type"), message.optString("user_id"));
			Set<String> likers = data.likes("message:" + message.optString("id"));
			list.put(new JSONArray().put(new JSONObject().put("id", discussionId).put("1", message.optString("user_id"))
					.put("2", message.optString("message")).put("3", message.optString("date"))
					.put("user", message.optString("user_id")).put("usertype", message.optString("user_type"))
					.put("is_supporter", String.valueOf(supporters(reader).contains(authorKey)))
					.put("6", author == null ? "" : author.optString("latchname"))
					.put("7", author == null ? "" : author.optString("profileURL")))
					.put(likers.size()).put(Data.pairs(likers)));
		}
		return list;
	}

	/** the two most recently active discussions, for the home screen's cards */
	private JSONArray recent() throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>(data.discussions.values());
		all.sort((a, b) -> b.optString("updated").compareTo(a.optString("updated")));
		JSONArray list = new JSONArray();
		for (JSONObject discussion : all.subList(0, Math.min(2, all.size()))) {
			list.put(new JSONArray().put(new JSONObject().put("0", discussion.optString("id"))
					.put("1", discussion.optString("title")).put("pro_img", picture(discussion.optString("owner_id")))
					.put("imageID", discussion.optString("imageID").isEmpty() ? JSONObject.NULL : discussion.optString("imageID"))
					.put("category", discussion.optString("category")))
					.put(stats(discussion)));
		}
		return list;
	}

	private Set<String> supporters(String user) {
		Set<String> set = data.supporters.get(user);
		if (set == null) {
			set = new LinkedHashSet<String>();
			data.supporters.put(user, set);
		}
		return set;
	}

	private JSONArray supportersList(String user) throws JSONException {
		JSONArray list = new JSONArray();
		for (String supporter : supporters(user)) {
			String[] key = supporter.split(":");
			JSONObject other = data.user(key[1]);
			if (other == null) {
				continue;
			}
			JSONArray titles = new JSONArray();
			for (String credential : CREDENTIALS) {
				if ("1".equals(other.optString(credential))) {
					titles.put(credential.toUpperCase());
				}
			}
			list.put(new JSONArray().put(key[0]).put(key[1]).put(other.optString("profileURL"))
					.put(other.optString("latchname")).put(other.optString("firstname") + " " + other.optString("surname"))
					.put(titles));
		}
		return list;
	}

	/** a place that has an owner is talked to through its owner */
	private String party(String key) {
		if (key.startsWith("resource:")) {
			JSONObject place = data.place(key.substring(9));
			if (place != null && place.optString("owner_id").length() > 0) {
				return Data.key(place.optString("owner_type"), place.optString("owner_id"));
			}
		}
		return key;
	}

	/** the one conversation between two users, made on first use */
	private long conversation(String one, String other) throws JSONException {
		one = party(one);
		other = party(other);
		for (JSONObject conversation : data.conversations.values()) {
			String a = conversation.optString("one"), b = conversation.optString("other");
			if ((a.equals(one) && b.equals(other)) || (a.equals(other) && b.equals(one))) {
				return conversation.getLong("id");
			}
		}
		long id = data.newId();
		data.conversations.put(id, new JSONObject().put("id", id).put("one", one).put("other", other));
		return id;
	}

	private JSONArray conversationMessages(String conversationId) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject message : data.conversationMessages) {
			if (message.optString("discussionID").equals(conversationId)) {
				String picture = picture(message.optString("userID"));
				list.put(new JSONArray().put(message).put(picture.length() == 0 ? new JSONArray() : new JSONArray().put(picture)));
			}
		}
		return list;
	}

	/** the user's conversations with their last message and the other user */
	private JSONArray conversations(String user) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject conversation : data.conversations.values()) {
			String other = conversation.optString("one").equals(user) ? conversation.optString("other")
					: conversation.optString("other").equals(user) ? conversation.optString("one") : null;
			if (other == null) {
				continue;
			}
			String last = "";
			for (JSONObject message : data.conversationMessages) {
				if (message.optString("discussionID").equals(conversation.optString("id"))) {
					last = message.optString("message");
				}
			}
			String[] key = other.split(":");
			JSONObject otherUser = data.user(key[1]);
			list.put(new JSONArray().put(conversation.optString("id")).put(last).put(key[0]).put(key[1])
					.put(otherUser == null ? "" : otherUser.optString("latchname"))
					.put(otherUser == null ? "" : otherUser.optString("profileURL")));
		}
		return list;
	}

	private Reply ads(Req req) throws JSONException {
		if (req.get("methodName").equals("likeUnlike")) {
			Set<String> likers = data.likes("ad:" + req.get("add_id"));
			if (req.get("like_ad").equals("1")) {
				likers.add(req.get("userid"));
			} else {
				likers.remove(req.get("userid"));
			}
			return Reply.json(UserApi.done(req.get("like_ad").equals("1") ? "Liked" : "Unliked"));
		}
		JSONArray groups = new JSONArray(data.adGroups.toString());
		for (int i = 0; i < groups.length(); i++) {
			JSONArray ads = groups.getJSONObject(i).getJSONArray("response");
			for (int j = 0; j < ads.length(); j++) {
				JSONObject ad = ads.getJSONObject(j);
				Set<String> likers = data.likes("ad:" + ad.getString("ad_id"));
				ad.put("likecount", String.valueOf(likers.size())).put("is_like", likers.contains(req.get("userid")) ? "1" : "0");
			}
		}
		return Reply.json(new JSONObject().put("data", groups));
	}
}
