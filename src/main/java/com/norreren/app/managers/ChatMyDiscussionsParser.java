/*
 * Parses a listing of the user's own discussions into Discussion models, ignoring the action
 * argument. Each entry is a flat positional array: [0] id, [1] title, [2] owner id, [3] owner
 * type, [4] profile URL, [5] timestamp, [6] user count, [7] likes, [9] image id. An entry that
 * fails on JSON access or number parsing is left out entirely while the remaining entries are
 * still read.
 */
package com.norreren.app.managers;

import android.content.Context;
import android.util.Log;

import com.norreren.app.models.Discussion;
import com.norreren.app.models.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatMyDiscussionsParser implements IApiParser {
	@SuppressWarnings("unused")
	private Context _context = null;

	public ChatMyDiscussionsParser(Context context) {
		_context = context;
	}

	public List<Discussion> parse(String sAction, String sResponse) {
		List<Discussion> myDisscussionList = new ArrayList<Discussion>();

		try {
			// A reply that is not a JSON array gives an empty list.
			JSONArray response = new JSONArray(sResponse.trim());
			Log.e("chatmy disscusion parser>>>>>>", sResponse + "");
			for (int i = 0; i < response.length(); i++) {
				Discussion discussion = new Discussion();

				try {
					JSONArray item = (JSONArray) response.get(i);					
					// The add comes after every field, so a failure anywhere in this block drops
					// the whole discussion rather than adding a partial one.
					discussion.setId(Long.valueOf(String.valueOf(item.get(0))));
					discussion.setUserId(String.valueOf(item.get(2)));
					discussion.setName(String.valueOf(item.get(1)));
					Log.e("NAme",item.get(1)+"");
					discussion.setImageId(String.valueOf(item.get(9)));
					String ownerType = String.valueOf(item.get(3));
					User user = new User(Long.valueOf(String.valueOf(item
							.get(2))), ownerType);
					String profileUrl = String.valueOf(item.get(4));
					user.setProfileURL(profileUrl);
					discussion.setUser(user);

					// A value containing "N/A" leaves the date unset; a malformed one stores null.
					if (!String.valueOf(item.get(5)).contains("N/A")) {
						Date date = null;
						try {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
							sdf.setTimeZone(TimeZone
									.getTimeZone("UTC"));
							date = sdf.parse(String.valueOf(item.get(5)));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						discussion.setLastUpdated(date);
					}

					discussion.setNumberOfUsers(Integer.valueOf(String
							.valueOf(item.get(6))));
					
					discussion.setLikes(Integer.valueOf(String
							.valueOf(item.get(7))));

					myDisscussionList.add(discussion);
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return myDisscussionList;
	}

}
