/*
 * Shows two help entries and routes their clicks: one always opens AskProfessActivity, and the
 * other opens ChatCategories only when SessionManager reports a login, otherwise showing the
 * not-logged-in dialog. The session manager comes from Injector in onCreate.
 */
package com.norreren.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.norreren.app.R;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.Injector;

import javax.inject.Inject;

/**
 * The help menu: ask a professional, or chat with other moms.
 */
public class HelpFragment extends SherlockFragment implements View.OnClickListener {

	@Inject
	SessionManager sessionManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills sessionManager; onCreate runs before onCreateView, so the field is set before any
		// click can reach onClick.
		Injector.inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_help, container, false);
		rootView.findViewById(R.id.tvHelpAskProf).setOnClickListener(this);
		rootView.findViewById(R.id.tvHelpChat).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvHelpAskProf:
			startActivity(new Intent(getActivity(), AskProfessActivity.class));
			break;
		case R.id.tvHelpChat:
			// Chat needs a login; asking a professional does not.
			if (sessionManager.isLoggedIn()) {
				startActivity(new Intent(getActivity(), ChatCategories.class));
			} else {
				Dialogs.getInstance().simpleNotLoggedIn(getActivity());
			}
			break;
		default:
			break;
		}
	}
}
