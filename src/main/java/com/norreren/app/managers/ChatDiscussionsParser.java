/*
 * Dispatches on the action string: discussion listings become Discussion lists, image-upload
 * replies become a success flag, and any other action returns null. Each listing entry is a
 * positional array whose [0] object carries title, id, imageID and owner fields, whose [1] array
 * holds the timestamp and counts, and whose [2] array lists likers as pairs. Those pairs are
 * checked against the userId kept by SessionManager to mark discussions the current user liked.
 */
package com.norreren.app.managers;

import android.content.Context;
import android.util.Log;

import com.norreren.app.models.Discussion;
import com.norreren.app.models.User;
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

/**
 * Turns discussion-list and image-upload replies into models.
 */
public class ChatDiscussionsParser implements IApiParser {
    private Context _context = null;
	private SessionManager mSessionManager;
	private final String TAG = ChatDiscussionsParser.class.getSimpleName();

    public ChatDiscussionsParser(Context context) {
    	_context = context;
    	mSessionManager = new SessionManager(context);
	}

    public Object parse(String sAction, String sResponse) {
		Object objResponse = null;
		
		if (sAction.equals(ChatNotification.getDiscussions)){
			objResponse = _parseDiscussionList(sResponse);
		} else if (sAction.equals(ChatNotification.discussionImgUpload)) {
			objResponse = _parseUploadImgDiscussion(sResponse);
		}

        return objResponse;
    }
    private List<Discussion> _parseDiscussionList(String sResponse) {
    	List<Discussion> disscussionList = new ArrayList<Discussion>();
		JSONArray response = null;
		try {
			// A reply that is not a JSON array yields the empty list.
			response = new JSONArray(sResponse.trim());			
			Log.e("response in chatdiscussionparser >>>", response+"");
		} catch (JSONException e) {
			e.printStackTrace();
			return disscussionList;
		}
		
		for(int i = 0; i < response.length(); i++) {
			Discussion discussion = new Discussion();
			JSONArray arr = null;
			JSONArray arr1 = null;
			JSONArray likersList = null;
			try {
				// Elements are read in order, so a failure leaves this reference and every later
				// one null.
				arr = (JSONArray) response.get(i);
				arr1 = (JSONArray) arr.get(1);
				likersList = (JSONArray) arr.get(2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			JSONObject params = JsonUtils.getSafeJSONObjectFromArray(arr, 0);
			String name = JsonUtils.getSafeString(params, "title", "-");
			discussion.setName(name);
			// A missing id falls back to -1.
			Long id = Long.valueOf(JsonUtils.getSafeString(params, "id", "-1"));
			discussion.setId(id);
			
			String imgId = JsonUtils.getSafeString(params, "imageID", "-");
			discussion.setImageId(imgId);
			
			String userId = JsonUtils.getSafeString(params, "owner_id", "-");			
			discussion.setUserId(userId);
			String ownertype = JsonUtils.getSafeString(params, "owner_type", "-");
			// Long.valueOf on the "-" default for a missing owner_id throws NumberFormatException,
			// which this method does not catch.
			User user = new User(Long.valueOf(userId), ownertype);
			// The owner's profile URL is read from key "9" of the same object.
			String profileUrl = JsonUtils.getSafeString(params, "9", "-");
			user.setProfileURL(profileUrl);
			discussion.setUser(user);
		
			
			try {
				String dateValue = String.valueOf(arr1.get(0));
				// A literal "null" or any value containing "N/A" leaves lastUpdated unset; since
				// date starts as new Date(), an unparsable value stores the current time instead.
				if (!dateValue.equals("null") && !dateValue.contains("N/A"))
				{
					Date date = new Date();
					try {
					   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					   sdf.setTimeZone(TimeZone.getTimeZone("UTC"));					
			           date = sdf.parse(dateValue);
					} catch (ParseException e) {
						e.printStackTrace();
					}				
					discussion.setLastUpdated(date);
				}
				
				// The inner array holds user count at [1], message count at [2] and likes at [3].
				int numberofUser = Integer.valueOf(String.valueOf(arr1.get(1)));
				discussion.setNumberOfUsers(numberofUser);
				
				int msgcount = Integer.valueOf(String.valueOf(arr1.get(2)));
				discussion.setMsgcount(msgcount);
				
				int likes = Integer.valueOf(String.valueOf(arr1.get(3)));
				discussion.setLikes(likes);
								
				// Stops at the first liker whose [1] matches the stored userId.
				if (mSessionManager.isLoggedIn() && likersList != null) {
					for (int j = 0; j < likersList.length(); j++) {
						String userIdStored = mSessionManager.getUserDetails().get("userId");							
						JSONArray item = (JSONArray) (likersList.get(j));
						if (userIdStored.equals(item.get(1).toString())) {
							discussion.setLikedByCurrentUser(true);
							break;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			disscussionList.add(discussion);
		}
		
		return disscussionList;
	}
	
	
	private Boolean _parseUploadImgDiscussion(String sResponse) {
		// True only for code "200"; any other code or invalid JSON gives false.
		Boolean result = false;
		try {
			JSONObject jsonObject = new JSONObject(sResponse);
			if (jsonObject != null){
				String code = JsonUtils.getSafeString(jsonObject, "code", null);
				if (code.equals("200")){
				    String message = JsonUtils.getSafeString(jsonObject, "message", null);
					Log.i(TAG, message);
					result = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
