/*
 * Builds message models from chat-service replies, chosen by the action: discussion messages
 * become a Message list, one-on-one conversations become ConversationItem lists, and any other
 * action returns null. Both paths compare ids from the reply with the userId kept by
 * SessionManager, once to mark messages the current user liked and once to mark conversation items
 * as the user's own. Message entries are positional arrays whose [0] object uses numbered keys for
 * text, id, timestamp, name and picture. Conversation entries pair an object with an image array
 * that is turned into a profile URL.
 */
package com.norreren.app.managers;

import android.content.Context;
import android.util.Log;

import com.norreren.app.models.ConversationItem;
import com.norreren.app.models.Message;
import com.norreren.app.models.User;
import com.norreren.app.models.UserRole;
import com.norreren.app.notifications.ChatNotification;
import com.norreren.app.utils.JsonUtils;
import com.norreren.app.utils.StringUtils;
import com.norreren.app.utils.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessagesParser implements IApiParser {
    private Context _context = null;
	private SessionManager mSessionManager;

    public ChatMessagesParser(Context context) {
    	_context = context;
    	mSessionManager = new SessionManager(context);
	}

    public Object parse(String sAction, String sResponse) {
		Object objResponse = null;
		
		if (sAction.equals(ChatNotification.getMessages)){
			objResponse = _parseMessageList(sResponse);
		} else if (sAction.equals(ChatNotification.getOneOnOneConversation)){
			objResponse = _parseConvesationList(sResponse);
		} 
        return objResponse;
    }
    
    private List<Message> _parseMessageList(String sResponse) {
    	List<Message> messageList = new ArrayList<Message>();
		JSONArray response = null;
		try {
			// A reply that is not a JSON array gives an empty list here, whereas the conversation
			// path returns null.
			response = new JSONArray(sResponse.trim());
		} catch (JSONException e) {
			e.printStackTrace();
			return messageList;
		}	
		for(int i = 0; i < response.length(); i++) {
			Message message = new Message();
			JSONArray arr = null;
			JSONArray likersList = null;
			try {
				// Entry layout: [0] object with the message fields, [1] like count, [2] likers as
				// pairs whose [1] is a user id.
				arr = (JSONArray) response.get(i);
				Log.e("json response for message chatmessage parserclass>>>>>", arr+"");
				likersList = (JSONArray) arr.get(2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			JSONObject params = JsonUtils.getSafeJSONObjectFromArray(arr, 0);			
			// "id" is the discussion id and "user" the sender id, both -1 when missing.
			Long discussionId = JsonUtils.getSafeLong(params, "id", Long.valueOf(-1));
			
			Long userIdMsg = JsonUtils.getSafeLong(params, "user", Long.valueOf(-1));
			String isSuportedId = JsonUtils.getSafeString(params, "is_supporter", "-");
			String userTyeType = JsonUtils.getSafeString(params, "usertype", "-");
			String username = JsonUtils.getSafeString(params, "6", "-");	
			String profileUrl = JsonUtils.getSafeString(params, "7", "-");
		
			// Key "1" serves twice: read as a string here for userId_other and parsed again
			// further down as the message id.
			String userId=JsonUtils.getSafeString(params, "1", "-");
			Log.e("userid chatmessageparser ", userId+"");
			User user = new User();
			user.setId(userIdMsg);			
			// Any type other than "user" or "professional" leaves the role unset.
			if (userTyeType.equals("user")){
				user.setType(UserRole.user);
			} else if (userTyeType.equals("professional")){
				user.setType(UserRole.PROFESSIONAL);
			}
			user.setProfileURL(profileUrl);
			user.setLatchName(username);
			message.setUser(user);
			
			
			message.setDiscussionId(discussionId);
			message.setUserId_other(userId+"");
			message.setIsSupporter(isSuportedId);
			message.setUsertype_other(userTyeType);
			
			String msg = JsonUtils.getSafeString(params, "2", "-");
			message.setMessage(msg);
			
			// A missing key "1" gives id -1; a non-numeric value throws NumberFormatException,
			// which no catch here handles.
			Long id = Long.valueOf(JsonUtils.getSafeString(params, "1", "-1"));
			message.setId(id);			
			try {
				String dateValue=JsonUtils.getSafeString(params, "3", "");
				Log.e("response date stamp in chatmessage parserclass", dateValue+"");
				// Values containing "N/A" skip the date; an empty or malformed value throws
				// ParseException, which jumps to the catch and also skips the like count and liker
				// check.
				if(!dateValue.contains("N/A"))
					{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));			
				Date date = null;	
				       date = sdf.parse(String.valueOf(JsonUtils.getSafeString(params, "3", "")));
		
			        message.setLastUpdated(date);
					}
				// The cast unboxes through Integer, so the like count must arrive as a JSON
				// integer; a string or long value throws ClassCastException, which these catches
				// do not handle.
				int likes = (int)arr.get(1);
				message.setLikes(likes);
				
				if (mSessionManager.isLoggedIn() && likersList != null)
				{
					// Stops at the first liker whose [1] matches the stored userId.
					for (int j = 0; j < likersList.length(); j++) {
						String userIdStored = mSessionManager.getUserDetails().get("userId");							
						JSONArray item = (JSONArray) (likersList.get(j));
						if (userIdStored.equals(item.get(1).toString()))
						{
							message.setLikedByCurrentUser(true);
							break;
						}
					}
				}					
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			messageList.add(message);
		}
		
		return messageList;
	}
    
    /**
     * Returns null when the reply is empty or any JSONException occurs. Entries whose object is
     * empty are skipped.
     */
    private List<ConversationItem> _parseConvesationList(String sResponse) {
    	List<ConversationItem> conversationList = null;
		
		try {
			JSONArray jsonArray = new JSONArray(sResponse.trim());			
			Log.e("chat response chatmessageparser class>>>>", jsonArray+"");
			if (jsonArray.length() > 0) {
				conversationList = new ArrayList<ConversationItem>();				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray array = jsonArray.getJSONArray(i);					
					// Each entry is [object, image array]; entries with an empty object add
					// nothing.
					JSONObject jsonObject = array.getJSONObject(0);
					if (jsonObject.length() > 0) {						
						Long id = JsonUtils.getSafeLong(jsonObject, "id", Long.valueOf(-1));
						Long discussionId = JsonUtils.getSafeLong(jsonObject, "discussionID", Long.valueOf(-1));					
						String userType = JsonUtils.getSafeString(jsonObject, "userType", null);
						Long userIdMsg = JsonUtils.getSafeLong(jsonObject, "userID", Long.valueOf(-1));
						String msg = JsonUtils.getSafeString(jsonObject, "message", null);
						
						String profileUrl = "";
						// The first image name is URL-encoded, given a .jpg suffix and combined
						// with the fixed web-service base; an empty image array leaves the URL as
						// "".
						JSONArray image = jsonArray.getJSONArray(i).getJSONArray(1);					 
						if (image.length() > 0) {
							profileUrl = Utilities.getInstance().urlEncode(image.getString(0));
							profileUrl = StringUtils.join("/", new String[]{"http://www.chatservice.example/iosapp/android_webservices", profileUrl +".jpg"});
						}
						ConversationItem item = new ConversationItem();
						
						// The constant-first comparison tolerates a null userType; unknown types
						// leave the role unset.
						if ("user".equals(userType)){
							item.setUserType(UserRole.user);
						} else if ("professional".equals(userType)){
							item.setUserType(UserRole.PROFESSIONAL);
						}			
						
						if (mSessionManager.isLoggedIn()){
							String userIdStored = mSessionManager.getUserDetails().get("userId");							
							// The sender id is compared as a string, so a missing userID (-1)
							// never matches a stored id other than "-1".
							if (userIdStored.equals(userIdMsg.toString())){
								item.setMine(true);
							}
						}

						item.setId(id);
						item.setDiscussionId(discussionId);						
						item.setMessage(msg);
						item.setProfileUrl(profileUrl);
						item.setUserId(userIdMsg);
						
						conversationList.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Items already parsed are discarded along with the list.
			conversationList = null;
		}
		
		return conversationList;
	}
}
