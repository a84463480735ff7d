/*
 * Asks the web service to send an account's password by email and reports the outcome in a
 * Crouton. onClick checks the typed address through Extension and only then calls
 * UserApiManager.forgotPass. The answer does not come back as a return value: ObservingService
 * calls update later for the three forgot-password notifications added in initObservers.
 * removeObservers takes off exactly the same three names, so the two lists must be changed
 * together.
 */
package com.norreren.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.managers.UserApiManager;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.notifications.UserNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.Extension;
import com.norreren.app.utils.StringUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Observable;
import java.util.Observer;

/**
 * Sends the password of an account to its email address.
 */
public class ForgottenPasswordActivity extends BaseFragmentActivity implements Observer {

	private EditText edtForgotEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_forgotpassword);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.forgot_page));
		}
		edtForgotEmail = (EditText) findViewById(R.id.edtForgotEmail);
		// The activity is its own click listener; onClick passes every click to the base class
		// first and acts only on the send button.
		findViewById(R.id.btnForgotSend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnForgotSend) {
			// Trimmed so that leading or trailing spaces from the keyboard neither fail the email
			// check nor reach the request.
			String email = edtForgotEmail.getText().toString().trim();
			if (!new Extension().executeStrategy(this, email, "email")) {
				Crouton.makeText(this, "Please enter your email address", Style.ALERT).show();
			} else {
				new UserApiManager(this).forgotPass(email);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every notification this activity registers for carries an HttpRequestNotification; any
		// other payload would throw ClassCastException here.
		HttpRequestNotification notification = (HttpRequestNotification) data;
		// Success needs both the completed request name and a forgotSend value equal to
		// Boolean.TRUE. A completed reply whose flag is false or missing falls into the alert
		// branch, as do the bad and fail notifications.
		if (StringUtils.equals(notification.getRequestName(), UserNotification.userForgotCompleted)
				&& Boolean.TRUE.equals(notification.getValues().get("forgotSend"))) {
			Crouton.makeText(this, "Your password has been sent to your email", Style.CONFIRM).show();
		} else {
			Object error = notification.getValues().get("error");
			// The service's own error text wins when present; otherwise the fixed message is
			// shown.
			Crouton.makeText(this, error != null ? error.toString() : "No account has this email", Style.ALERT)
					.show();
		}
	}

	@Override
	public void initObservers() {
		super.initObservers();
		ObservingService.getInstance().addObserver(UserNotification.userForgotCompleted, this);
		ObservingService.getInstance().addObserver(UserNotification.userForgotBad, this);
		ObservingService.getInstance().addObserver(UserNotification.userForgotFail, this);
	}

	@Override
	public void removeObservers() {
		super.removeObservers();
		ObservingService.getInstance().removeObserver(UserNotification.userForgotCompleted, this);
		ObservingService.getInstance().removeObserver(UserNotification.userForgotBad, this);
		ObservingService.getInstance().removeObserver(UserNotification.userForgotFail, this);
	}
}
