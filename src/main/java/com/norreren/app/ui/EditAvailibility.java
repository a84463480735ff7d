/*
 * Shows a professional's availability editor as a web page in a WebView, keyed by an encrypted
 * professional id. The id comes either from the second path segment of a link the activity was
 * opened with, or from an intent extra. The throughEmailTrue flag is set only on the link path in
 * onCreate. It decides where both the back arrow and the back key lead: the landing page for link
 * launches, the profile screen otherwise.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.norreren.app.R;

import java.util.List;

public class EditAvailibility extends Activity implements View.OnClickListener {

    /**
     * Set once in onCreate before any click can arrive; onClick and onBackPressed read it to pick
     * the next activity.
     */
    boolean throughEmailTrue = false;
    String encrypted_professional_id;
    ImageView imgBackMyAvail;

    WebView webViewEditAvailability;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_availibility);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        webViewEditAvailability = (WebView) findViewById(R.id.webViewEditAvailability);
        imgBackMyAvail = (ImageView) findViewById(R.id.imgBackMyAvail);

        // Intent data is non-null only for a launch with a URI; e.g. path /x/abc123 gives segments
        // [x, abc123], so index 1 yields abc123.
        Uri uri = getIntent().getData();
        if (uri != null) {

            // Opened from an e-mail link: the id is the second path segment.
            List<String> mList = uri.getPathSegments();

            encrypted_professional_id = mList.get(1);

            throughEmailTrue = true;
        } else {
            encrypted_professional_id = getIntent().getStringExtra("encrypted_professional_id");
        }

        WebSettings webSettings = webViewEditAvailability.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webViewEditAvailability.getSettings().setJavaScriptEnabled(true);
        // The id is percent-encoded so characters such as '/' or '&' inside it cannot break out of
        // the pid query parameter.
        webViewEditAvailability.loadUrl("http://www.clinic-portal.example/iosapp/android_webservices/professional_resource.php?pid=" + Uri.encode(encrypted_professional_id));
        imgBackMyAvail.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgBackMyAvail:

                if (!throughEmailTrue) {

                    Intent intent = new Intent(EditAvailibility.this, ProfileActivity.class);
                    startActivity(intent);
                    finish();
                    break;


                } else {

                    Intent intent = new Intent(EditAvailibility.this, LandPageActivity.class);
                    startActivity(intent);
                    finish();
                    break;

                }

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Link launches go to the landing page; all others go to the profile screen, matching the
        // back arrow in onClick.
        if (throughEmailTrue) {
            Intent intent = new Intent(EditAvailibility.this, LandPageActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        Intent intent = new Intent(EditAvailibility.this, ProfileActivity.class);
        startActivity(intent);
        finish();
    }

}
