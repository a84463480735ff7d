/*
 * Converts chat-service reply strings into category lists, boolean action results or new
 * discussion ids, chosen by the action string given to parse. parse dispatches to one of three
 * helpers while holding a class-wide lock, and returns null for any action matching no branch. The
 * category helper reads each entry as a positional array and checks its likers against the userId
 * stored by SessionManager. The like helper writes its outcome and the reply message into static
 * fields shared by every instance, so readers see whatever the last handled reply left there.
 */
package com.norreren.app.managers;

import android.content.Context;
import android.util.Log;

import com.norreren.app.models.Category;
import com.norreren.app.models.User;
import com.norreren.app.models.UserRole;
import com.norreren.app.notifications.ChatNotification;
import com.norreren.app.utils.JsonUtils;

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

public class ChatCategoriesParser implements IApiParser	 {
	private static String TAG = ChatCategoriesParser.class.getSimpleName();
    private Context _context = null;
    private SessionManager mSessionManager;
    /**
     * Static and overwritten by each _parseLike call, so they hold the result of the most recent
     * like-type reply from any instance.
     */
    public static Boolean response;
    public static String message;
    public ChatCategoriesParser(Context context) {
    	_context = context;
		mSessionManager = new SessionManager(context);
	}

    public Object parse(String sAction, String sResponse)  {
		// Locking on the class object serializes parse across all instances, which also covers the
		// static fields written by _parseLike.
		synchronized (ChatCategoriesParser.class) {
			Object objResponse = null;
			
			if (sAction.equals(ChatNotification.getCategories)) {
				objResponse = _parseGetCategories(sResponse);
			} else if (sAction.equals(ChatNotification.addLikeCategory) || sAction.equals(ChatNotification.addToSupporters) || sAction.equals(ChatNotification.sendMessageDiscussion)) {
				// Like, supporter and discussion-message actions all answer with the same
				// code/message object, so they share one helper.
				objResponse = _parseLike(sResponse);
			} else if (sAction.equals(ChatNotification.createDiscussion)) {
				objResponse = _parseCreateDiscussion(sResponse);
			}
			
			return objResponse;
		}
    }

	private List<Category> _parseGetCategories(String sResponse) {
		List<Category> categories = new ArrayList<Category>();
		JSONArray response = null;
		try {
			// A reply that is not a JSON array yields the empty list rather than null.
			response = new JSONArray(sResponse.trim());
		} catch (JSONException e) {
			e.printStackTrace();
			return categories;
		}	
		
		for(int i = 0; i < response.length(); i++) {
			Category c = new Category();
			JSONArray arr = null;
			try {
				// Each entry is positional: [0] object with name and id, [1] UTC timestamp, [2]
				// user count, [4] likes, [5] likers as [type, id] pairs, [6] message count; [3] is
				// not read.
				arr = (JSONArray) response.get(i);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}	
			
			JSONObject params = JsonUtils.getSafeJSONObjectFromArray(arr, 0);
			String value = JsonUtils.getSafeString(params, "name", "-");
			// A missing name becomes "-"; otherwise it is uppercased, so "sports" is stored as
			// "SPORTS".
			c.setName(value.toUpperCase());
					
			// A missing id defaults to "-1"; a non-numeric id throws NumberFormatException, which
			// no catch in this method handles.
			Long id = Long.valueOf(JsonUtils.getSafeString(params, "id", "-1"));
			c.setId(id);			
			try {

				Date date = null;
				try {
					// Timestamps are read as UTC in "yyyy-MM-dd HH:mm:ss"; on ParseException the
					// date stays null and null is still stored.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));					
			        date = sdf.parse(arr.get(1).toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}				
				c.setLastUpdated(date);

				int value1 = Integer.valueOf(arr.get(2).toString());
				c.setNumberOfUsers(value1);
				int value2 = Integer.valueOf(arr.get(4).toString());
				c.setLikes(value2);
				List<User> userListThatLike = new ArrayList<User>();
				JSONArray usersThatLike = (JSONArray) (arr.get(5));				
				for (int j = 0; j < usersThatLike.length(); j++) {
					User user = new User();
					JSONArray item = (JSONArray) usersThatLike.get(j);
					String value4 = item.get(0).toString();
					// Any type other than "professional" maps to UserRole.user.
					user.setType(value4.equals("professional") ? UserRole.PROFESSIONAL : UserRole.user);
					Long value5 = Long.valueOf(String.valueOf(item.get(1)));
					user.setId(value5);
					// The flag is set when any liker id, turned into a string, equals the stored
					// userId; a liker [ "user", 42 ] matches a stored "42".
					if (mSessionManager.isLoggedIn()){
						String userIdStored = mSessionManager.getUserDetails().get("userId");
						if (userIdStored.equals(value5.toString())){
							c.setLikedByCurrentUser(true);
						}						
					}
					userListThatLike.add(user);
				}
				c.setUserListThatLike(userListThatLike);
				
				int value6 = Integer.valueOf(arr.get(6).toString());
				c.setMsgcount(value6);
				
				Log.e("msgcount", value6+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			categories.add(c);
		}
		return categories;
	}
	public static Boolean _parseLike(String sResponse) {
		// Reset to false first, so invalid JSON or a non-200 code reports false.
		response = false;
		try {
			JSONObject jsonObject = new JSONObject(sResponse);
			if (jsonObject != null){
				String code = JsonUtils.getSafeString(jsonObject, "code", null);
				// The code is compared as the string "200"; both branches of the message check set
				// true, so every 200 reply counts as success.
				if (code.equals("200")){
				    message = JsonUtils.getSafeString(jsonObject, "message", null);
				    if (message.equals("Already supporter")) {
				    	response = true;
					} else {
						response = true;
					}					
					Log.i(TAG, message);				
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	private Long _parseCreateDiscussion(String sResponse) {
		// Stays null unless the code is "200"; a 200 reply without an id field gives -1.
		Long id = null;
		try {
			JSONObject jsonObject = new JSONObject(sResponse);
			if (jsonObject != null){
				String code = JsonUtils.getSafeString(jsonObject, "code", null);
				if (code.equals("200")){
				    id = JsonUtils.getSafeLong(jsonObject, "id", Long.valueOf(-1));					
				    String message = JsonUtils.getSafeString(jsonObject, "message", null);
					Log.i(TAG, message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}
}
