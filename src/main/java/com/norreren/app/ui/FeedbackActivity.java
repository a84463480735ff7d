/*
 * Sends the user's feedback along with her email. The email field is filled from the stored login
 * email. Empty input is refused on screen. The request's outcome arrives through update() from the
 * shared ObservingService, as one of three registered names, and is shown as a Crouton.
 */
package com.norreren.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.managers.FeedbackApiManager;
import com.norreren.app.notifications.FeedbackNotification;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.PreferenceConnector;
import com.norreren.app.utils.StringUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Observable;
import java.util.Observer;

/**
 * Contact: sends the user's feedback with her email address.
 */
public class FeedbackActivity extends BaseFragmentActivity implements Observer {

	private EditText edtFeedbackEmail, edtFeedbackText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_feedback);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.feedback_page));
		}
		edtFeedbackEmail = (EditText) findViewById(R.id.edtFeedbackEmail);
		edtFeedbackText = (EditText) findViewById(R.id.edtFeedbackText);
		// Pre-filled from the "LOGIN_EMAIL" preference, with "" when none is stored, and the user
		// can still edit it.
		edtFeedbackEmail.setText(PreferenceConnector.readString(this, "LOGIN_EMAIL", ""));
		findViewById(R.id.btnFeedbackSend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnFeedbackSend) {
			String email = edtFeedbackEmail.getText().toString().trim();
			String feedback = edtFeedbackText.getText().toString().trim();
			// Both values are trimmed first, so a field of only spaces counts as empty, and
			// nothing is sent until both are filled.
			if (StringUtils.isEmpty(email) || StringUtils.isEmpty(feedback)) {
				Crouton.makeText(this, "Please enter your email and your feedback", Style.ALERT).show();
			} else {
				// The answer is not handled here; it comes back as one of the three notifications
				// registered in initObservers.
				new FeedbackApiManager(this).sendFeedback(email, feedback);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		HttpRequestNotification notification = (HttpRequestNotification) data;
		if (StringUtils.equals(notification.getRequestName(), FeedbackNotification.feedbackSendCompleted)) {
			// Only the feedback text is cleared, and the email stays for the next message.
			edtFeedbackText.setText("");
			Crouton.makeText(this, "Thank you for your feedback", Style.CONFIRM).show();
		} else {
			// The Bad and Fail names both reach this branch, and the server's "error" text is
			// shown when it has one, otherwise a general message.
			Object error = notification.getValues().get("error");
			Crouton.makeText(this, error != null ? error.toString() : "Feedback not sent", Style.ALERT).show();
		}
	}

	@Override
	public void initObservers() {
		super.initObservers();
		// The three names are added here and removed in removeObservers, so every outcome of
		// sendFeedback reaches update().
		ObservingService.getInstance().addObserver(FeedbackNotification.feedbackSendCompleted, this);
		ObservingService.getInstance().addObserver(FeedbackNotification.feedbackSendBad, this);
		ObservingService.getInstance().addObserver(FeedbackNotification.feedbackSendFail, this);
	}

	@Override
	public void removeObservers() {
		super.removeObservers();
		ObservingService.getInstance().removeObserver(FeedbackNotification.feedbackSendCompleted, this);
		ObservingService.getInstance().removeObserver(FeedbackNotification.feedbackSendBad, this);
		ObservingService.getInstance().removeObserver(FeedbackNotification.feedbackSendFail, this);
	}
}
