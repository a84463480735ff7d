package com.norreren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.norreren.app.managers.SessionManager;
import com.norreren.app.ui.EditAddress;
import com.norreren.app.ui.EditAvailibility;
import com.norreren.app.ui.EditProfessionalProfile;
import com.norreren.app.ui.EditUserProfile;
import com.norreren.app.ui.ForgottenPasswordActivity;
import com.norreren.app.ui.LandPageActivity;
import com.norreren.app.ui.LoginActivity;
import com.norreren.app.ui.PaymentPreferences;
import com.norreren.app.ui.ProfileActivity;
import com.norreren.app.ui.RegisterActivity;
import com.norreren.app.ui.ScheduleAppoinment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Accounts and profiles, each job through its screen against the web-service stand-in. */
public class AccountTest extends AppTestCase {

	/**
	 * Profile data arrives from a background request, so this waits until the view tree shows the
	 * expected text before tests click on the screen.
	 */
	private static ProfileActivity profile(String shows) {
		ProfileActivity profile = start(ProfileActivity.class);
		waitFor(shows, () -> texts(profile).contains(shows));
		return profile;
	}

	@Test
	public void loginOpensTheProfile() throws Exception {
		// signUp always uses the password secret, so typing it here matches the stored account.
		String id = signUp("user", "anna");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edtLoginUsername, "anna");
		type(login, R.id.edtLoginPassword, "secret");
		click(login, R.id.btnLogin);
		// Login completes in the background, so the session is read only once SessionManager
		// reports one.
		waitFor("the session", () -> new SessionManager(context()).isLoggedIn());
		assertEquals(id, new SessionManager(context()).getUserDetails().get(SessionManager.KEY_USER_ID));
		assertEquals("user", new SessionManager(context()).getUserDetails().get(SessionManager.KEY_USER_TYPE));
		assertEquals(ProfileActivity.class.getName(), screen(next(login)));
	}

	@Test
	public void loginTellsAnEmptyFieldAndAWrongPassword() throws Exception {
		signUp("user", "anna");
		LoginActivity login = start(LoginActivity.class);
		// Both fields are empty on the first click, so the form error must show without any
		// request being needed.
		click(login, R.id.btnLogin);
		waitFor("the empty-field message", () -> texts(login).contains(login.getString(R.string.s_login_form_error)));
		type(login, R.id.edtLoginUsername, "anna");
		type(login, R.id.edtLoginPassword, "wrong");
		click(login, R.id.btnLogin);
		waitFor("the wrong-password message", () -> texts(login).contains("Invalid user name or password"));
		assertFalse(new SessionManager(context()).isLoggedIn());
		// Once requests cannot reach the service, the screen shows its own failure string instead
		// of a server message.
		offline();
		type(login, R.id.edtLoginPassword, "secret");
		click(login, R.id.btnLogin);
		waitFor("the failed-login message", () -> texts(login).contains(login.getString(R.string.s_login_error)));
		assertFalse(new SessionManager(context()).isLoggedIn());
		// The sign-up link must open RegisterActivity.
		click(login, R.id.tvLoginSignUp);
		assertEquals(RegisterActivity.class.getName(), screen(next(login)));
	}

	@Test
	public void momSignsUpAndLandsLoggedInOnHerProfile() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.txtRegMomUsername, "cleo");
		type(register, R.id.txtRegMomEmail, "cleo@example.com");
		type(register, R.id.txtRegMomPassword, "pw1");
		// The confirmation differs from the password, so the first submit must stop at the
		// mismatch message.
		type(register, R.id.txtRegMomConfirmPassword, "pw2");
		type(register, R.id.txtRegMomFirstName, "Cleo");
		type(register, R.id.txtRegMomLastName, "Ray");
		type(register, R.id.txtRegMomBabyBirth, "03/04/2026");
		click(register, R.id.btnMomRegister);
		waitFor("the password mismatch", () -> texts(register).contains(register.getString(R.string.s_register_pass_error)));
		type(register, R.id.txtRegMomConfirmPassword, "pw1");
		// After the confirmation is corrected, sign-up logs in without a separate login.
		click(register, R.id.btnMomRegister);
		waitFor("the session", () -> new SessionManager(context()).isLoggedIn());
		assertEquals(ProfileActivity.class.getName(), screen(next(register)));
		// The birth date typed in the baby field is stored under number_children; userByName looks
		// the account up by the latchname field.
		assertEquals("03/04/2026", service.data.userByName("latchname", "cleo").optString("number_children"));
	}

	@Test
	public void professionalSignsUpWithHerPlace() throws Exception {
		RegisterActivity register = start(RegisterActivity.class);
		String[][] fields = { { "txtRegProfUsername", "drlee" }, { "txtRegProfEmail", "lee@example.com" },
				{ "txtRegProfPassword", "pw" }, { "txtConfirmRegPassword", "pw" }, { "txtRegProfFirstName", "Lee" },
				{ "txtRegProfLastName", "Park" }, { "txtRegProfLicence", "L-9" }, { "txtRegProfTextothernew", "Doula" },
				{ "yearExDocReg", "8" }, { "addressRegDoc", "12 Oak St, Portland" }, { "contNumberRegDoc", "503-555-0100" },
				{ "aboutMeRegDoc", "Helping moms" }, { "favoriteThingRegDoc", "Bonding" } };
		// Field ids are given as resource names and resolved with getIdentifier, which keeps the
		// long list in one table.
		for (String[] field : fields) {
			type(register, register.getResources().getIdentifier(field[0], "id", register.getPackageName()), field[1]);
		}
		// The type and practice fields open item pickers. Items 0 and 2 are chosen, and the stored
		// place is expected to read Consultants as its main service.
		click(register, R.id.txtRegDocType);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(register, R.id.txtRegDocPractice);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Only the IBCLC box is ticked, so ibclc is stored as 1 and np as 0 below.
		click(register, R.id.chkRegProfIbclc);
		click(register, R.id.btnProfRegister);
		// Professional sign-up ends with a welcome alert; its message must contain registered
		// before OK is pressed.
		waitFor("the welcome", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("registered"));
		answer(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("professional", new SessionManager(context()).getUserDetails().get(SessionManager.KEY_USER_TYPE));
		JSONObject lee = service.data.userByName("latchname", "drlee");
		assertEquals("L-9", lee.getString("license"));
		assertEquals("1", lee.getString("ibclc"));
		assertEquals("0", lee.getString("np"));
		// The professional's record links to her place through resource_id, and the place's title
		// is her first and last names joined by a space.
		JSONObject place = service.data.place(lee.getString("resource_id"));
		assertEquals("Consultants", place.getString("main_service"));
		assertEquals("Lee Park", place.getString("title"));
	}

	@Test
	public void forgottenPasswordIsSentToAKnownEmail() throws Exception {
		// signUp gives the account the email address built from its name, so that address counts
		// as known and another does not.
		signUp("user", "dana");
		ForgottenPasswordActivity forgot = start(ForgottenPasswordActivity.class);
		type(forgot, R.id.edtForgotEmail, "dana@example.com");
		click(forgot, R.id.btnForgotSend);
		waitFor("the answer", () -> texts(forgot).contains("Your password has been sent to your email"));
		// The same screen is reused, so the second answer must replace the first in its texts.
		type(forgot, R.id.edtForgotEmail, "stranger@example.com");
		click(forgot, R.id.btnForgotSend);
		waitFor("the unknown email", () -> texts(forgot).contains("No account has this email"));
	}

	/** a picture chosen from the gallery for the view's picture */
	private static void galleryPicture(Activity activity, int pictureView) throws Exception {
		// Gallery.add supplies the uri that the result intent carries. The click opens the source
		// picker, where item 1 is taken as the gallery. The captured start-for-result intent is
		// then answered with RESULT_OK, as the gallery app would answer it.
		Intent picked = new Intent().setData(Gallery.add(activity));
		click(activity, pictureView);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, picked);
	}

	@Test
	public void momProfileShowsHerDataAndTakesNewPictures() throws Exception {
		String id = loggedIn("user", "emma");
		// An emptied number_children leaves the header with the capitalized first name, then " & "
		// and nothing after it.
		service.data.user(id).put("number_children", "");
		ProfileActivity profile = profile("emma");
		assertTrue(texts(profile).contains("Emma & "));
		galleryPicture(profile, R.id.ivMotherProfile);
		waitFor("the profile picture", () -> service.data.user(id).optString("profileURL").startsWith("profile_"));
		galleryPicture(profile, R.id.babyImageProfile);
		waitFor("the baby picture", () -> service.data.user(id).optString("baby_image").contains("/baby_"));
		assertNotNull(service.data.images.get(service.data.user(id).optString("profileURL")));
	}

	@Test
	public void professionalProfileShowsHerServices() throws Exception {
		loggedIn("professional", "drfox");
		ProfileActivity profile = profile("drfox");
		// signUp always sends ibclc 1, so a professional's profile lists IBCLC.
		assertTrue(texts(profile).contains("IBCLC"));
		// The full name is the capitalized user name followed by the surname Smith that signUp
		// sends.
		assertEquals("Drfox Smith", ((TextView) profile.findViewById(R.id.tvFirstNamePProfile)).getText().toString());
	}

	@Test
	public void publicProfileOffersBookingAndChat() throws Exception {
		String pro = signUp("professional", "drgray");
		loggedIn("user", "fay");
		// These extras open the profile as a visitor sees it: the professional's id, her type and
		// her place id under id_key.
		Intent intent = new Intent(context(), ProfileActivity.class).putExtra("fromResourceListingForPublic", true)
				.putExtra("userId", pro).putExtra("userType", "professional")
				.putExtra("id_key", service.data.user(pro).getString("resource_id"));
		ProfileActivity profile = start(ProfileActivity.class, intent);
		waitFor("her name", () -> texts(profile).contains("drgray"));
		// A visitor must not be offered the owner's payment preferences.
		assertFalse(texts(profile).contains("Payment preferences"));
		click(profile, R.id.calProfProfile);
		Intent booking = next(profile);
		assertEquals(ScheduleAppoinment.class.getName(), screen(booking));
		// The booking screen receives the place id under Id_key, with a capital I, unlike the
		// id_key extra passed in.
		assertEquals(service.data.user(pro).getString("resource_id"), booking.getStringExtra("Id_key"));
	}

	@Test
	public void editedMomProfileShowsOnTheProfile() throws Exception {
		String id = loggedIn("user", "gina");
		ProfileActivity profile = profile("gina");
		// menu fills a fake options menu from the screen itself and then selects the edit item.
		menu(profile, R.id.profile_edit);
		Intent edit = next(profile);
		assertEquals(EditUserProfile.class.getName(), screen(edit));
		EditUserProfile editor = start(EditUserProfile.class, edit);
		// The editor must open filled with the stored first name, which signUp capitalized.
		assertEquals("Gina", ((TextView) editor.findViewById(R.id.edtFirstNameMom)).getText().toString());
		type(editor, R.id.edtFirstNameMom, "Georgina");
		type(editor, R.id.edtBabyNameMom, "Milo");
		click(editor, R.id.btnSaveMom);
		// Saving shows an alert, and pressing its OK button returns to the profile.
		waitFor("the saved message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		answer(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(ProfileActivity.class.getName(), screen(next(editor)));
		assertEquals("Georgina", service.data.user(id).getString("firstname"));
		// A new profile screen must show the edited first name and baby name joined by " & ".
		profile("Georgina & Milo");
	}

	@Test
	public void editedProfessionalProfileIsSaved() throws Exception {
		String id = loggedIn("professional", "drhill");
		ProfileActivity profile = profile("drhill");
		menu(profile, R.id.profile_edit);
		EditProfessionalProfile editor = start(EditProfessionalProfile.class, next(profile));
		type(editor, R.id.tvAboutmePEditProfile, "Twenty years with new moms");
		click(editor, R.id.chkRegProfMD);
		click(editor, R.id.btnProfRegister);
		waitFor("the saved message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The about text and the MD flag, saved as 1 when ticked, must both reach the stored
		// record.
		assertEquals("Twenty years with new moms", service.data.user(id).getString("about_me"));
		assertEquals("1", service.data.user(id).getString("md"));
		// The second save fails to connect. It must toast the failure and leave no dialog showing,
		// the progress dialog included.
		offline();
		click(editor, R.id.btnProfRegister);
		waitFor("the failure", () -> "Profile could not be updated".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void addressAvailabilityAndPaymentPreferencesAreEdited() throws Exception {
		String id = loggedIn("professional", "drivy");
		String place = service.data.user(id).getString("resource_id");
		EditAddress address = start(EditAddress.class);
		type(address, R.id.etNewAddressMother, "9 Elm St, Portland");
		click(address, R.id.tvUpdateAddress);
		// Addresses are keyed by account kind and user id, joined by a colon.
		waitFor("the new address", () -> "9 Elm St, Portland".equals(service.data.addresses.get("professional:" + id)));

		ProfileActivity profile = profile("drivy");
		click(profile, R.id.tvEditAvailabilityProfile);
		EditAvailibility availability = start(EditAvailibility.class, next(profile));
		// The availability editor is a WebView whose url names the user id after the prefix p.
		assertEquals("http://www.clinic-portal.example/iosapp/android_webservices/professional_resource.php?pid=p" + id,
				shadowOf((WebView) availability.findViewById(R.id.webViewEditAvailability)).getLastLoadedUrl());

		click(profile, R.id.tvSetPaymentPreference);
		// Payment preferences sit behind a password dialog; dialogWith finds the showing dialog
		// that holds the password field.
		Dialog password = dialogWith(R.id.tvEnterPasswordPreference);
		((TextView) password.findViewById(R.id.tvEnterPasswordPreference)).setText("nope");
		password.findViewById(R.id.doneConfirmPassword).performClick();
		// A wrong password only toasts, so the dialog is opened again for the right one.
		waitFor("the mismatch", () -> "Password do not match".equals(ShadowToast.getTextOfLatestToast()));
		click(profile, R.id.tvSetPaymentPreference);
		password = dialogWith(R.id.tvEnterPasswordPreference);
		((TextView) password.findViewById(R.id.tvEnterPasswordPreference)).setText("secret");
		password.findViewById(R.id.doneConfirmPassword).performClick();
		Intent preferences = next(profile);
		assertEquals(PaymentPreferences.class.getName(), screen(preferences));
		PaymentPreferences payment = start(PaymentPreferences.class, preferences);
		String[][] fields = { { "PpFirstName", "Ivy" }, { "PpLastNameName", "Smith" }, { "ppEmail", "ivy@example.com" },
				{ "ppPhone", "503-555-0101" }, { "ppDateofBirth", "01/02/1980" }, { "ppAddress1", "9 Elm St" },
				{ "ppLocality", "Portland" }, { "ppRegion", "OR" }, { "ppPostalCode", "97201" },
				{ "ppFundAccountNumber", "12345678" }, { "ppRoutingNumber", "021000021" } };
		for (String[] field : fields) {
			type(payment, payment.getResources().getIdentifier(field[0], "id", payment.getPackageName()), field[1]);
		}
		click(payment, R.id.ppDone);
		waitFor("the saved message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Update successfully".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// Sub-merchant records are keyed by kind and place id, not by user id, and hold the typed
		// account number.
		assertEquals("12345678", service.data.submerchants.get("professional:" + place).getString("account_number"));
	}

	@Test
	public void logoutFromTheProfileGoesHomeSignedOut() throws Exception {
		loggedIn("user", "jill");
		ProfileActivity profile = profile("jill");
		click(profile, R.id.logoutMom);
		// Logout clears the session during the click itself, so no waiting is needed.
		assertFalse(new SessionManager(context()).isLoggedIn());
		// The home screen is started through the application context, so it is read from the
		// application's started activities instead of the profile's.
		assertEquals(LandPageActivity.class.getName(), screen(nextFromApp()));
	}
}
