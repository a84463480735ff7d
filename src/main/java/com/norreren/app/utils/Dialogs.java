/*
 * Shows the app's common dialogs on the activity it is given: a titled message with one OK button,
 * and a custom login prompt whose buttons either close it or close it and open LoginActivity.
 * getInstance hands out one lazily created, shared instance, and the public constructor also
 * allows others. The class keeps no state of its own, so any instance behaves the same.
 */
package com.norreren.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.norreren.app.R;
import com.norreren.app.ui.LoginActivity;

/*
 * The app's common dialogs.
 */
public class Dialogs {

	private static Dialogs _instance;

	public static synchronized Dialogs getInstance() {
		if (_instance == null) {
			_instance = new Dialogs();
		}
		return _instance;
	}

	public Dialogs() {
	}

	public void simpleNoInternet(Activity activity) {
		showDialog(activity, "No internet connectivity.", "Alert !");
	}

	/*
	 * tells that the screen needs a login, with a button to the login screen
	 */
	public void simpleNotLoggedIn(final Activity activity) {
		final Dialog dialog = new Dialog(activity);
		// The title bar is removed and the window background is made transparent, so only the
		// shape drawn by login_check_dialog shows.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.login_check_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		TextView btLoginDialog = (TextView) dialog.findViewById(R.id.btLoginDialog);
		TextView btNoThanks = (TextView) dialog.findViewById(R.id.btNoThanks);
		btLoginDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prompt is cancelled before the login screen starts, so it is not still
				// showing over the activity when the user comes back.
				dialog.cancel();
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
		});
		btNoThanks.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/*
	 * the same login dialog, for the screens that hold a FragmentActivity
	 */
	public void simpleNotLoggedIn2(FragmentActivity activity) {
		simpleNotLoggedIn(activity);
	}

	public void showDialog(Activity activity, String message, String title) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.OK, null).show();
	}
}
