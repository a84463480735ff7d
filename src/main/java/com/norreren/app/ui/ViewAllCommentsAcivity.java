/*
 * Lists the comments of a place: onCreate starts GetComments with the "Id_key" extra. Its
 * background step fetches and parses a JSON array from the web service, and its UI-thread step
 * hands the result to ViewAllCommentAdapter. Nothing is observed here; the list arrives straight
 * from the task.
 */
package com.norreren.app.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.Views;

import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.R;
import com.norreren.app.models.CommentItem_bean;
import com.norreren.app.ui.adapters.ViewAllCommentAdapter;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.JsonParserMy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All the reviews of a place, newest first as the web service lists them.
 */
public class ViewAllCommentsAcivity extends BaseFragmentActivity {

	private ListView lvList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_list);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.reviews_page));
		}
		lvList = (ListView) findViewById(R.id.lvList);
		new GetComments().execute(getIntent().getStringExtra("Id_key"));
	}

	/**
	 * The network call runs off the main thread; onPostExecute runs on the main thread, where the
	 * ListView may be touched.
	 */
	private class GetComments extends AsyncTask<String, Void, ArrayList<CommentItem_bean>> {

		@Override
		protected ArrayList<CommentItem_bean> doInBackground(String... params) {
			// Starting with an empty list means a failed parse still returns a list, never null.
			ArrayList<CommentItem_bean> comments = new ArrayList<CommentItem_bean>();
			String jsonStr = new JsonParserMy().makeServiceCall(
					"http://www.service.example/iosapp/android_webservices/get_average_rating_id.php?id=" + params[0], ServiceHandler.GET);
			try {
				// A JSONException anywhere, including an object missing one of the seven keys,
				// ends the loop. Objects parsed before it stay in the list, so three good entries
				// followed by a bad one show three rows.
				JSONArray jsonArray = new JSONArray(jsonStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					CommentItem_bean comment = new CommentItem_bean();
					comment.setId(json.getString("id"));
					comment.setEntry_id(json.getString("entryid"));
					comment.setEntry_type(json.getString("entry_type"));
					comment.setComment(json.getString("comment"));
					comment.setRating(json.getString("rating"));
					comment.setUsername(json.getString("username"));
					comment.setLastUpdated(json.getString("date"));
					comments.add(comment);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return comments;
		}

		@Override
		protected void onPostExecute(ArrayList<CommentItem_bean> comments) {
			lvList.setAdapter(new ViewAllCommentAdapter(ViewAllCommentsAcivity.this, comments));
		}
	}
}
