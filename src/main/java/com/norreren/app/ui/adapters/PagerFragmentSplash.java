/*
 * Shows one advert from a paged list. The constructor picks the item at a given index and copies
 * its like state. onCreateView inflates the layout, starts the image download and wires the image
 * and like taps. onActivityCreated then sets up the static analytics tracker, paints the like icon
 * and counter, and wires sharing. onCreateView must run before onActivityCreated, because the
 * latter uses the views it finds, and every click handler reads the tracker assigned there. A like
 * tap updates the view at once and sends a GET through LikeUnlikeWebService; a logged-out user
 * gets the prompt from dialogScreen instead.
 */
package com.norreren.app.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norreren.app.R;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.AddModel;
import com.norreren.app.ui.LoginActivity;
import com.norreren.app.utils.PreferenceConnector;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class PagerFragmentSplash extends Fragment {
	/**
	 * Index into productAutoScrollImageUrlCenterNew used by every lookup in this class, so it must
	 * be within the list's range.
	 */
	private int position;
	private Context ctx;
	ArrayList<AddModel> productAutoScrollImageUrlCenterNew = new ArrayList<>();
	ImageView imageView;
	TextView textTryTheseProduct;
	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	TextView tvLikeCounter;
	ImageView likeImage, ivShare;

	/**
	 * Like state of this advert: isLikeStr is "0" when not liked and any other value when liked,
	 * and likeCounterStr holds the count as decimal text; each like tap changes both.
	 */
	String isLikeStr, likeCounterStr;
	/**
	 * Flag sent to the service on each tap: "1" to like, "0" to unlike.
	 */
	String like_ad;
	int likeCounterValue;
	String addId;
	String userId;

	/**
	 * Keeps the list by reference and copies the like flag, count and advert id of the item at
	 * pos; a pos outside the list makes get throw here.
	 */
	public PagerFragmentSplash(ArrayList<AddModel> productAutoScrollImageUrlCenterNew, Context c, int pos) {
		this.productAutoScrollImageUrlCenterNew = productAutoScrollImageUrlCenterNew;
		this.position = pos;
		this.ctx = c;
		this.isLikeStr = productAutoScrollImageUrlCenterNew.get(position).getIsLikeStr();
		this.likeCounterStr = productAutoScrollImageUrlCenterNew.get(position).getLikeCounter();
		this.addId = productAutoScrollImageUrlCenterNew.get(position).getAddId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The tracker is static, so each creation of this fragment replaces it for every instance,
		// and click handlers read whichever tracker was assigned last.
		analytics = GoogleAnalytics.getInstance(ctx);
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker("UA-00000000-0");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

		String valueCounter = productAutoScrollImageUrlCenterNew.get(position).getLikeCounter().toString();

		// Throws NumberFormatException unless the counter is plain decimal integer text.
		int likeCount = Integer.parseInt(valueCounter);

		if (isLikeStr.equalsIgnoreCase("0"))
		{
			likeImage.setBackgroundResource(R.drawable.like_no_likes2add);
		}
		else
		{
			likeImage.setBackgroundResource(R.drawable.likesadd);
		}
		// A count of zero or less leaves the counter text as the layout defines it.
		if (likeCount > 0)
		{
			tvLikeCounter.setText(productAutoScrollImageUrlCenterNew.get(position).getLikeCounter());
		}

		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tracker.setScreenName("Home Screen");
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Android_Home_center1")
						.setAction("Share")
						.setLabel(productAutoScrollImageUrlCenterNew.get(position).getCenterHeader())
						.build());

				// The subject carries the header and advert link and the body carries the image
				// URL; the chooser lets the user pick the sharing app.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Check out "+ productAutoScrollImageUrlCenterNew.get(position).getCenterHeader() +"\n"+ productAutoScrollImageUrlCenterNew.get(position).getAddUrl());
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out image "+productAutoScrollImageUrlCenterNew.get(position).getImageUrl());
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});

		productAutoScrollImageUrlCenterNew.get(position).getImageUrl();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.center_add_item, container, false);
		imageView = (ImageView) rootView.findViewById(R.id.imageCenterAdd);
		imageView.setTag(productAutoScrollImageUrlCenterNew.get(position).getImageUrl());
		imageView.setScaleType(ScaleType.FIT_XY);
		tvLikeCounter = (TextView) rootView.findViewById(R.id.likeCounter);
		likeImage = (ImageView) rootView.findViewById(R.id.likeImage);
		textTryTheseProduct = (TextView) rootView.findViewById(R.id.textTryTheseProduct);
		textTryTheseProduct.setText(productAutoScrollImageUrlCenterNew.get(position).getCenterHeader());
		ivShare = (ImageView) rootView.findViewById(R.id.ivShare);
		String url = productAutoScrollImageUrlCenterNew.get(position).getImageUrl().toString();
		// Empty when no user id is stored; the like request still includes it.
		userId = PreferenceConnector.readString(ctx, "LOGIN_USERID", "");
		// The download runs off the main thread, and imageView receives the bitmap when it
		// finishes.
		new DownloadImage().execute(url);

		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tracker.setScreenName("Home Screen");
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Android_Home_center1")
						.setAction("Click")
						.setLabel(productAutoScrollImageUrlCenterNew.get(position).getCenterHeader())
						.build());

				String url = productAutoScrollImageUrlCenterNew.get(position).getAddUrl();

				if (!url.startsWith("https://") && !url.startsWith("http://")) {
					url = "http://" + url;
				}
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);

			}
		});

		likeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (new SessionManager(ctx).isLoggedIn()) {


					tracker.setScreenName("Home Screen");
					tracker.send(new HitBuilders.EventBuilder()
							.setCategory("Android_Home_center1")
							.setAction("Like")
							.setLabel(productAutoScrollImageUrlCenterNew.get(position).getCenterHeader())
							.build());

					// The toggle works from the current text: not liked with count "4" becomes
					// liked with "5" and like_ad "1", and a second tap gives "4" and like_ad "0".
					// The view updates before the request is sent, and the reply is never checked.
					likeCounterValue = Integer.parseInt(likeCounterStr);
					if (isLikeStr.equalsIgnoreCase("0")) {

						like_ad = "1";
						likeCounterValue += 1;
						likeCounterStr = String.valueOf(likeCounterValue);
						tvLikeCounter.setText(likeCounterStr);

						likeImage.setBackgroundResource(R.drawable.likesadd);
						isLikeStr = "1";
					} else {
						like_ad = "0";
						likeCounterValue -= 1;
						likeCounterStr = String.valueOf(likeCounterValue);
						tvLikeCounter.setText(likeCounterStr);
						likeImage.setBackgroundResource(R.drawable.like_no_likes2add);
						isLikeStr = "0";
					}
					// The id, flag and user id are joined into the GET query as they are, with no
					// encoding.
					String url = "http://www.adservice.example/iosapp/android_webservices/advertise-webservice.php?methodName=likeUnlike&add_id="
							+ addId + "&like_ad=" + like_ad + "&userid=" + userId;

					new LikeUnlikeWebService().execute(url);
				} else {
					dialogScreen();
				}
			}
		});

		return rootView;
	}

	/**
	 * Writes the bitmap into the MediaStore images collection under the title "Title" and returns
	 * the Uri parsed from the string the insert gives back.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}
	public void dialogScreen() {

		// Builds a dialog with no title and a transparent window, so only the layout's own content
		// shows.
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.login_check_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (!dialog.isShowing()) {

			dialog.show();
			TextView btLoginDialog = (TextView) dialog.findViewById(R.id.btLoginDialog);
			TextView btNoThanks = (TextView) dialog.findViewById(R.id.btNoThanks);

			btLoginDialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes the prompt before opening LoginActivity.
					dialog.cancel();
					Intent intent = new Intent(ctx, LoginActivity.class);
					startActivity(intent);

				}
			});

			btNoThanks.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

		}
	}
	/**
	 * Sends the like or unlike GET given as the first parameter through ServiceHandler; the
	 * response string reaches onPostExecute, which does nothing with it.
	 */
	class LikeUnlikeWebService extends AsyncTask<String, Void, String> {
		JSONArray jsonArray;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {
			ServiceHandler jsonParser = new ServiceHandler();
			String json = jsonParser.makeServiceCall(params[0], ServiceHandler.GET);
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	/**
	 * Fetches and decodes the advert image off the main thread.
	 */
	private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... URL) {
			String imageURL = URL[0];

			Bitmap bitmap = null;

			// Spaces in the URL become %20 before the stream opens; any failure while opening or
			// decoding is printed and yields a null bitmap.
			try {
				// Download Image from URL
				InputStream input = new java.net.URL(imageURL.replace(" ", "%20")).openStream();

				// Decode Bitmap
				bitmap = BitmapFactory.decodeStream(input);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the main thread; a null result clears the image.
			imageView.setImageBitmap(result);
		}
	}

}
