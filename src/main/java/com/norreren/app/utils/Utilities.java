/*
 * A shared, stateless helper reached through getInstance, with static helpers for dates and
 * integers. The connectivity checks ask ConnectivityManager for the active network on every call.
 * shareSocial chooses either the Facebook dialog or an intent by SocialType. urlEncode
 * form-encodes with UTF-8, which the Facebook and upload urls rely on. getDateDiffrence and
 * calculateZoomLevel turn a time into display text and a distance into a map zoom.
 */
package com.norreren.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.norreren.app.models.SocialType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/*
 * Connectivity checks, sharing, encoding and date helpers shared by the screens.
 */
public class Utilities {

	private static Utilities _instance;

	public static synchronized Utilities getInstance() {
		if (_instance == null) {
			_instance = new Utilities();
		}
		return _instance;
	}

	public Utilities() {
	}

	/*
	 * true when the device has a connected network
	 */
	public boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/*
	 * true when the mobile data network is connected
	 */
	public boolean isOn3G(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A connected network of any other type, such as Wi-Fi, gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/*
	 * shares the text on a social network: the Facebook share dialog when the Facebook app is
	 * there (its web sharer otherwise), a tweet, or an email
	 */
	public void shareSocial(Activity activity, UiLifecycleHelper uiHelper, SocialType type, String title,
			String text, String url) {
		Intent intent = null;
		switch (type) {
		case FACEBOOK:
			// The native dialog is used only when a lifecycle helper is there to track its result.
			// Otherwise the web sharer opens, with the url form-encoded into
			// Constants.FB_SHARE_URL.
			if (uiHelper != null && FacebookDialog.canPresentShareDialog(activity,
					FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(activity).setName(title)
						.setDescription(text).setLink(url).build();
				// Tracking the pending call lets uiHelper match the dialog's result when the
				// activity receives it.
				uiHelper.trackPendingDialogCall(shareDialog.present());
			} else {
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(String.format(Constants.FB_SHARE_URL, urlEncode(url))));
			}
			break;
		case TWITTER:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + text));
			break;
		case EMAIL:
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("message/rfc822");
			email.putExtra(Intent.EXTRA_SUBJECT, title);
			email.putExtra(Intent.EXTRA_TEXT, text);
			// With the message/rfc822 type, the chooser offers mail apps and takes the subject as
			// its title.
			intent = Intent.createChooser(email, title);
			break;
		}
		// The native Facebook path leaves intent null, so nothing else is started.
		if (intent != null) {
			activity.startActivity(intent);
		}
	}

	/**
	 * Form encoding turns spaces into + and other reserved characters into %XX escapes.
	 */
	public String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public static Integer getSafeInteger(int value, Integer safeReturn) {
		return Integer.valueOf(value);
	}

	/*
	 * how long ago the date was, in its largest whole unit
	 */
	public static String getDateDiffrence(Date date) {
		// Each unit is truncated downward: 90 seconds gives 1 min ago and 45 days gives 1 month
		// ago. A future date gives negative seconds and so just now.
		long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (seconds < 60) {
			return "just now";
		}
		long minutes = seconds / 60;
		if (minutes < 60) {
			return minutes + (minutes == 1 ? " min ago" : " mins ago");
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return hours + (hours == 1 ? " hour ago" : " hours ago");
		}
		long days = hours / 24;
		if (days < 30) {
			return days + (days == 1 ? " day ago" : " days ago");
		}
		// A month counts as 30 days and a year as 365 days, so 400 days gives 13 months, falls
		// through, and returns 1 year ago.
		long months = days / 30;
		if (months < 12) {
			return months + (months == 1 ? " month ago" : " months ago");
		}
		long years = days / 365;
		return years + (years == 1 ? " year ago" : " years ago");
	}

	/*
	 * the map zoom level at which the given distance in meters spans the screen's width
	 */
	public int calculateZoomLevel(Activity activity, Float meters) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Starts from a fixed meters-per-pixel value for zoom 1 and halves it per level. Example:
		// a 1080-pixel wide screen and 1000 meters need 18 halvings, giving zoom 19.
		double metersPerPixel = 40075004d / 256d;
		int zoomLevel = 1;
		// The level never passes 21, however small the distance. meters is unboxed here, so it
		// must not be null.
		while (metersPerPixel * metrics.widthPixels > meters && zoomLevel < 21) {
			metersPerPixel /= 2;
			zoomLevel++;
		}
		return zoomLevel;
	}
}
