/*
 * Collects a mom's sign-up form, validates it locally and sends it through
 * UserApiManager.registerMom; the server's answer comes back through ObservingService to update.
 * The fragment listens for the three registration notifications from onCreate until onDestroy,
 * tying the subscription to the fragment's lifetime rather than to its view. On success update
 * logs the new user in with SessionManager and closes the host activity; otherwise it shows the
 * server's error.
 */
package com.norreren.app.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.norreren.app.R;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.managers.UserApiManager;
import com.norreren.app.models.User;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.notifications.UserNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.utils.Extension;
import com.norreren.app.utils.StringUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Calendar;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Sign-up as a mom: on success she is logged in and her profile opens.
 */
public class MomRegisterFragment extends SherlockFragment implements View.OnClickListener, Observer {

	/**
	 * Bound in onCreateView and read again in update, which takes the user name from the field
	 * rather than from the reply.
	 */
	private EditText txtRegMomUsername, txtRegMomEmail, txtRegMomPassword, txtRegMomConfirmPassword,
			txtRegMomFirstName, txtRegMomLastName, txtRegMomBabyBirth, txtRegMomEthnicity;
	private CheckBox chkRegMomContact;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy with the same three names, so the two lists
		// must stay in step.
		ObservingService.getInstance().addObserver(UserNotification.userRegisterCompleted, this);
		ObservingService.getInstance().addObserver(UserNotification.userRegisterBad, this);
		ObservingService.getInstance().addObserver(UserNotification.userRegisterFail, this);
	}

	@Override
	public void onDestroy() {
		ObservingService.getInstance().removeObserver(UserNotification.userRegisterCompleted, this);
		ObservingService.getInstance().removeObserver(UserNotification.userRegisterBad, this);
		ObservingService.getInstance().removeObserver(UserNotification.userRegisterFail, this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_momregister, container, false);
		txtRegMomUsername = (EditText) rootView.findViewById(R.id.txtRegMomUsername);
		txtRegMomEmail = (EditText) rootView.findViewById(R.id.txtRegMomEmail);
		txtRegMomPassword = (EditText) rootView.findViewById(R.id.txtRegMomPassword);
		txtRegMomConfirmPassword = (EditText) rootView.findViewById(R.id.txtRegMomConfirmPassword);
		txtRegMomFirstName = (EditText) rootView.findViewById(R.id.txtRegMomFirstName);
		txtRegMomLastName = (EditText) rootView.findViewById(R.id.txtRegMomLastName);
		txtRegMomBabyBirth = (EditText) rootView.findViewById(R.id.txtRegMomBabyBirth);
		txtRegMomEthnicity = (EditText) rootView.findViewById(R.id.txtRegMomEthnicity);
		chkRegMomContact = (CheckBox) rootView.findViewById(R.id.chkRegMomContact);
		// The baby-birth field opens a date picker on click rather than taking typed text.
		txtRegMomBabyBirth.setOnClickListener(this);
		rootView.findViewById(R.id.btnMomRegister).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtRegMomBabyBirth:
			// The picker opens on today's date.
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int y, int m, int d) {
					// DatePicker months count from 0, hence m + 1. Day 5 of month index 2 becomes
					// "05/03/" followed by the four-digit year, always day/month/year with zero
					// padding.
					txtRegMomBabyBirth.setText(String.format(Locale.US, "%02d/%02d/%04d", d, m + 1, y));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btnMomRegister:
			String email = txtRegMomEmail.getText().toString().trim();
			// The required fields are user name, email, password, first name, last name and baby
			// birth. Ethnicity may be empty, and an empty confirmation is caught by the password
			// match below instead.
			if (StringUtils.isEmpty(txtRegMomUsername.getText().toString().trim()) || StringUtils.isEmpty(email)
					|| StringUtils.isEmpty(txtRegMomPassword.getText().toString())
					|| StringUtils.isEmpty(txtRegMomFirstName.getText().toString().trim())
					|| StringUtils.isEmpty(txtRegMomLastName.getText().toString().trim())
					|| StringUtils.isEmpty(txtRegMomBabyBirth.getText().toString())) {
				Crouton.makeText(getActivity(), getString(R.string.s_register_form_error), Style.ALERT).show();
			} else if (!new Extension().executeStrategy(getActivity(), email, "email")) {
				Crouton.makeText(getActivity(), "Email Format is not correct!!!", Style.ALERT).show();
			} else if (!StringUtils.equals(txtRegMomPassword.getText().toString(),
					txtRegMomConfirmPassword.getText().toString())) {
				Crouton.makeText(getActivity(), getString(R.string.s_register_pass_error), Style.ALERT).show();
			} else {
				new UserApiManager(getActivity()).registerMom(txtRegMomUsername.getText().toString().trim(), email,
						txtRegMomPassword.getText().toString(), txtRegMomFirstName.getText().toString().trim(),
						txtRegMomLastName.getText().toString().trim(), txtRegMomBabyBirth.getText().toString(),
						txtRegMomEthnicity.getText().toString().trim(), chkRegMomContact.isChecked() ? "1" : "0");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		HttpRequestNotification notification = (HttpRequestNotification) data;
		if (StringUtils.equals(notification.getRequestName(), UserNotification.userRegisterCompleted)) {
			// The completed notification must carry a User under "user". Its id and the trimmed
			// user name from the form open the session with the fixed type "user".
			User user = (User) notification.getValues().get("user");
			SessionManager session = new SessionManager(getActivity());
			session.createLoginSession(user.getId(), txtRegMomUsername.getText().toString().trim(), "user");
			session.checkLogin();
			// Finishes the host activity, not just this fragment, once the session exists.
			getActivity().finish();
		} else {
			Object error = notification.getValues().get("error");
			// Bad and fail notifications end here; the server's error text is preferred to the
			// fixed fallback.
			Crouton.makeText(getActivity(), error != null ? error.toString() : "Already registered", Style.ALERT)
					.show();
		}
	}
}
