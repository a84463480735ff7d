/*
 * Turns a JSON array of supporter entries, each itself an array, into MySupporter objects that
 * wrap a User with id, role, image URL, user name, split first and last name, and a list of title
 * strings. The whole body must parse as an array or the result is empty. After that, each entry is
 * handled on its own and yields one list element.
 */
package com.norreren.app.managers;

import android.content.Context;
import android.util.Log;

import com.norreren.app.models.MySupporter;
import com.norreren.app.models.User;
import com.norreren.app.models.UserRole;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatMySupportersParser implements IApiParser {

	private Context _context;
	private String profileImg;
	private SessionManager mSessionManager;

	public ChatMySupportersParser(Context _context) {
		this._context = _context;
		mSessionManager = new SessionManager(_context);
	}

	@Override
	public List<MySupporter> parse(String tag, String json) {
		String userid, usertype;
		Log.e("ChatMysupporterparser tag ", "" + tag);
		List<MySupporter> mySupporters = new ArrayList<MySupporter>();
		JSONArray array = null;

		try {
			array = new JSONArray(json.trim());
		} catch (JSONException e1) {

			e1.printStackTrace();
			// A body that is not a JSON array gives an empty list, not null; a null json throws
			// NullPointerException earlier, on trim.
			return mySupporters;

		}

		for (int i = 0; i < array.length(); i++) {
			MySupporter mysupporters = new MySupporter();
			try {

				JSONArray my_supporter = (JSONArray) array.get(i);

				Log.e("ChatMysupporterparser class ", "" + my_supporter);

				// entry layout: [role, id, profile image, user name, full name, titles]
				if (!my_supporter.isNull(1)) {
					userid = String.valueOf(my_supporter.get(1));
					// A non-numeric id throws NumberFormatException, which the JSONException catch
					// does not handle, so it leaves parse.
					Long id = Long.valueOf(userid);
					usertype = String.valueOf(my_supporter.get(0));
					String usernames = String.valueOf(my_supporter.get(3));
					try {
						profileImg = String.valueOf(my_supporter.get(2));
						Log.e("profileImg", "" + profileImg);

					} catch (Exception e) {

					}
					Log.e("userId", "" + userid);
					Log.e("username", "" + usernames);

					String name = String.valueOf(my_supporter.get(4));
					// Splits on runs of whitespace: "A B C" gives first "A" and last "B" and drops
					// "C"; a single word leaves the last name empty.
					String[] parts = name.split("\\s+");
					String firstName = parts[0];
					String lastName = parts.length > 1 ? parts[1] : "";

					String title = null;

					User user = new User();
					user.setId(id);
					// Any role other than these two leaves the type unset.
					if (usertype.equals("user")) {
						user.setType(UserRole.user);
					} else if (usertype.equals("professional")) {
						user.setType(UserRole.PROFESSIONAL);
					}
					user.setProfileURL(profileImg);
					user.setLatchName(usernames);
					user.setFirnstName(firstName);
					user.setLastName(lastName);

					JSONArray titlearr = array.getJSONArray(i).getJSONArray(5);
					List<String> titles = new ArrayList<String>();
					for (int z = 0; z < titlearr.length(); z++) {
						title = String.valueOf(titlearr.get(z));
						titles.add(title);

					}
					if (titles.equals("")) {
						mysupporters.setTitles(null);
					} else {
						mysupporters.setTitles(titles);
					}

					mysupporters.setUser(user);
					mysupporters.setUserid(id);

					mysupporters.setUsertype(usertype);
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

			mySupporters.add(mysupporters);
		}
		return mySupporters;
	}

}
