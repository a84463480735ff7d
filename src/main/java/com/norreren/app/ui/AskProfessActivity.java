/*
 * Shows an external search page in a web view, with a loading dialog that a background thread
 * removes after five seconds. The page load starts before the dialog is shown. The dialog closes
 * on the timer, regardless of when loading ends.
 */
package com.norreren.app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import butterknife.InjectView;

import com.norreren.app.R;
import com.norreren.app.ui.common.BaseActivity;
import com.norreren.app.ui.custom.MyWebClient;

public class AskProfessActivity extends BaseActivity {

	public static final int DIALOG_LOADING = 1;
	private Dialog dialog;
	@InjectView(R.id.wbvAskProf)
	WebView wbvAskProf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_askprofess);

		getSupportActionBar().setTitle(getString(R.string.s_help_menu_ask_prof));

		wbvAskProf.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		wbvAskProf.setWebViewClient(new MyWebClient()); 
		wbvAskProf.getSettings().setDefaultTextEncodingName("utf-8");
		wbvAskProf.loadUrl("https://helpouts.google.com/search?num=10&q=breastfeeding&sort=r");
		// The first showDialog for DIALOG_LOADING builds the dialog through onCreateDialog; the
		// dialog stays until taskDone removes it.
		showDialog(DIALOG_LOADING);

		Thread thread =  new Thread(null,doSomeTask);
		thread.start();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case DIALOG_LOADING:
			dialog = new Dialog(this, android.R.style.Theme_Translucent);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress);
			dialog.setCancelable(true);
			// Cancelling only closes the dialog; the timer still runs and later calls
			// removeDialog.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				}
			});
			break;   	 
		default:
			dialog = null;
		}
		return dialog;
	}

	// Keeps the loading dialog up for a fixed time, then dismisses it
	private Runnable doSomeTask = new Runnable() {
		@Override
		public void run() {
			try {
				// An interruption is ignored and ends the wait early, so the dialog is removed
				// sooner.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
			}
			runOnUiThread(taskDone);
		}
	};


	private Runnable taskDone = new Runnable() {
		@Override
		public void run() {
			removeDialog(DIALOG_LOADING);
		}
	};


}
