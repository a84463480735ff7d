/*
 * Defines the string names for chat events: categories, discussions, messages, supporters, likes,
 * discussion creation, image upload and one-on-one conversations. Most operations come in a group
 * of four: the request name, then Completed, Bad and Fail variants. Each value equals its field
 * name, except in the image upload group.
 */
package com.norreren.app.notifications;

public class ChatNotification {
	
	/**
	 * The get groups here have only a request name and a Completed name, with no Bad or Fail
	 * variant.
	 */
	public static String getCategories = "getCategories";
	public static String getCategoriesCompleted = "getCategoriesCompleted";
	public static String getDiscussions = "getDiscussions";
	public static String getDiscussionsCompleted = "getDiscussionsCompleted";
	public static String getMyDiscussions = "getMyDiscussions";
	public static String getMyDiscussionsCompleted = "getMyDiscussionsCompleted";
	public static String getMessages = "getMessages";
	public static String getMessagesCompleted = "getMessagesCompleted";
	public static String getMyMessages = "getMyMessages";
	public static String getMyMessagesCompleted = "getMyMessagesCompleted";
	public static String getMySupporters = "getMySupporters";
	public static String getMySupportersCompleted = "getMySupportersCompleted";
	public static String addLikeCategory = "addLikeCategory";
	public static String addLikeCategoryCompleted = "addLikeCategoryCompleted";

	public static String addLikeCategoryFail = "addLikeCategoryFail";
	public static String addLikeCategoryBad = "addLikeCategoryBad";
	
	/**
	 * The values here are userImgUpload, userImgUploadCompleted, userImgUploadBad and
	 * userImgUploadFailed. These are the same strings as the UserNotification image upload names,
	 * and they differ from these field names.
	 */
	public static String discussionImgUpload = "userImgUpload";
	public static String discussionImgUploadCompleted = "userImgUploadCompleted";
	public static String discussionImgUploadBad = "userImgUploadBad";
	public static String discussionImgUploadFail = "userImgUploadFailed";
	
	public static String createDiscussion = "createDiscussion";
	public static String createDiscussionCompleted = "createDiscussionCompleted";
	public static String createDiscussionBad = "createDiscussionBad";
	public static String createDiscussionFail = "createDiscussionFail";
	
	/**
	 * likeAdded is a single name with no Completed, Bad or Fail variant.
	 */
	public static String likeAdded = "likeAdded";	

	public static String getOneOnOneConversation = "getOneOnOneConversation";
	public static String getOneOnOneConversationCompleted = "getOneOnOneConversationCompleted";
	public static String getOneOnOneConversationBad = "getOneOnOneConversationBad";
	public static String getOneOnOneConversationFail = "getOneOnOneConversationFail";	

	public static String addToSupporters = "addToSupporters";
	public static String addToSupportersCompleted = "addToSupportersCompleted";
	public static String addToSupportersBad = "addToSupportersBad";
	public static String addToSupportersFail = "addToSupportersFail";
	
	public static String sendMessageDiscussion = "sendMessageDiscussion";
	public static String sendMessageDiscussionCompleted = "sendMessageDiscussionCompleted";
	public static String sendMessageDiscussionBad = "sendMessageDiscussionBad";
	public static String sendMessageDiscussionFail = "sendMessageDiscussionFail";
	
	/**
	 * sendChatMessageDiscussion is a separate group from sendMessageDiscussion above, with its own
	 * four names.
	 */
	public static String sendChatMessageDiscussion = "sendChatMessageDiscussion";
	public static String sendChatMessageDiscussionCompleted = "sendChatMessageDiscussionCompleted";
	public static String sendChatMessageDiscussionBad = "sendChatMessageDiscussionBad";
	public static String sendChatMessageDiscussionFail = "sendChatMessageDiscussionFail";

}
