/*
 * Lists the chat categories: onCreate asks ChatApiManager for them, and the answer comes back
 * through ObservingService to update, which fills the list. A like notification then changes one
 * category in the adapter's data and redraws it without another request. Both names are registered
 * in initObservers and unregistered in removeObservers, so update receives only those two.
 */
package com.norreren.app.ui;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.models.Category;
import com.norreren.app.notifications.ChatNotification;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.adapters.CategoryAdapter;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.StringUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The discussion categories of the chat; a category's likes change as the user likes it.
 */
public class ChatCategories extends BaseFragmentActivity implements Observer {

	private ListView lvList;
	private CategoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_list);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.chat_page));
		}
		lvList = (ListView) findViewById(R.id.lvList);
		// The call returns before the data arrives; the list stays empty until the categories
		// notification reaches update.
		new ChatApiManager(this).getCategories();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		HttpRequestNotification notification = (HttpRequestNotification) data;
		if (StringUtils.equals(notification.getRequestName(), ChatNotification.getCategoriesCompleted)) {
			adapter = new CategoryAdapter(this, (List<Category>) notification.getValues().get("categories"));
			lvList.setAdapter(adapter);
		} else if (adapter != null) {
			// The notification carries the row position, the new liked flag and the new like
			// count; with position 2 and numLikes 5, the third category shows 5 likes.
			Category category = adapter.getData().get((Integer) notification.getValues().get("position"));
			category.setLikedByCurrentUser((Boolean) notification.getValues().get("likedByUser"));
			category.setLikes((Integer) notification.getValues().get("numLikes"));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initObservers() {
		super.initObservers();
		ObservingService.getInstance().addObserver(ChatNotification.getCategoriesCompleted, this);
		ObservingService.getInstance().addObserver(ChatNotification.likeAdded, this);
	}

	@Override
	public void removeObservers() {
		super.removeObservers();
		ObservingService.getInstance().removeObserver(ChatNotification.getCategoriesCompleted, this);
		ObservingService.getInstance().removeObserver(ChatNotification.likeAdded, this);
	}
}
