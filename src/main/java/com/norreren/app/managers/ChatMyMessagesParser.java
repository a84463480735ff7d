/*
 * Turns a listing of the user's own messages into Message models, ignoring the action argument.
 * Each entry is a flat array: [0] id, [1] text, [2] user type, [3] user id, [4] name, [5] profile
 * URL. SessionManager is created at construction but the parse path shown does not consult it.
 */
package com.norreren.app.managers;

import android.content.Context;
import android.util.Log;

import com.norreren.app.models.Message;
import com.norreren.app.models.User;
import com.norreren.app.models.UserRole;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatMyMessagesParser implements IApiParser {
	private final String TAG = ChatMyMessagesParser.class.getSimpleName();
	private Context _context = null;
	private SessionManager mSessionManager;

	public ChatMyMessagesParser(Context context) {
		_context = context;
		mSessionManager = new SessionManager(context);
	}

	public List<Message> parse(String sAction, String sResponse) {
		List<Message> messageList = new ArrayList<Message>();
		JSONArray response = null;
		try {
			// A reply that is not a JSON array gives an empty list.
			response = new JSONArray(sResponse.trim());
			Log.e("my Message >>>>", response + "");
		} catch (JSONException e) {
			e.printStackTrace();
			return messageList;
		}

		for (int i = 0; i < response.length(); i++) {
			Message message = new Message();
			try {
				JSONArray arr = (JSONArray) response.get(i);
				if (arr != null) {
					// A non-numeric user id throws NumberFormatException, which is not caught and
					// ends the whole parse.
					Long userIdMsg = Long
							.valueOf(String.valueOf(arr.get(3)));
					String userTyeType = String.valueOf(arr.get(2));
					Log.e("role", userTyeType + "");
					String username = String.valueOf(arr.get(4));
					String profileUrl = String.valueOf(arr.get(5));

					User user = new User();
					user.setId(userIdMsg);
					// Any type other than "user" or "professional" leaves the role unset.
					if (userTyeType.equals("user")) {
						user.setType(UserRole.user);
					} else if (userTyeType.equals("professional")) {
						user.setType(UserRole.PROFESSIONAL);
					}
					user.setProfileURL(profileUrl);
					user.setLatchName(username);
					message.setUser(user);

					String msg = String.valueOf(arr.get(1));
					message.setMessage(msg);

					Long id = Long.valueOf(String.valueOf(arr.get(0)));
					message.setId(id);
				} 
				else {
					Log.e(">>>>>>", arr + "");
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}

			// Added after the catch, so an entry whose read hit a JSONException still appears,
			// carrying only the fields set before the failure.
			messageList.add(message);
		}

		return messageList;
	}
}
