package com.norreren.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.norreren.app.R;
import com.norreren.app.managers.PoiApiManager;
import com.norreren.app.models.Poi;
import com.norreren.app.models.Review;
import com.norreren.app.notifications.HttpRequestNotification;
import com.norreren.app.notifications.PoiNotification;
import com.norreren.app.services.ObservingService;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.Injector;
import com.norreren.app.utils.StringUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Screen that show POI details, ex: reviews, images, etc.
 */
public class PoiDetailsActivity extends BaseFragmentActivity implements Observer {
	/**
	 * These views are bound by Views.inject in onCreate, so their ids must exist in the layout
	 * that initUI installs; otherwise the fields stay unbound.
	 */
	@InjectView(R.id.imgBreastFeedProf) ImageView imgBreastFeedProf;
	@InjectView(R.id.imgCleanFeedPumpRoom) ImageView imgCleanFeedPumpRoom;
	@InjectView(R.id.imgComfyPlace) ImageView imgComfyPlace;
	@InjectView(R.id.imgChangingTable) ImageView imgChangingTable;
	@InjectView(R.id.imgSink) ImageView imgSink;
	@InjectView(R.id.imgOutlet) ImageView imgOutlet;
	@InjectView(R.id.imgQualBreastSupport) ImageView imgQualBreastSupport;
	@InjectView(R.id.imgOffersHealthServices) ImageView imgOffersHealthServices;
	@InjectView(R.id.imgStars) ImageView imgStars;
	
	@InjectView(R.id.txtPoiTitle) TextView txtPoiTitle;
	@InjectView(R.id.txtVerified) TextView txtVerified;
	@InjectView(R.id.txtCost) TextView txtCost;
	@InjectView(R.id.txtAddress) TextView txtAddress;
	@InjectView(R.id.txtEmail) TextView txtEmail;
	@InjectView(R.id.txtWebsite) TextView txtWebsite;
	@InjectView(R.id.poiDetailsMap) MapView mapView;
	@InjectView(R.id.txtOther) TextView txtOther;
	@InjectView(R.id.txtAppointment) TextView txtAppointment;

	@InjectView(R.id.poiDetailsPanel) LinearLayout linearLayout;
	private final List<View> reviewRows = new ArrayList<View>();

	private GoogleMap map;
	private Poi poi;

	/**
	 * Id handled by onCreateDialog and dismissed by taskDone; no other id builds a dialog.
	 */
	public final int DIALOG_LOADING = 1;

	/**
	 * Do some task
	 */
	private Runnable doSomeTask = new Runnable() {
		// Blocks its thread for 1800 ms, so it must run off the UI thread; only the follow-up is
		// posted back to the UI thread.
		public void run() {
			try {
				Thread.sleep(1800);
			} catch (InterruptedException e) {

			}
			// On completion handler 
			runOnUiThread(taskDone);
		}
	}; 
	/**
	 * When the task is done
	 */
	private Runnable taskDone = new Runnable() {
		public void run() {
			// dismissDialog touches the window, which is why taskDone reaches it through
			// runOnUiThread.
			dismissDialog(DIALOG_LOADING);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The content view must be set before Views.inject, because injection looks the views up
		// in it.
		initUI();

		Views.inject(this);
		Injector.inject(this);

		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			// Without a "poi" extra the screen keeps the app name as title and skips all map and
			// detail setup.
			poi = (Poi)bundle.get("poi");

			if (poi != null) {
				actionBar.setTitle(poi.getSubtitle());

				// MapView needs onCreate forwarded before getMap; the other lifecycle callbacks
				// below keep forwarding the rest.
				mapView.onCreate(savedInstanceState);
				MapsInitializer.initialize(this);
				map = mapView.getMap();
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				map.getUiSettings().setZoomControlsEnabled(false);
				// Zoom controls and gestures are off, so the map is a fixed preview of the
				// location.
				map.getUiSettings().setAllGesturesEnabled(false);

				txtPoiTitle.setText(poi.getTitle());
				if (poi.isVerified()) {
					txtVerified.setText(getString(R.string.s_txt_verified));	
					txtVerified.setTextColor(getResources().getColor(R.color.green));	
				}
				else {
					txtVerified.setText(getString(R.string.s_txt_notverified));
					txtVerified.setTextColor(getResources().getColor(R.color.red));
				}
								
				Geocoder geocoder = new Geocoder(this, Locale.getDefault());
				
				if (geocoder != null) {
					try {                
						// Asks for at most one result; an empty list leaves the address text as
						// the layout set it.
						List<Address> addresses = geocoder.getFromLocation(poi.getLatitude(), poi.getLongitude(), 1);
						
						if (addresses != null && addresses.size() > 0) {
							txtAddress.setText(addresses.get(0).getAddressLine(1));
						}
						
						
					} catch (IOException e) {
						e.printStackTrace();
					} 
				}
				

				txtAppointment.setText(poi.getAvailability());
				txtOther.setText(poi.getHealthServices());
				txtEmail.setText(poi.getEmail());
				txtWebsite.setText(poi.getWebsite());

				showServices(poi);
				showRatingImg(poi.getRating());
				showCost(poi.getCost());

				LatLng latLng = new LatLng(poi.getLatitude(), poi.getLongitude());
				// Centres on the POI at zoom level 6.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6));

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View viewTitle = inflater.inflate(R.layout.title_comments, null, false);
				// The comments header is appended after the details, so reviews added in update
				// land below it.
				linearLayout.addView(viewTitle);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch(id) {
		case DIALOG_LOADING:
			// Translucent, title-less dialog showing the custom progress layout. Cancelling only
			// closes it, since the cancel listener does nothing.
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress); 
			dialog.setCancelable(true);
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
	@Override
	protected void onStart() {
		super.onStart();

		if (poi != null) {
			PoiApiManager poiApiManager = new PoiApiManager(this);
			// Runs on every start, so the reviews are requested again each time the screen becomes
			// visible. Results arrive later through update.
			poiApiManager.getReviews(poi.getId().toString());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Home toggles the drawer; every item returns true, so no menu selection falls through
			// to other handlers.
			mMenuDrawer.toggleMenu();
			break;
		}

		return true;

	}


	/**
	 * Show the sub services
	 * @param poi Point of Interest
	 */
	private void showServices(Poi poi) {



		// Every indicator is always set: smile when the flag is true, sad when it is false.
		if (poi.isBreastFriendly()) {
			imgBreastFeedProf.setImageDrawable(getResources().getDrawable(R.drawable.smile));
		}
		else {
			imgBreastFeedProf.setImageDrawable(getResources().getDrawable(R.drawable.sad));
		}

		if (poi.isCleanFeedPumpRoom()) {
			imgCleanFeedPumpRoom.setImageDrawable(getResources().getDrawable(R.drawable.smile));
		}
		else {
			imgCleanFeedPumpRoom.setImageDrawable(getResources().getDrawable(R.drawable.sad));
		}

		if (poi.isComfort()) {
			imgComfyPlace.setImageDrawable(getResources().getDrawable(R.drawable.smile));
		}
		else {
			imgComfyPlace.setImageDrawable(getResources().getDrawable(R.drawable.sad));
		}
		if (poi.isComfort()) {
			imgComfyPlace.setImageDrawable(getResources().getDrawable(R.drawable.smile));
		}
		else {
			imgComfyPlace.setImageDrawable(getResources().getDrawable(R.drawable.sad));
		}
		if (poi.isChangingTable()) {
			imgChangingTable.setImageDrawable(getResources().getDrawable(R.drawable.smile));
		}
		else {
			imgChangingTable.setImageDrawable(getResources().getDrawable(R.drawable.sad));
		}

		if (poi.isSink()) {
			imgSink.setImageDrawable(getResources().getDrawable(R.drawable.smile));
		}
		else {
			imgSink.setImageDrawable(getResources().getDrawable(R.drawable.sad));
		}

		if (poi.isOutlet()) {
			imgOutlet.setImageDrawable(getResources().getDrawable(R.drawable.smile));
		}
		else {
			imgOutlet.setImageDrawable(getResources().getDrawable(R.drawable.sad));
		}

		if (poi.isQualityBreastSupport()) {
			imgQualBreastSupport.setImageDrawable(getResources().getDrawable(R.drawable.smile));
		}
		else {
			imgQualBreastSupport.setImageDrawable(getResources().getDrawable(R.drawable.sad));
		}

		if (poi.isOther()) {
			imgOffersHealthServices.setImageDrawable(getResources().getDrawable(R.drawable.smile));
		}
		else {
			imgOffersHealthServices.setImageDrawable(getResources().getDrawable(R.drawable.sad));
		}
	}

	/**
	 * Show the stars images depending on the rating
	 * @param rating Rating
	 */
	private void showRatingImg(int rating) {
		Drawable imgStarsDraw;

		// Only ratings 1 to 5 change the image; any other value leaves the current drawable.
		switch (rating) {
		case 1:
			imgStarsDraw = getResources().getDrawable(R.drawable.onestar);
			imgStars.setImageDrawable(imgStarsDraw);
			break;
		case 2:
			imgStarsDraw = getResources().getDrawable(R.drawable.twostars);
			imgStars.setImageDrawable(imgStarsDraw);
			break;
		case 3:
			imgStarsDraw = getResources().getDrawable(R.drawable.threestars);
			imgStars.setImageDrawable(imgStarsDraw);
			break;
		case 4:
			imgStarsDraw = getResources().getDrawable(R.drawable.fourstars);
			imgStars.setImageDrawable(imgStarsDraw);
			break;
		case 5:
			imgStarsDraw = getResources().getDrawable(R.drawable.fivestars);
			imgStars.setImageDrawable(imgStarsDraw);
			break;
		}
	}

	/**
	 * Show the cost of the facility
	 * @param cost Cost (0-3)
	 */
	private void showCost(int cost) {
		String sCostValue = null;
		
		// Only 0 to 3 map to a label. Any other cost passes null, and a TextView shows null as
		// empty text.
		switch (cost) {
		case 0:
			sCostValue = getResources().getString(R.string.s_txt_cost_free);
			break;
		case 1:
			sCostValue = getResources().getString(R.string.s_txt_cost_one);
			break;
		case 2:
			sCostValue = getResources().getString(R.string.s_txt_cost_two);
			break;
		case 3:
			sCostValue = getResources().getString(R.string.s_txt_cost_three);
			break;
		}
		
		txtCost.setText(sCostValue);

	}

	/**
	 * Init all UI components
	 */
	private void initUI() {
		// The layout is placed inside the menu drawer rather than set directly. The title stays
		// the app name until onCreate replaces it with the POI subtitle.
		mMenuDrawer.setContentView(R.layout.activity_poidetails);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.app_name));	
		}		
	}

	@Override
	public void update(Observable observable, Object data) {
		List<Review> reviews = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every notification registered in initObservers arrives here, and data is expected to be
		// an HttpRequestNotification.
		HttpRequestNotification requestNotification = (HttpRequestNotification)data;

		if (requestNotification.getRequestName().equals(PoiNotification.poiGetReviewsCompleted)) {

			if (requestNotification.getValues() != null) {

				if (requestNotification.getValues().get("reviews") != null) {

					// One item_review row per review, in place of an earlier fetch's rows; an empty
					// list adds no rows.
					reviews = (List<Review>) requestNotification.getValues().get("reviews");
					for (View old : reviewRows) {
						linearLayout.removeView(old);
					}
					reviewRows.clear();

					for (Review review : reviews) {
						View view = inflater.inflate(R.layout.item_review, null,false);
						TextView username = (TextView) view.findViewById(R.id.lvItemReviewUsername);
						TextView comment = (TextView) view.findViewById(R.id.lvItemReviewComment);
						TextView date = (TextView) view.findViewById(R.id.lvItemReviewDate);
						ImageView rating = (ImageView) view.findViewById(R.id.lvItemReviewRating);

						// The username is joined with "said: " using an empty separator, so any
						// spacing has to come from the username.
						username.setText(StringUtils.join("", new String[] { review.getUsername(), "said: " }));
						comment.setText(review.getComment());
						date.setText(review.getDate());
						rating.setImageDrawable(Review.getInstance().getRatingDrawable(this, review.getRating()));
						linearLayout.addView(view);
						reviewRows.add(view);
					}
				}
			}
		}
		else if (requestNotification.getRequestName().equals(PoiNotification.poiGetReviewsFail)) {
			// Failure notifications are expected to carry an "error" value. Fail shows an INFO
			// crouton, Bad an ALERT.
			Crouton.makeText(this, requestNotification.getValues().get("error").toString(), Style.INFO).show();
		}
		else if (requestNotification.getRequestName().equals(PoiNotification.poiGetReviewsBad)) {
			Crouton.makeText(this, requestNotification.getValues().get("error").toString(), Style.ALERT).show();
		}
		
		
		LayoutInflater formInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// For any notification, the form_reviews footer is removed and re-added at the end so it
		// stays below the newest review rows.
		RelativeLayout relativeLayout = (RelativeLayout) linearLayout.findViewById(R.id.formReviews);
		linearLayout.removeView(relativeLayout);
		View view = formInflater.inflate(R.layout.form_reviews, null,false);
		TextView tvAddComment = (TextView) view.findViewById(R.id.txtViewAddComment);
		TextView txtViewAll = (TextView) view.findViewById(R.id.txtViewAll);
		
		tvAddComment.setOnClickListener(this);
		
		// "View all" stays hidden unless a reviews list arrived in this notification; an empty
		// list still shows it.
		if (reviews == null) {
			txtViewAll.setVisibility(View.GONE);
		}
		else {
			txtViewAll.setOnClickListener(this);	
		}
		
		linearLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		// Handles the footer's two links, whose listeners were set to this activity in update.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.txtViewAll:
			Intent viewAllComments = new Intent(this, ViewAllActivity.class);
			// ViewAllActivity receives the POI id as a string under the "poiID" extra.
			viewAllComments.putExtra("poiID", poi.getId().toString());
			startActivity(viewAllComments);
			break;
		case R.id.txtViewAddComment:
			Intent addCommentAct = new Intent(this, AddCommentActivity.class);
			startActivity(addCommentAct);
			break;
		}
		
	}
	/* (non-Javadoc)
	 * @see com.norreren.app.ui.common.BaseFragmentActivity#initObservers()
	 */
	@Override
	public void initObservers() {
		super.initObservers();

		// Must stay in step with removeObservers so that no subscription outlives the activity.
		ObservingService.getInstance().addObserver(PoiNotification.poiGetReviews, this);
		ObservingService.getInstance().addObserver(PoiNotification.poiGetReviewsFail, this);
		ObservingService.getInstance().addObserver(PoiNotification.poiGetReviewsBad, this);
		ObservingService.getInstance().addObserver(PoiNotification.poiGetReviewsCompleted, this);
	}
	/* (non-Javadoc)
	 * @see com.norreren.app.ui.common.BaseFragmentActivity#removeObservers()
	 */
	@Override
	public void removeObservers() {
		super.removeObservers();

		ObservingService.getInstance().removeObserver(PoiNotification.poiGetReviews, this);
		ObservingService.getInstance().removeObserver(PoiNotification.poiGetReviewsFail, this);
		ObservingService.getInstance().removeObserver(PoiNotification.poiGetReviewsBad, this);
		ObservingService.getInstance().removeObserver(PoiNotification.poiGetReviewsCompleted, this);
	}
}
