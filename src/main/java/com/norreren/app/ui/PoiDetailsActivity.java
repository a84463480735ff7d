/*
 * Shows one Poi taken from the launching intent's extras under "poi". onCreate sets the drawer's
 * content layout, binds views, and fills the labels, the smile/sad service icons, the star image,
 * the cost text and a reverse-geocoded address. It also centres a non-interactive map on the
 * point. Each onStart asks PoiApiManager for that Poi's reviews. The reply arrives through update
 * as an HttpRequestNotification from ObservingService, and update swaps in fresh review rows and
 * rebuilds the review form. The MapView's lifecycle is forwarded from the activity callbacks.
 */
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
	 * Set by showServices to a smile image when the matching Poi flag is true and a sad image
	 * otherwise.
	 */
	@InjectView(R.id.imgBreastFeedProf) ImageView imgBreastFeedProf;
	@InjectView(R.id.imgCleanFeedPumpRoom) ImageView imgCleanFeedPumpRoom;
	@InjectView(R.id.imgComfyPlace) ImageView imgComfyPlace;
	@InjectView(R.id.imgChangingTable) ImageView imgChangingTable;
	@InjectView(R.id.imgSink) ImageView imgSink;
	@InjectView(R.id.imgOutlet) ImageView imgOutlet;
	@InjectView(R.id.imgQualBreastSupport) ImageView imgQualBreastSupport;
	@InjectView(R.id.imgOffersHealthServices) ImageView imgOffersHealthServices;
	/**
	 * Only ratings 1 to 5 change this image; any other value keeps whatever the layout shows.
	 */
	@InjectView(R.id.imgStars) ImageView imgStars;
	
	@InjectView(R.id.txtPoiTitle) TextView txtPoiTitle;
	@InjectView(R.id.txtVerified) TextView txtVerified;
	@InjectView(R.id.txtCost) TextView txtCost;
	@InjectView(R.id.txtAddress) TextView txtAddress;
	@InjectView(R.id.txtEmail) TextView txtEmail;
	@InjectView(R.id.txtWebsite) TextView txtWebsite;
	/**
	 * A MapView needs the activity lifecycle forwarded to it, which onResume, onPause, onDestroy
	 * and onLowMemory do; onCreate forwards only when a Poi was supplied.
	 */
	@InjectView(R.id.poiDetailsMap) MapView mapView;
	@InjectView(R.id.txtOther) TextView txtOther;
	@InjectView(R.id.txtAppointment) TextView txtAppointment;

	/**
	 * Holds, in order, the comment header added in onCreate, then the review rows and the review
	 * form added by update.
	 */
	@InjectView(R.id.poiDetailsPanel) LinearLayout linearLayout;
	/**
	 * Rows added by the last review reply, kept so the next reply removes exactly those rows
	 * before adding its own; only update touches it.
	 */
	private final List<View> reviewRows = new ArrayList<View>();

	/**
	 * Assigned only when a Poi is present in the extras.
	 */
	private GoogleMap map;
	/**
	 * Stays null when the intent has no extras or no "poi" entry; onStart then skips the review
	 * request.
	 */
	private Poi poi;

	/**
	 * Id handled by onCreateDialog and dismissed by taskDone.
	 */
	public final int DIALOG_LOADING = 1;

	/**
	 * Do some task
	 */
	private Runnable doSomeTask = new Runnable() {
		// Blocks whichever thread runs it for 1800 ms and then posts taskDone to the UI thread; an
		// interrupt ends the wait early and still posts.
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
			// Runs on the UI thread via runOnUiThread, which dialog dismissal requires.
			dismissDialog(DIALOG_LOADING);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout has to be in place before Views.inject, because the injector finds every
		// field's view by id in it.
		initUI();

		Views.inject(this);
		Injector.inject(this);

		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			// The extra must hold a Poi; an object of another type under "poi" throws
			// ClassCastException here.
			poi = (Poi)bundle.get("poi");

			if (poi != null) {
				// Replaces the app-name title set in initUI.
				actionBar.setTitle(poi.getSubtitle());

				// The saved state goes to the MapView before getMap is called.
				mapView.onCreate(savedInstanceState);
				MapsInitializer.initialize(this);
				map = mapView.getMap();
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				map.getUiSettings().setZoomControlsEnabled(false);
				// With zoom controls and gestures off, the map works as a fixed preview of the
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
						// A synchronous lookup on the UI thread that asks for at most one result.
						// getAddressLine(1) is the second line, so an address with fewer lines
						// sets the label to null, which shows as empty.
						List<Address> addresses = geocoder.getFromLocation(poi.getLatitude(), poi.getLongitude(), 1);
						
						if (addresses != null && addresses.size() > 0) {
							txtAddress.setText(addresses.get(0).getAddressLine(1));
						}
						
						
					} catch (IOException e) {
						// On a lookup failure the address label keeps its layout text.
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
				// Zoom level 6 frames a wide area around the point.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6));

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The header is inflated with no parent and then appended, so it sits above
				// everything update adds later.
				View viewTitle = inflater.inflate(R.layout.title_comments, null, false);
				linearLayout.addView(viewTitle);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DIALOG_LOADING yields a dialog; every other id returns null.
		Dialog dialog;

		switch(id) {
		case DIALOG_LOADING:
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress); 
			// The cancel listener does nothing, so back simply closes the progress dialog.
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
			// This runs on every start, so returning to the screen fetches the reviews again;
			// update clears the earlier rows to keep them from doubling.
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

		// The home button toggles the drawer. The method returns true for every item, so no menu
		// selection reaches the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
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



		// Each Poi flag maps to its own image view; isOther drives the health-services icon.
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

		// No case matches 0 or values above 5, so those leave imgStars unchanged.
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
		
		// A cost outside 0 to 3 leaves sCostValue null, which clears the label; for example, cost
		// 4 shows an empty cost.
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
		// The layout goes into the menu drawer rather than straight into the window, and the title
		// is set only when the base has provided an action bar.
		mMenuDrawer.setContentView(R.layout.activity_poidetails);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.app_name));	
		}		
	}

	@Override
	public void update(Observable observable, Object data) {
		// The observers are registered under four names, but only the completed, fail and bad
		// names have branches. A plain poiGetReviews notification only rebuilds the form. data
		// must be an HttpRequestNotification, or the cast throws.
		List<Review> reviews = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		HttpRequestNotification requestNotification = (HttpRequestNotification)data;

		if (requestNotification.getRequestName().equals(PoiNotification.poiGetReviewsCompleted)) {

			if (requestNotification.getValues() != null) {

				if (requestNotification.getValues().get("reviews") != null) {

					// An unchecked cast: the "reviews" value is taken to be a list of Review.
					reviews = (List<Review>) requestNotification.getValues().get("reviews");
					// Drops the previous reply's rows so that a repeated fetch replaces them
					// instead of adding to them.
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

						// Joins the username and "said: " with an empty separator.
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
			// Both error branches read the "error" value; a failure shows in the INFO style, and a
			// bad reply in the ALERT style.
			Crouton.makeText(this, requestNotification.getValues().get("error").toString(), Style.INFO).show();
		}
		else if (requestNotification.getRequestName().equals(PoiNotification.poiGetReviewsBad)) {
			Crouton.makeText(this, requestNotification.getValues().get("error").toString(), Style.ALERT).show();
		}
		
		
		LayoutInflater formInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The form from an earlier reply is found by the formReviews id and removed. Re-adding it
		// keeps a single form, placed after the newest rows, for every notification.
		RelativeLayout relativeLayout = (RelativeLayout) linearLayout.findViewById(R.id.formReviews);
		linearLayout.removeView(relativeLayout);
		View view = formInflater.inflate(R.layout.form_reviews, null,false);
		TextView tvAddComment = (TextView) view.findViewById(R.id.txtViewAddComment);
		TextView txtViewAll = (TextView) view.findViewById(R.id.txtViewAll);
		
		tvAddComment.setOnClickListener(this);
		
		// reviews is set only by a completed reply with a list, so a failure hides "view all". An
		// empty list still shows it.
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
		// The base class handles the click first, then this switch handles the two form links.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.txtViewAll:
			Intent viewAllComments = new Intent(this, ViewAllActivity.class);
			// Passes the Poi id as a string under "poiID".
			viewAllComments.putExtra("poiID", poi.getId().toString());
			startActivity(viewAllComments);
			break;
		case R.id.txtViewAddComment:
			Intent addCommentAct = new Intent(this, AddCommentActivity.class);
			// Starts the comment screen with no extras.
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

		// Registers the same four names that removeObservers takes off, so the two lists must
		// change together.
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

		// Matches initObservers name for name.
		ObservingService.getInstance().removeObserver(PoiNotification.poiGetReviews, this);
		ObservingService.getInstance().removeObserver(PoiNotification.poiGetReviewsFail, this);
		ObservingService.getInstance().removeObserver(PoiNotification.poiGetReviewsBad, this);
		ObservingService.getInstance().removeObserver(PoiNotification.poiGetReviewsCompleted, this);
	}
}
