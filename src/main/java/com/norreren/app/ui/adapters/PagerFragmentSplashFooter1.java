/*
 * Renders one advert page of a pager from a list of AddModelFooter1 entries. The constructor
 * stores the list, a Context and the index, and onCreateView fills the title, description and
 * button text from the entry at that index. DownloadImage fetches the picture on a background
 * thread and sets it when done. A button click logs an analytics event through the shared tracker,
 * set up in onActivityCreated, and opens the entry's link in a browser.
 */
package com.norreren.app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norreren.app.R;
import com.norreren.app.models.AddModelFooter1;

import java.io.InputStream;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PagerFragmentSplashFooter1 extends Fragment {
	/**
	 * Index into the list; it must lie within its bounds, or every get below throws
	 * IndexOutOfBoundsException.
	 */
	private int position;
	private Context ctx;
	ArrayList<AddModelFooter1> productAutoScrollImageUrlFooter1New = new ArrayList<>();
	ImageView imageView;
	TextView tvFooter2Title,tvFooter2Desc,footer2Button;
	/**
	 * Static, so all instances share one analytics object and tracker, and each onActivityCreated
	 * replaces them.
	 */
	public static GoogleAnalytics analytics;
	public static Tracker tracker;

	public PagerFragmentSplashFooter1(ArrayList<AddModelFooter1> productAutoScrollImageUrlFooter1New, Context c, int pos) {
		this.productAutoScrollImageUrlFooter1New = productAutoScrollImageUrlFooter1New;
		this.position = pos;
		this.ctx = c;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		analytics = GoogleAnalytics.getInstance(ctx);
		// Hits are held locally and sent every 1800 seconds, that is every half hour.
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker("UA-00000000-0");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.footer_2_add_item, container, false);
		imageView = (ImageView) rootView.findViewById(R.id.ivFooter2);
		imageView.setScaleType(ScaleType.FIT_XY);
		tvFooter2Title = (TextView) rootView.findViewById(R.id.tvFooter2Title);
		tvFooter2Desc = (TextView) rootView.findViewById(R.id.tvFooter2Desc);
		footer2Button = (TextView) rootView.findViewById(R.id.footer2Button);
		// The three texts come from the same entry that the click handler and the image download
		// use.
		tvFooter2Title.setText(productAutoScrollImageUrlFooter1New.get(position).getFooter1Title());
		tvFooter2Desc.setText(productAutoScrollImageUrlFooter1New.get(position).getFotter1Description());
		footer2Button.setText(productAutoScrollImageUrlFooter1New.get(position).getButtenText());

		// onActivityCreated runs after onCreateView, so tracker is set before the user can click
		// this button.
		footer2Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tracker.setScreenName("Home Screen");
				// The event's label is the entry's title, so clicks can be told apart per advert.
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Android_Home_footer1")
						.setAction("click")
						.setLabel(productAutoScrollImageUrlFooter1New.get(position).getFooter1Title())
						.build());

				String url = productAutoScrollImageUrlFooter1New.get(position).getAddUrlFooter1();

				// prepend a scheme when the url has none
				if (!url.startsWith("https://") && !url.startsWith("http://")){
					url = "http://" + url;
				}

				// An ACTION_VIEW intent with an http or https URI lets the device's browser open
				// the page.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);

			}
		});

		String url = productAutoScrollImageUrlFooter1New.get(position).getImageUrl();
		// Starts the download now; the returned view shows no picture until onPostExecute sets it.
		new DownloadImage().execute(url);

		return rootView;
	}

	private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... URL) {
			// Only the first argument is used.
			String imageURL = URL[0];

			Bitmap bitmap = null;
			try {
				// Download Image from URL
				Log.e("imageURL", imageURL.replace(" ", ""));
				// Spaces become %20 so the URL can be opened, while the logged copy above has them
				// removed, so the log and the request differ for addresses with spaces.
				InputStream input = new java.net.URL(imageURL.replace(" ", "%20")).openStream();
				// Decode Bitmap
				bitmap = BitmapFactory.decodeStream(input);
			} catch (Exception e) {
				// Any failure, network or decode, leaves bitmap null.
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result clears the image view, so a failed download shows an empty picture
			// rather than an error.
			imageView.setImageBitmap(result);
		}
	}

}
