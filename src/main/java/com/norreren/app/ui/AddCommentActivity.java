/*
 * Shows a web page for adding a comment inside the menu drawer, covered by a loading dialog for a
 * fixed time. onCreate sets the layout, binds the web view, shows the dialog and starts a thread.
 * That thread sleeps 2.5 seconds and then posts taskDone to the UI thread, which removes the
 * dialog. The dialog closes on that timer alone, not when the page finishes loading.
 */
package com.norreren.app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.InjectView;
import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.ui.custom.MyWebClient;
import com.norreren.app.utils.Injector;

public class AddCommentActivity extends BaseFragmentActivity{

	@InjectView(R.id.wbvAddComment)
	WebView wbvAddComment;
	public final int DIALOG_LOADING = 1;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be in place before Views.inject, or wbvAddComment cannot be found.
		initUI();
		Views.inject(this);
		Injector.inject(this);
		showDialog(DIALOG_LOADING);

		// doSomeTask and taskDone are instance fields, so they are already set when onCreate runs,
		// even though they are declared below it.
		Thread thread = new Thread(null,doSomeTask);

		thread.start();

		// setLayerType and LAYER_TYPE_SOFTWARE exist only from Honeycomb on, so older devices skip
		// this call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wbvAddComment.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		wbvAddComment.setWebViewClient(new MyWebClient()); 
		wbvAddComment.getSettings().setJavaScriptEnabled(true);	
		wbvAddComment.getSettings().setDefaultTextEncodingName("utf-8");	
		wbvAddComment.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wbvAddComment.loadUrl("http://www.mobile-portal.example/iosapp/addcomment_pink.php");
	}

	
	
	// Keeps the loading dialog up for a fixed time, then dismisses it
	private Runnable doSomeTask = new Runnable() {  
	       @Override  
	       public void run() {  
	        try {  
	         // If the sleep is interrupted, the exception is ignored and the dialog is removed
	         // early.
	         Thread.sleep(2500);  
	        } catch (InterruptedException e) {  
	        }  
	        runOnUiThread(taskDone);  
	       }  
	      };  
	     
	      
	      private Runnable taskDone = new Runnable() {  
	       @Override  
	       public void run() {  
	          
	        // removeDialog also drops the cached dialog, so a later showDialog builds it again
	        // through onCreateDialog.
	        removeDialog(DIALOG_LOADING);  
	        
	       }  
	      };
	
	
	private void initUI() {
		// Initialize MenuDrawer
		mMenuDrawer.setContentView(R.layout.activity_addcomment);

		// Update action bar title
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.add_comment_page));
		}

	}


	   protected Dialog onCreateDialog(int id) {  
		    Dialog dialog;  
		     
		    // Only DIALOG_LOADING is built: a full-screen, translucent, untitled dialog with the
		    // custom_progress layout that the user may cancel. Any other id gets null.
		    switch (id) {  
		    case DIALOG_LOADING:  
		     dialog = new Dialog(this, android.R.style.Theme_Translucent);  

		     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		     dialog.setContentView(R.layout.custom_progress);  
		     dialog.setCancelable(true);  
		     // The cancel listener does nothing, so cancelling only closes the dialog and the
		     // timer thread keeps running.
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

	
	
	
}
