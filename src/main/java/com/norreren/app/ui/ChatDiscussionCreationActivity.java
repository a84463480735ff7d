/*
 * Lets the user start a discussion in the category passed in the intent, with a title and an
 * optional gallery picture as its wallpaper. A tap on the picture opens the gallery, and
 * onActivityResult turns the returned Uri into a file path. The create button checks the title,
 * then takes one of two paths. With a picture, it uploads the picture first and waits for the
 * upload notification before it creates the discussion. Without one, it creates the discussion
 * straight away. Server answers arrive through update() from the shared ObservingService, and a
 * successful create opens ChatMessages and closes this screen.
 */
package com.norreren.app.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.notifications.ChatNotification;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.Constants;
import com.norreren.app.utils.StringUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Starts a discussion in a category: a title and a wallpaper picture from the gallery. The picture
 * is uploaded first, then the discussion is made and opens.
 */
public class ChatDiscussionCreationActivity extends BaseFragmentActivity implements Observer {

	public static final String KEY_EXTRAS_CATEGORY_ID = "categoryId";
	/**
	 * Request code that onActivityResult checks, so only the gallery pick sets the wallpaper.
	 */
	private static final int PICK_WALLPAPER = 1;

	private EditText edtDiscussionTitle;
	private ImageView ivDiscussionWallpaper;
	/**
	 * Stays null until a picture is picked, and onClick uses it to choose between uploading first
	 * and creating at once.
	 */
	private String wallpaperPath;
	/**
	 * Starts empty, so a discussion made without a picture sends "" as its image name; the
	 * upload-completed notification replaces it with the server's name.
	 */
	private String imageName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_chat_new_discussion);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.new_discussion_page));
		}
		edtDiscussionTitle = (EditText) findViewById(R.id.edtDiscussionTitle);
		ivDiscussionWallpaper = (ImageView) findViewById(R.id.ivDiscussionWallpaper);
		ivDiscussionWallpaper.setOnClickListener(this);
		findViewById(R.id.btnCreateDiscussion).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivDiscussionWallpaper:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					PICK_WALLPAPER);
			break;
		case R.id.btnCreateDiscussion:
			// The title is trimmed before the check, so a title of only spaces counts as empty and
			// nothing is sent.
			if (edtDiscussionTitle.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "Please give the discussion a title", Toast.LENGTH_SHORT).show();
			} else if (wallpaperPath != null) {
				// The create request is not sent here; it follows in update() once
				// discussionImgUploadCompleted arrives with the image name.
				new ChatApiManager(this).uploadImage(wallpaperPath);
			} else {
				createDiscussion();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_WALLPAPER && resultCode == RESULT_OK && data != null) {
			Uri picture = data.getData();
			// A file Uri already holds the path; any other Uri is looked up in the content
			// resolver for its MediaStore DATA column, and the first row is read.
			if ("file".equals(picture.getScheme())) {
				wallpaperPath = picture.getPath();
			} else {
				Cursor c = getContentResolver().query(picture, new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				c.moveToFirst();
				wallpaperPath = c.getString(0);
				c.close();
			}
			// The preview is decoded from the same path that will be uploaded.
			ivDiscussionWallpaper.setImageBitmap(Constants.decodeFile(wallpaperPath));
		}
	}

	private void createDiscussion() {
		SessionManager session = new SessionManager(this);
		// The category id is read as a long with default 0 and sent as text, so 7L becomes "7".
		// The user type and id come from the stored session.
		new ChatApiManager(this).createDiscussion(
				String.valueOf(getIntent().getLongExtra(KEY_EXTRAS_CATEGORY_ID, 0)),
				edtDiscussionTitle.getText().toString().trim(),
				session.getUserDetails().get(SessionManager.KEY_USER_TYPE),
				session.getUserDetails().get(SessionManager.KEY_USER_ID), imageName);
	}

	@Override
	public void update(Observable observable, Object data) {
		HttpRequestNotification notification = (HttpRequestNotification) data;
		String name = notification.getRequestName();
		// The upload finished, so the discussion is created now with the returned image name,
		// which completes the two-step path.
		if (StringUtils.equals(name, ChatNotification.discussionImgUploadCompleted)) {
			imageName = (String) notification.getValues().get("imageName");
			createDiscussion();
		} else if (StringUtils.equals(name, ChatNotification.createDiscussionCompleted)
				&& notification.getValues().get("createDiscussionResponse") != null) {
			Intent intent = new Intent(this, ChatMessages.class);
			// The response value is cast to Long, and ChatMessages reads it back under "id".
			intent.putExtra("id", (Long) notification.getValues().get("createDiscussionResponse"));
			intent.putExtra("discussionName", edtDiscussionTitle.getText().toString().trim());
			intent.putExtra("Activitykey", "discussionactivity");
			// The server name has ".jpg" added for the wallpaper, so "abc" becomes "abc.jpg",
			// while an empty name stays "" and ChatMessages then loads no picture.
			intent.putExtra("discussionImage", imageName.length() == 0 ? "" : imageName + ".jpg");
			startActivity(intent);
			finish();
		} else {
			// Every Bad or Fail name lands here, and so does a createDiscussionCompleted whose
			// response is null; the server's "error" value is shown when it has one.
			Object error = notification.getValues().get("error");
			Toast.makeText(this, error != null ? error.toString() : "The discussion was not created",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initObservers() {
		super.initObservers();
		// Registers for every name in NOTIFICATIONS on the shared service; removeObservers walks
		// the same array, so the two stay paired.
		for (String name : NOTIFICATIONS) {
			ObservingService.getInstance().addObserver(name, this);
		}
	}

	@Override
	public void removeObservers() {
		super.removeObservers();
		for (String name : NOTIFICATIONS) {
			ObservingService.getInstance().removeObserver(name, this);
		}
	}

	/**
	 * Lists every request outcome this screen reacts to. update() handles the upload-completed and
	 * create-completed names itself and sends the rest to the error toast.
	 */
	private static final String[] NOTIFICATIONS = { ChatNotification.discussionImgUploadCompleted,
			ChatNotification.discussionImgUploadBad, ChatNotification.discussionImgUploadFail,
			ChatNotification.createDiscussionCompleted, ChatNotification.createDiscussionBad,
			ChatNotification.createDiscussionFail };
}
