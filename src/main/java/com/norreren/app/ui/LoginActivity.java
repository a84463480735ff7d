/*
 * Logs a user in: onClick checks that both fields are filled and hands them to
 * UserApiManager.login. The outcome arrives asynchronously in update through ObservingService, for
 * the three login notifications added in initObservers and taken off in removeObservers. On
 * success update stores a session through SessionManager and closes the screen; any other
 * notification shows an alert. The forgot-password and sign-up links only start their activities.
 */
package com.norreren.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.managers.UserApiManager;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.notifications.UserNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.StringUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Observable;
import java.util.Observer;

/**
 * Logs a mom or a professional in with user name and password, then opens the profile. Links to
 * sign-up and to the forgotten password.
 */
public class LoginActivity extends BaseFragmentActivity implements Observer {

	private EditText edtLoginUsername, edtLoginPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_login);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.login_page));
		}
		edtLoginUsername = (EditText) findViewById(R.id.edtLoginUsername);
		edtLoginPassword = (EditText) findViewById(R.id.edtLoginPassword);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.tvLoginForgot).setOnClickListener(this);
		findViewById(R.id.tvLoginSignUp).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnLogin:
			// The user name is trimmed but the password is taken as typed, so spaces in or around
			// a password count.
			String username = edtLoginUsername.getText().toString().trim();
			String password = edtLoginPassword.getText().toString();
			// Blocks the request when either field is empty, so a blank form never reaches the
			// service.
			if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
				Crouton.makeText(this, getString(R.string.s_login_form_error), Style.ALERT).show();
			} else {
				new UserApiManager(this).login(username, password);
			}
			break;
		case R.id.tvLoginForgot:
			startActivity(new Intent(this, ForgottenPasswordActivity.class));
			break;
		case R.id.tvLoginSignUp:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		HttpRequestNotification notification = (HttpRequestNotification) data;
		if (StringUtils.equals(notification.getRequestName(), UserNotification.userLoginCompleted)) {
			// The reply must hold a Long under "id" and a non-null "type". The user name is read
			// again from the field, and the type is lower-cased before it is stored, so "USER" is
			// saved as "user".
			SessionManager session = new SessionManager(this);
			session.createLoginSession((Long) notification.getValues().get("id"),
					edtLoginUsername.getText().toString().trim(),
					notification.getValues().get("type").toString().toLowerCase());
			// checkLogin runs right after the session is written, so it sees the new login state.
			session.checkLogin();
			// Finishing removes the login screen, so back does not return to it.
			finish();
		} else {
			Object error = notification.getValues().get("error");
			// Bad and fail notifications land here; the service's error text is preferred over the
			// generic login error string.
			Crouton.makeText(this, error != null ? error.toString() : getString(R.string.s_login_error), Style.ALERT)
					.show();
		}
	}

	@Override
	public void initObservers() {
		super.initObservers();
		ObservingService.getInstance().addObserver(UserNotification.userLoginCompleted, this);
		ObservingService.getInstance().addObserver(UserNotification.userLoginBad, this);
		ObservingService.getInstance().addObserver(UserNotification.userLoginFail, this);
	}

	@Override
	public void removeObservers() {
		super.removeObservers();
		ObservingService.getInstance().removeObserver(UserNotification.userLoginCompleted, this);
		ObservingService.getInstance().removeObserver(UserNotification.userLoginBad, this);
		ObservingService.getInstance().removeObserver(UserNotification.userLoginFail, this);
	}
}
