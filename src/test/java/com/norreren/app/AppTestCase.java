/*
 * Base for the Robolectric tests. Before each test it gives AsyncTasks a fresh single-thread
 * executor, starts a new WebServiceStandIn on the port that start returns, and routes http and
 * https through it with the JVM proxy properties, so the app's own hosts reach it unchanged. It
 * also gives the device a current GPS fix. After each test it stops the service and clears shared
 * state, so no test sees another's leftovers. The helpers act on screens and wait for background
 * results through waitFor, which keeps the main looper running.
 */
package com.norreren.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norreren.app.managers.SessionManager;
import com.norreren.app.services.ObservingService;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebServiceStandIn;

/**
 * Runs each test against a new web-service stand-in: every host of the app reaches it through
 * the proxy settings, and the device stands in Portland.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * A new instance for each test; tests read and seed its stored records through service.data.
	 */
	protected WebServiceStandIn service;
	/** this test's own queue for the app's background tasks, so that none left by another test holds it up */
	private ExecutorService tasks;

	@Before
	public void startService() throws Exception {
		tasks = Executors.newSingleThreadExecutor();
		// The app's AsyncTasks run on this executor, so they make progress in real time while
		// waitFor runs the main looper.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		service = new WebServiceStandIn();
		String port = String.valueOf(service.start(0));
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", port);
		}
		LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(45.5152);
		here.setLongitude(-122.6784);
		// The current time makes this the newest fix, so GPSTracker picks it over any network fix.
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@After
	public void stopService() throws Exception {
		// shutdownNow interrupts tasks still running, so a slow request cannot finish into the
		// next test.
		service.stop();
		tasks.shutdownNow();
		de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
		// ObservingService keeps a static instance, which is reset to null so the next test builds
		// its own.
		Field instance = ObservingService.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** the web service can't be reached from here on */
	protected static void offline() {
		// Connections to port 1 are refused, so each request fails as if there were no network.
		// The next test's setup restores the port.
		System.setProperty("http.proxyPort", "1");
		System.setProperty("https.proxyPort", "1");
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is 15 seconds of real time.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Idling runs the work that background tasks posted to the main thread, such as their
			// results.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			// SystemClock.sleep advances Robolectric's clock so delayed main-thread messages come
			// due, and Thread.sleep gives background threads real time.
			SystemClock.sleep(10);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last check after the deadline lets a late success pass; otherwise the test fails and
		// names what it waited for.
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup takes the activity through create, start and resume and makes it visible, as a
		// real launch would.
		return controller.setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(context(), type));
	}

	/** the next activity that this one started, waiting for it */
	protected static Intent next(final Activity activity) {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so successive calls give
		// successive screens. The array carries the value out of the lambda.
		waitFor("an activity to start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	protected static Intent nextFromApp() {
		final Intent[] started = new Intent[1];
		// Activities started from the application context are recorded on the application's
		// shadow, not on any activity's.
		waitFor("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		return started[0];
	}

	/** the texts that the view shows, one line each */
	protected static String texts(View view) {
		StringBuilder all = new StringBuilder();
		// A view that is not visible, and everything under it, contributes nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Empty texts are skipped so they add no blank lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	protected static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** logs in as a user that the stand-in knows, as the login screen would */
	protected static void session(String id, String name, String type) {
		// The id is parsed as a long, so it must be numeric.
		new SessionManager(context()).createLoginSession(Long.valueOf(id), name, type);
		com.norreren.app.utils.PreferenceConnector.writeString(context(), "LOGIN_USERID", id);
		com.norreren.app.utils.PreferenceConnector.writeString(context(), "LOGIN_USERTYPE", type);
		com.norreren.app.utils.PreferenceConnector.writeString(context(), "LOGIN_USERNAME", name);
	}

	/** signs a user up with the stand-in, as the sign-up screens send it; returns the new id */
	protected static String signUp(String kind, String name) throws Exception {
		// User accounts post to register2.php and others to registerpro2.php, with the password
		// secret. The first name is the user name with its first letter capitalized. The new id is
		// read from the answer's userid, and a missing one throws JSONException.
		return post(kind.equals("user") ? "register2.php" : "registerpro2.php", "username", name, "email",
				name + "@example.com", "password", "secret", "firstname", name.substring(0, 1).toUpperCase() + name.substring(1),
				"surname", "Smith", "numberchildren", "05/06/2026", "location", "Portland", "main_service",
				"lactation_consultant", "contact_no", "503-555-0199", "ibclc", "1").getString("userid");
	}

	/** a user that signed up and logged in */
	protected static String loggedIn(String kind, String name) throws Exception {
		// Writes the session directly, so the test starts logged in without going through the
		// login screen.
		String id = signUp(kind, name);
		session(id, name, kind);
		return id;
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread before the test goes on.
		ShadowLooper.idleMainLooper();
	}

	/** chooses an item of the screen's options menu, as a tap on the action bar does */
	protected static void menu(Activity activity, int id) {
		// The menu is filled by the activity's own onCreatePanelMenu, so the item exists only if
		// the screen creates it.
		android.view.Menu options = new org.robolectric.fakes.RoboMenu(activity);
		activity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, options);
		activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, options.findItem(id));
		ShadowLooper.idleMainLooper();
	}

	/** the dialog on top that holds the view */
	protected static android.app.Dialog dialogWith(int id) {
		android.app.Dialog found = null;
		// When several showing dialogs hold the view, the last shown wins; null means none does.
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(id) != null) {
				found = dialog;
			}
		}
		return found;
	}

	protected static String screen(Intent intent) {
		// Only an explicit intent has a component; for others this throws a NullPointerException.
		return intent.getComponent().getClassName();
	}

	protected static void answer(android.app.AlertDialog dialog) {
		// The positive button's listener runs, and then the looper is idled so the work it posts
		// is done.
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static android.widget.ListAdapter listed(Activity activity, int list) {
		return ((android.widget.ListView) activity.findViewById(list)).getAdapter();
	}

	/** a row of the list, made by its adapter as the list makes it */
	protected static View row(Activity activity, int list, int position) {
		android.widget.ListView view = (android.widget.ListView) activity.findViewById(list);
		// The row is built with no view to reuse and the list as its parent.
		return view.getAdapter().getView(position, null, view);
	}

	protected static void waitForRows(Activity activity, int list, int rows) {
		// Waits for an exact count, so a list that grows past it never satisfies the wait.
		waitFor(rows + " rows", () -> listed(activity, list) != null && listed(activity, list).getCount() == rows);
	}

	/** picks an item of the drop-down that the view opens */
	protected static void choose(View opener, int item) {
		opener.performClick();
		// The drop-down's content is taken from the latest popup window and must be a ListView.
		android.widget.ListView items = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView();
		View row = items.getAdapter().getView(item, null, items);
		// A row without its own click handler returns false, so the click is delivered through the
		// list's item listener instead.
		if (!row.performClick()) {
			items.performItemClick(row, item, item);
		}
		ShadowLooper.idleMainLooper();
	}

	/** answers the stand-in's form at the path as the app's own requests do */
	protected static org.json.JSONObject post(String path, String... pairs) throws Exception {
		java.util.List<org.apache.http.NameValuePair> params = new java.util.ArrayList<org.apache.http.NameValuePair>();
		// Pairs are read as name then value, and a trailing name without a value is ignored.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			params.add(new org.apache.http.message.BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		// The answer must parse as a JSON object, or the test fails with a JSONException.
		return new org.json.JSONObject(new com.norreren.app.managers.ServiceHandler().makeServiceCall(
				"http://www.appvendor.example/iosapp/android_webservices/" + path, 2, params));
	}
}
