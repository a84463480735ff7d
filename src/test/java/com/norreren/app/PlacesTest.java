/*
 * Exercises the map of places and a place's details, reviews and comments through the real
 * activities. Helpers read the fragment in content_frame, the map view's marker ImageViews and the
 * list adapter's count. The asked helper searches the log of request URLs held in
 * service.requests, so a test can prove which query a control sent. Tests click controls, wait for
 * asynchronous replies with waitFor, and then check the list, the markers, the log, service.data
 * or the next started intent.
 */
package com.norreren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norreren.app.models.Poi;
import com.norreren.app.ui.AddCommentActivity;
import com.norreren.app.ui.AddCommentMap;
import com.norreren.app.ui.CommentScreen;
import com.norreren.app.ui.EditScreen;
import com.norreren.app.ui.MainActivity;
import com.norreren.app.ui.MapPlacesFragment;
import com.norreren.app.ui.MomNavigationActivity;
import com.norreren.app.ui.PoiDetailsActivity;
import com.norreren.app.ui.ProfileActivity;
import com.norreren.app.ui.Resource_details1;
import com.norreren.app.ui.ScheduleAppoinment;
import com.norreren.app.ui.ViewAllActivity;
import com.norreren.app.ui.ViewAllCommentsAcivity;
import com.norreren.app.ui.Webview_map;
import com.norreren.app.utils.PreferenceConnector;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The map of places, a place's details, reviews and comments, against the web-service stand-in. */
public class PlacesTest extends AppTestCase {

	private static Fragment shown(MainActivity main) {
		// Runs pending UI work first so a fragment just replaced is committed before it is looked
		// up.
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static MapPlacesFragment map(MainActivity main) {
		return (MapPlacesFragment) shown(main);
	}

	/** the map view that the map fragment shows */
	private static ViewGroup mapView(MainActivity main) {
		// The map container's first child is the map view, whose ImageView children are the
		// markers.
		return (ViewGroup) ((ViewGroup) main.findViewById(R.id.map)).getChildAt(0);
	}

	private static ListView list(Fragment map) {
		return (ListView) map.getView().findViewById(R.id.lvListScreen);
	}

	private static int listed(Fragment map) {
		// Returns -1 while no adapter is set, so "not loaded yet" differs from an empty list.
		return list(map).getAdapter() == null ? -1 : list(map).getAdapter().getCount();
	}

	/** the marker views that the map lays out */
	private static int markers(MainActivity main) {
		ViewGroup view = mapView(main);
		int markers = 0;
		for (int i = 0; i < view.getChildCount(); i++) {
			// Only ImageView children count, so other views the map adds are left out.
			markers += view.getChildAt(i) instanceof ImageView ? 1 : 0;
		}
		return markers;
	}

	private boolean asked(String request) {
		// Locked because requests may be logged from other threads while the test reads; a request
		// matches if its URL contains the given text.
		synchronized (service.requests) {
			for (String seen : service.requests) {
				if (seen.contains(request)) {
					return true;
				}
			}
			return false;
		}
	}

	@Test
	public void kindOfPlaceShowsItsPlacesNearbyOnTheMapAndInTheList() throws Exception {
		MainActivity main = start(MainActivity.class);
		// Tapping the public places entry on the home fragment must swap in the map fragment read
		// just below.
		shown(main).getView().findViewById(R.id.publicplacefeed).performClick();
		MapPlacesFragment map = map(main);
		waitFor("two public places", () -> listed(map) == 2 && markers(main) == 2);
		assertTrue(asked("main_service=Public_places"));
		View dated = null;
		int undated = -1;
		// Finds one place with a time and one without, then binds the undated position into the
		// dated row's view. The recycled view must come back with an empty time.
		for (int i = 0; i < 2; i++) {
			View place = list(map).getAdapter().getView(i, null, list(map));
			if (((TextView) place.findViewById(R.id.tvListTime)).length() > 0) {
				dated = place;
			} else {
				undated = i;
			}
		}
		View recycled = list(map).getAdapter().getView(undated, dated, list(map));
		assertEquals("", ((TextView) recycled.findViewById(R.id.tvListTime)).getText().toString());

		// Choosing index 1 of the distance spinner must send distance=50, and index 0 of the
		// listings spinner must send listing=5.
		choose(map.getView().findViewById(R.id.tvListDistance), 1);
		waitFor("the 50-mile request", () -> asked("distance=50"));
		choose(map.getView().findViewById(R.id.listListings), 0);
		waitFor("the five-place request", () -> asked("listing=5"));
		// Clears the log, so asked() afterwards sees only the requests made after zooming.
		service.requests.clear();
		android.widget.ListAdapter shown = list(map).getAdapter();
		map.getView().findViewById(R.id.zoomin).performClick();
		// A new adapter instance shows the list was rebuilt from the new reply, not just redrawn.
		waitFor("the places again after zooming in", () -> asked("get_all_new.php") && list(map).getAdapter() != shown);
		assertEquals(listed(map), markers(main));

		ViewGroup mapView = mapView(main);
		// Clicks a marker and then the map view's last child, which must open the place's details.
		mapView.getChildAt(0).performClick();
		mapView.getChildAt(mapView.getChildCount() - 1).performClick();
		Intent details = next(main);
		assertEquals(Resource_details1.class.getName(), screen(details));
		assertTrue(service.data.place(details.getStringExtra("id_key")).getString("main_service").equals("Public_places"));
	}

	@Test
	public void professionalsMarkerOpensHerPublicProfile() throws Exception {
		String pro = signUp("professional", "drnell");
		// The consult flag makes the map ask for consultants and doctors, one of whom is the
		// professional just signed up.
		Intent consult = new Intent(context(), MainActivity.class).putExtra(MainActivity.CONSULT_A_BREASTEEDING_LAND_PAGE, true);
		MainActivity main = start(MainActivity.class, consult);
		MapPlacesFragment map = map(main);
		waitFor("the consultants and doctors", () -> listed(map) == 3);
		assertTrue(asked("main_service=Consultants,Doctors"));
		ViewGroup mapView = mapView(main);
		// Marker order is not fixed, so each of the three is tried until one opens
		// ProfileActivity.
		for (int i = 0; i < 3; i++) {
			mapView.getChildAt(i).performClick();
			mapView.getChildAt(mapView.getChildCount() - 1).performClick();
			Intent opened = next(main);
			if (opened.getComponent().getClassName().equals(ProfileActivity.class.getName())) {
				assertEquals(pro, opened.getStringExtra("userId"));
				assertTrue(opened.getBooleanExtra("fromResourceListingForPublic", false));
				return;
			}
		}
		throw new AssertionError("no marker opened the professional's profile");
	}

	@Test
	public void nearbySpotsSearchAndGlobalSearchFindPlaces() throws Exception {
		String pro = loggedIn("professional", "drolga");
		Intent nearby = new Intent(context(), MainActivity.class).putExtra(MainActivity.NEARBY_TASK_LAUNCH, true);
		MainActivity main = start(MainActivity.class, nearby);
		MapPlacesFragment map = map(main);
		waitFor("the nearby spots", () -> listed(map) >= 9);

		main.findViewById(R.id.ivSearch).performClick();
		type(main, R.id.etSearchMapResource, "milk bank");
		click(main, R.id.tvGoMap);
		// The search result is reported in an alert dialog whose message must match exactly,
		// including the double space.
		waitFor("the search", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "1  Record found".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertEquals(1, listed(map));

		type(main, R.id.etSearchMapResource, "seattle");
		// Index 1 of the resource spinner runs the global search and index 0 lists the user's own
		// resources; each must log its request and show one place.
		choose(main.findViewById(R.id.ivMapMyResource), 1);
		waitFor("the global search", () -> asked("globalSearch") && listed(map) == 1);

		choose(main.findViewById(R.id.ivMapMyResource), 0);
		waitFor("my resources", () -> asked("myResources") && listed(map) == 1);
		list(map).getAdapter().getView(0, null, list(map)).findViewById(R.id.ivPointListMap).performClick();
		Intent directions = next(main);
		assertEquals(MomNavigationActivity.class.getName(), screen(directions));
		MomNavigationActivity navigation = start(MomNavigationActivity.class, directions);
		click(navigation, R.id.tvNavigate);
		// The directions URL must start with fixed start coordinates written to six decimal
		// places.
		assertTrue(next(navigation).getData().toString().startsWith("http://maps.google.com/maps?saddr=45.515200,-122.678400"));
		// The professional's resource_id must equal the eleventh key of service.data.places, in
		// that map's iteration order.
		assertEquals(service.data.user(pro).getString("resource_id"), String.valueOf(service.data.places.keySet().toArray()[10]));
	}

	@Test
	public void noPlaceNearbyOffersTheWebSearch() {
		Location far = new Location(LocationManager.GPS_PROVIDER);
		far.setLatitude(10);
		far.setLongitude(10);
		// Puts the last known location far from every place, so the nearby search finds nothing.
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, far);
		Intent consult = new Intent(context(), MainActivity.class).putExtra(MainActivity.CONSULT_A_BREASTEEDING_LAND_PAGE, true);
		MainActivity main = start(MainActivity.class, consult);
		waitFor("the nothing-found dialog", () -> dialogWith(R.id.googleit) != null);
		dialogWith(R.id.googleit).findViewById(R.id.googleit).performClick();
		Intent search = next(main);
		assertEquals(Webview_map.class.getName(), screen(search));
		Webview_map web = start(Webview_map.class, search);
		assertTrue(shadowOf((WebView) web.findViewById(R.id.mapweb)).getLastLoadedUrl()
				.startsWith("https://www.google.com/search?q="));
	}

	/**
	 * Adds one review per rating to the place. Each review's comment reads "Rated n" and its user
	 * name is "mom" followed by n, so text checks can tell them apart. The place id is returned so
	 * the call can be used inline.
	 */
	private String reviewed(String place, int... ratings) throws Exception {
		for (int rating : ratings) {
			service.data.reviews.add(new JSONObject().put("id", String.valueOf(service.data.newId())).put("entryid", place)
					.put("entry_type", "Shop").put("comment", "Rated " + rating).put("rating", String.valueOf(rating))
					.put("username", "mom" + rating).put("date", "2026-12-01 10:00:00"));
		}
		return place;
	}

	@Test
	public void placeDetailsShowTheFirstReviewsAndTheOwnersActions() throws Exception {
		String id = loggedIn("user", "pia");
		PreferenceConnector.writeString(context(), "LOGIN_EMAIL", "pia@example.com");
		// Three reviews are seeded, but the details list must show only two of them.
		String place = reviewed("1003", 5, 3, 4);
		Resource_details1 details = start(Resource_details1.class, new Intent(context(), Resource_details1.class)
				.putExtra("id_key", place).putExtra("rating", 4));
		waitFor("the place", () -> texts(details).contains("Little Sprouts Baby Store") && texts(details).contains("3 reviews"));
		ListView list = (ListView) details.findViewById(R.id.details_list);
		// Header and footer views are counted by the adapter, so they are subtracted to count only
		// review rows.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		click(details, R.id.newButton);
		dialogWith(R.id.txtSubmitDesc).findViewById(R.id.txtSubmitDesc).performClick();
		// Confirming the claim dialog must make the logged-in user the place's owner_id.
		waitFor("the claim", () -> service.data.place(place).optString("owner_id").equals(id));
		click(details, R.id.imgCalender);
		assertEquals(ScheduleAppoinment.class.getName(), screen(next(details)));

		// Reopened without the rating extra; now that the user owns the place, its edit button
		// must become visible.
		Resource_details1 owned = start(Resource_details1.class, new Intent(context(), Resource_details1.class)
				.putExtra("id_key", place));
		waitFor("the owner's edit", () -> owned.findViewById(R.id.editButton) != null // the header comes with the reply
				&& owned.findViewById(R.id.editButton).getVisibility() == View.VISIBLE);
		click(owned, R.id.editButton);
		Intent edit = next(owned);
		assertEquals(EditScreen.class.getName(), screen(edit));
		EditScreen editor = start(EditScreen.class, edit);
		// The edit page URL must end with "?rid=r" followed by the place id.
		assertTrue(shadowOf((WebView) editor.findViewById(R.id.webViewEditScreen)).getLastLoadedUrl().endsWith("?rid=r" + place));
	}

	@Test
	public void reviewWithStarsShowsInThePlacesReviews() throws Exception {
		Intent write = new Intent(context(), CommentScreen.class).putExtra("Id_key", "1004").putExtra("Entry_type", "Doctors")
				.putExtra("Title", "Dr. Maya Lin, Pediatrics").putExtra("lengthStr", "0").putExtra("norreren_verified", "0");
		CommentScreen comment = start(CommentScreen.class, write);
		waitFor("the form", () -> comment.findViewById(R.id.tvCommentSubmit) != null);
		click(comment, R.id.checkFive);
		click(comment, R.id.checkFirst); // clears all five
		click(comment, R.id.tvCommentSubmit);
		// With no star set, submitting must be refused with the rating message before the comment
		// is checked.
		assertEquals("Please give rating!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(comment, R.id.checkFour);
		click(comment, R.id.tvCommentSubmit);
		// With a rating but no text, submitting must be refused with the comment message.
		assertEquals("You need to enter a desired Comment!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(comment, R.id.etCommentScreenNew, "Very kind doctor");
		click(comment, R.id.checkAnonymous);
		click(comment, R.id.tvCommentSubmit);
		// The place's rating must become "4.0" after the single four-star review.
		waitFor("the review", () -> service.data.rating("1004").equals("4.0"));

		ViewAllCommentsAcivity all = start(ViewAllCommentsAcivity.class, new Intent(context(), ViewAllCommentsAcivity.class)
				.putExtra("Id_key", "1004"));
		waitFor("the review in the list", () -> texts(all).contains("Very kind doctor"));
	}

	@Test
	public void allReviewsOfAPlaceAreListed() throws Exception {
		String place = reviewed("1005", 1, 2, 3, 4);
		ViewAllCommentsAcivity all = start(ViewAllCommentsAcivity.class, new Intent(context(), ViewAllCommentsAcivity.class)
				.putExtra("Id_key", place));
		// The adapter is null until the reviews load, so it is checked before its count is read.
		waitFor("four reviews", () -> ((ListView) all.findViewById(R.id.lvList)).getAdapter() != null
				&& ((ListView) all.findViewById(R.id.lvList)).getAdapter().getCount() == 4);
	}

	@Test
	public void commentPagesAndPointOfInterestShowTheirReviews() throws Exception {
		loggedIn("user", "quinn");
		PreferenceConnector.writeString(context(), "LOGIN_USERNAME", "quinn");
		AddCommentMap page = start(AddCommentMap.class, new Intent(context(), AddCommentMap.class).putExtra("Id_key", "1006")
				.putExtra("Entry_type", "Support_groups"));
		// The comment page URL is built from the stored user name, the place id and the entry
		// type.
		assertEquals("http://www.mobile-portal.example/iosapp/android_webservices/addcomment_pink.php?name=quinn&id=1006"
				+ "&type=Support_groups", shadowOf((WebView) page.findViewById(R.id.mapweb)).getLastLoadedUrl());
		AddCommentActivity pink = start(AddCommentActivity.class);
		assertTrue(shadowOf((WebView) pink.findViewById(R.id.wbvAddComment)).getLastLoadedUrl().endsWith("/addcomment_pink.php"));

		reviewed("1006", 5, 2);
		Poi poi = new Poi("Nursing Mothers Circle", "Weekly support group", -122.6853, 45.5142, "Support_groups",
				"1525 SW Park Ave, Portland", "", "", "Tuesdays 10am", "");
		// The id is set to match the reviews seeded for this place.
		poi.setId(1006L);
		// The controller is kept so the activity's lifecycle can be driven again below.
		ActivityController<PoiDetailsActivity> shown = Robolectric.buildActivity(PoiDetailsActivity.class,
				new Intent(context(), PoiDetailsActivity.class).putExtra("poi", poi)).setup();
		PoiDetailsActivity details = shown.get();
		waitFor("the reviews", () -> texts(details).contains("Rated 5") && texts(details).contains("Rated 2"));
		reviewed("1006", 4);
		// A pause, stop, restart and resume must reload the reviews so the newly added one
		// appears.
		shown.pause().stop().restart().resume();
		waitFor("the new review", () -> texts(details).contains("Rated 4"));
		// Splitting on "Rated 5" with a limit of -1 yields one more part than there are matches;
		// text with one match splits into 2 parts, and 2 - 1 = 1. This shows the reload replaced
		// the list rather than appending to it.
		assertEquals(1, texts(details).split("Rated 5", -1).length - 1);
		click(details, R.id.txtViewAll);
		Intent all = next(details);
		assertEquals(ViewAllActivity.class.getName(), screen(all));
		ViewAllActivity reviews = start(ViewAllActivity.class, all);
		// Each review in the full list is shown as the user name followed by " said:".
		waitFor("all ratings", () -> texts(reviews).contains("mom5 said:"));
	}
}
