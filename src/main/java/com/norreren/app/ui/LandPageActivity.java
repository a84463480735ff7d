/*
 * Drives the home screen. It places the layout in the menu drawer, binds the menu buttons and two
 * latest-discussion cards, and on every resume starts two background AsyncTasks, one for recent
 * discussions and one for advertisement groups, whose results are applied on the UI thread.
 * getData splits the ad response into center, footer1 and footer2 lists, taken from the first
 * group whose show_on contains home, and each list feeds its own ViewPager. Four java.util.Timer
 * instances rotate the slides and, once the group's duration ends, move to another group; their
 * tasks post back with runOnUiThread. Pause, back, the home menu item and the video button all
 * cancel the timers and reset the counters, and each switcher creates a new Timer because a
 * cancelled one cannot schedule again.
 */
package com.norreren.app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.actionbarsherlock.view.MenuItem;
import com.applidium.shutterbug.FetchableImageView;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.facebook.AppEventsLogger;
import com.norreren.app.R;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.AddModel;
import com.norreren.app.models.AddModelFooter1;
import com.norreren.app.models.AddModelFooter2;
import com.norreren.app.ui.adapters.PagerFragmentSplash;
import com.norreren.app.ui.adapters.PagerFragmentSplashFooter1;
import com.norreren.app.ui.adapters.PagerFragmentSplashFooter2;
import com.norreren.app.ui.adapters.PagerFragmentSplashSecond;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.ui.custom.LatchTextView;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.PreferenceConnector;
import com.norreren.app.utils.StringUtils;
import com.norreren.app.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener of the five injected menu buttons in onCreate.
 */
public class LandPageActivity extends BaseFragmentActivity implements
		OnClickListener {

	private ViewPager first;
	private ViewPager second;
	private ViewPager firstCenter;
	private ViewPager secondCenter;
	private ViewPager thirdCenter;
	private ViewPager fourthCenter;
	private ViewPager fivthCenter;
	private ViewPager sixthCenter;
	private ViewPager eigthCenter;
	private ViewPager tenthCenter;
	private ViewPager nineCenter;
	/**
	 * The footer pagers are looked up by id in setPagerFooter1 and setPagerFooter2 each time a
	 * group is applied.
	 */
	private ViewPager mPagerFooter1;
	private ViewPager mPagerFooter2;
	/**
	 * Filled by LandPageActivity$$ViewInjector when onCreate calls Views.inject; they are null
	 * before that call.
	 */
	@InjectView(R.id.btnLoginLand)
	BootstrapButton btnLogin;
	@InjectView(R.id.btnConsultABreastFeeding)
	BootstrapButton ConsultABreastFeeding;
	@InjectView(R.id.btnFindLocal)
	BootstrapButton btnFindLocal;
	@InjectView(R.id.btnFindMoms)
	BootstrapButton btnFindMoms;
	@InjectView(R.id.btnChat)
	BootstrapButton btnChat;
	@InjectView(R.id.lblSuperMom)
	LatchTextView lblSuperMom;

	/**
	 * Center slides of the current group. getData replaces this list with a new one on every call,
	 * while NewPagerAdapter keeps the list it was built with.
	 */
	private ArrayList<AddModel> productAutoScrollImageUrlCenterNew;
	/**
	 * Index of the next center slide that RemindTaskCenter will show; reset to 0 whenever the
	 * timers are stopped.
	 */
	int page = 0;
	/**
	 * One Timer per rotation: timer drives the center pager, timerFooter1 and timerFooter2 the
	 * footers, and timer2 the group switch. A cancelled Timer cannot schedule again, so each
	 * switcher method replaces its timer before scheduling.
	 */
	private Timer timer = new Timer();
	private Timer timerFooter1 = new Timer();
	private Timer timerFooter2 = new Timer();

	private ArrayList<AddModelFooter1> productAutoScrollImageUrlFooter1New;
	private ArrayList<AddModelFooter2> productAutoScrollImageUrlListFooter2New;
	/**
	 * Index, into the ad response's data array, of the group being shown. It is static, so every
	 * instance of this activity shares it; onResume, onPause and onBackPressed reset it.
	 */
	public static int groupIndex = 0;
	/**
	 * Set when getData runs past the last group and restarts from 0. A second overrun while it is
	 * still set stops the search, so a response with no home group ends after two passes. Cleared
	 * when a home group is found.
	 */
	boolean groupsWrapped = false;
	/**
	 * Display time of the current group in milliseconds (the duration field times 1000);
	 * dataSwitcher uses it as both delay and period.
	 */
	int groupDuration = 0;
	private Timer timer2 = new Timer();

	/**
	 * Next slide index for each footer pager, advanced by RemindTaskFotter1 and RemindTaskFotter2.
	 */
	int pageFotter1 = 0;
	int pageFotter2 = 0;
	/**
	 * Data array of the last parsed ad response; DataSwitcher compares groupIndex with its length.
	 */
	JSONArray jsonArray = null;
	/**
	 * The show_on values of the group getData examined last.
	 */
	ArrayList<String> roomList = new ArrayList<String>();
	/**
	 * Raw body from GetCategoryWebService. getData parses it again on every call, including each
	 * group switch, without a new request.
	 */
	String adResponse;
	/**
	 * Progress dialog opened by dialogopen and dismissed in GetCategoryWebService.onPostExecute.
	 */
	Dialog dialog;
	Dialogs dialogs;
	ImageView ivBabyCryaLot, ivShareSec;
	FetchableImageView cir, cir2;
	TextView LatchNameHome, tvBubbleAna, tvBubbleAnaSec, tvLikeAnalytic,
			tvHeartAna, tvBabyCray, daysTogo, counter, tvMilk, tvDaystoGoSec,
			tvCounterSecAna;

	Utilities utilities;
	ImageView ivLikeAnalytic, ivHeartAna;
	LinearLayout llFirstLatestDiscussion, llSecondLatestDiscussion;
	/**
	 * babyCry, firstDiscussionId and proImgFirst describe the first latest discussion; secString,
	 * secondDiscussionId, profileImageSec and imageIdSecond describe the second.
	 * DiscussionsWebService.onPostExecute sets all of them, and they stay null until its first
	 * response.
	 */
	private String babyCry;
	String recentDiscussionsUrl = "http://www.nursingapp.example/iosapp/dev/get_recent_discussions.php";
	String userId, userType, firstDiscussionId, secondDiscussionId;
	String imageIdSecond;
	private String secString;
	private String proImgFirst;
	private String proImgSec;
	private String profileImageBabyCry;
	private String profileImageSec;
	private String firstIndex;
	private String secondIndex;
	SessionManager sessionManager;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppEventsLogger.activateApp(this);
		// Sets the content view inside the menu drawer. It must run before Views.inject and every
		// findViewById below, which would otherwise find nothing.
		_initUI();
		// Fills the @InjectView fields through LandPageActivity$$ViewInjector.
		Views.inject(this);
		utilities = new Utilities();
		dialogs = new Dialogs();
		// Keeps the display awake while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		LatchNameHome = (TextView) findViewById(R.id.LatchNameHome);

		ivBabyCryaLot = (ImageView) findViewById(R.id.ivBabyCryaLot);
		ivShareSec = (ImageView) findViewById(R.id.ivShareSec);
		cir = (FetchableImageView) findViewById(R.id.cir);
		cir2 = (FetchableImageView) findViewById(R.id.cir2);
		String dateStr = "15/10/2015 04:00 AM";
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
		df.setTimeZone(TimeZone.getDefault());
		Date date = null;
		try {
			date = (Date) df.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		String utcTime = df.format(date);
		long startTime = date.getTime();
		// From here on, the main thread may do network work; see initThreadPolicy.
		initThreadPolicy();

		// Binds the discussion-card views and their listeners. It must run before the two
		// setOnClickListener calls below, which use ivLikeAnalytic and ivHeartAna assigned there.
		googleAnalytic();

		ivLikeAnalytic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-in user likes the first discussion. The request uses userId and
				// userType read in onResume, and when it completes the discussion cards reload.
				// Anyone else gets the login prompt.
				if (new SessionManager(LandPageActivity.this).isLoggedIn()) {
					new LikeDiscussionsWebService()
							.execute(firstDiscussionId);
				} else {
					loginDialogScreen();
				}
			}
		});

		// Same as the first like button, for secondDiscussionId.
		ivHeartAna.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (new SessionManager(LandPageActivity.this).isLoggedIn()) {
					new LikeDiscussionsWebService()
							.execute(secondDiscussionId);
				} else {
					loginDialogScreen();
				}
			}
		});

		ivBabyCryaLot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares the first discussion's title as plain text through the system chooser.
				// babyCry comes from DiscussionsWebService; before that reply arrives, string
				// concatenation writes it as null.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Check out ");
				sharingIntent
						.putExtra(
								android.content.Intent.EXTRA_TEXT,
								"Check out the discussion "
										+ babyCry
										+ " on norreRen's awesome chat tool, latchCHAT!");
				startActivity(Intent.createChooser(sharingIntent,
						"Share via"));
			}
		});

		// Same share action for the second discussion, using secString.
		ivShareSec.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Check out ");
				sharingIntent
						.putExtra(
								android.content.Intent.EXTRA_TEXT,
								"Check out the discussion "
										+ secString
										+ " on norreRen's awesome chat tool, latchCHAT!");
				startActivity(Intent.createChooser(sharingIntent,
						"Share via"));
			}
		});
		// All five menu buttons report to this activity's OnClickListener.
		btnLogin.setOnClickListener(this);
		btnFindLocal.setOnClickListener(this);
		btnFindMoms.setOnClickListener(this);
		btnChat.setOnClickListener(this);
		ConsultABreastFeeding.setOnClickListener(this);

		// Greeting with the stored username. onResume runs after onCreate and sets this label
		// again, moving the name into LatchNameHome.
		if (new SessionManager(this).isLoggedIn()) {
			String text = StringUtils.join("", new String[] {
					getString(R.string.s_land_supermom_loggedin),
					" "
							+ new SessionManager(this).getUserDetails()
									.get("username"), "?" });
			lblSuperMom.setText(text);
		}

	}

	/**
	 * Looks up the views of the two latest-discussion cards. When the user is logged in, three
	 * parts of each card open ChatMessages for that card's discussion; otherwise they show the
	 * login prompt. The extras are id, discussionName, Activitykey and discussionImage. For the
	 * second card, discussionImage is the raw pro_img value in profileImageSec, not the built URL
	 * in proImgSec.
	 */
	private void googleAnalytic() {

		tvBabyCray = (TextView) findViewById(R.id.tvBabyCray);
		daysTogo = (TextView) findViewById(R.id.daysTogo);
		counter = (TextView) findViewById(R.id.counter);
		tvBubbleAna = (TextView) findViewById(R.id.tvBubbleAna);
		tvLikeAnalytic = (TextView) findViewById(R.id.tvLikeAnalytic);
		ivLikeAnalytic = (ImageView) findViewById(R.id.ivLikeAnalytic);

		tvMilk = (TextView) findViewById(R.id.tvMilk);
		tvDaystoGoSec = (TextView) findViewById(R.id.tvDaystoGoSec);
		tvCounterSecAna = (TextView) findViewById(R.id.tvCounterSecAna);
		tvBubbleAnaSec = (TextView) findViewById(R.id.tvBubbleAnaSec);
		tvHeartAna = (TextView) findViewById(R.id.tvHeartAna);
		ivHeartAna = (ImageView) findViewById(R.id.ivHeartAna);

		llFirstLatestDiscussion = (LinearLayout) findViewById(R.id.latestDiscuusionLyout);
		llSecondLatestDiscussion = (LinearLayout) findViewById(R.id.latestDiscuusionLyout1);

		// The first card's bubble, layout and counter share this behaviour. Ids and names are read
		// at click time, so a click before DiscussionsWebService finishes sends null extras.
		tvBubbleAna.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                if(new SessionManager(LandPageActivity.this).isLoggedIn()) {
					Intent nextIntent = new Intent(LandPageActivity.this,
							ChatMessages.class);
					nextIntent.putExtra("id", firstDiscussionId);
					nextIntent.putExtra("discussionName",
							babyCry);
					nextIntent.putExtra("Activitykey",
							"discussionactivity");
					nextIntent.putExtra("discussionImage", proImgFirst);
					startActivity(nextIntent);
				} else {
					loginDialogScreen();
				}
			}
		});

		llFirstLatestDiscussion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (new SessionManager(LandPageActivity.this).isLoggedIn()) {
					Intent nextIntent = new Intent(LandPageActivity.this,
							ChatMessages.class);
					nextIntent.putExtra("id", firstDiscussionId);
					nextIntent.putExtra("discussionName",
							babyCry);
					nextIntent.putExtra("Activitykey",
							"discussionactivity");
					nextIntent.putExtra("discussionImage",
							proImgFirst);
					startActivity(nextIntent);
				} else {
					loginDialogScreen();
				}
			}
		});

		counter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (new SessionManager(LandPageActivity.this).isLoggedIn()) {
					Intent nextIntent = new Intent(LandPageActivity.this,
							ChatMessages.class);
					nextIntent.putExtra("id", firstDiscussionId);
					nextIntent.putExtra("discussionName",
							babyCry);
					nextIntent.putExtra("Activitykey",
							"discussionactivity");
					nextIntent.putExtra("discussionImage",
							proImgFirst);
					startActivity(nextIntent);
				} else {
					loginDialogScreen();
				}
			}
		});

		// The second card's bubble, counter and layout do the same with secondDiscussionId and
		// secString.
		tvBubbleAnaSec.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (new SessionManager(LandPageActivity.this).isLoggedIn()) {
					Intent nextIntent = new Intent(LandPageActivity.this,
							ChatMessages.class);
					nextIntent.putExtra("id", secondDiscussionId);
					nextIntent
							.putExtra("discussionName", secString);
					nextIntent.putExtra("Activitykey",
							"discussionactivity");
					nextIntent.putExtra("discussionImage",
							profileImageSec);
					startActivity(nextIntent);
				} else {
					loginDialogScreen();
				}
			}
		});

		tvCounterSecAna.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (new SessionManager(LandPageActivity.this).isLoggedIn()) {
					Intent nextIntent = new Intent(LandPageActivity.this,
							ChatMessages.class);
					nextIntent.putExtra("id", secondDiscussionId);
					nextIntent
							.putExtra("discussionName", secString);
					nextIntent.putExtra("Activitykey",
							"discussionactivity");
					nextIntent.putExtra("discussionImage",
							profileImageSec);
					startActivity(nextIntent);
				} else {
					loginDialogScreen();
				}
			}
		});

		llSecondLatestDiscussion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (new SessionManager(LandPageActivity.this).isLoggedIn()) {
					Intent nextIntent = new Intent(LandPageActivity.this,
							ChatMessages.class);
					nextIntent.putExtra("id", secondDiscussionId);
					nextIntent
							.putExtra("discussionName", secString);
					nextIntent.putExtra("Activitykey",
							"discussionactivity");
					nextIntent.putExtra("discussionImage",
							profileImageSec);
					startActivity(nextIntent);
				} else {
					loginDialogScreen();
				}
			}
		});

	}

	/**
	 * Shows the current group's center slides. A new NewPagerAdapter over the list getData just
	 * built replaces the old adapter, and pagerSwitcherCenter starts the timer from the current
	 * page.
	 */
	public void setPager() {
		firstCenter = (ViewPager) findViewById(R.id.firstCenter);
		NewPagerAdapter mAdapter = new NewPagerAdapter(
				getSupportFragmentManager(), productAutoScrollImageUrlCenterNew);
		mAdapter.notifyDataSetChanged();
		firstCenter.setAdapter(mAdapter);
		pagerSwitcherCenter(page);
	}

	/**
	 * Same for footer1, using the pager found under R.id.footer1; NewPagerAdapterFooter1 reads the
	 * activity's list field directly.
	 */
	public void setPagerFooter1() {
		mPagerFooter1 = new ViewPager(this);
		NewPagerAdapterFooter1 mAdapter = new NewPagerAdapterFooter1(
				getSupportFragmentManager());
		mAdapter.notifyDataSetChanged();
		mPagerFooter1 = (ViewPager) findViewById(R.id.footer1);
		mPagerFooter1.setAdapter(mAdapter);
		pagerSwitcherFooter1(pageFotter1);
	}

	/**
	 * Same for footer2, using the pager found under R.id.footer2.
	 */
	public void setPagerFooter2() {
		mPagerFooter2 = new ViewPager(this);
		NewPagerAdapterFooter2 mAdapter = new NewPagerAdapterFooter2(
				getSupportFragmentManager());
		mAdapter.notifyDataSetChanged();
		mPagerFooter2 = (ViewPager) findViewById(R.id.footer2);
		mPagerFooter2.setAdapter(mAdapter);
		pagerSwitcherFooter2(pageFotter2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so values from a login in another activity are in place when
		// LikeDiscussionsWebService builds its URL.
		userId = new SessionManager(this).getUserDetails().get(
				"userId");
		userType = new SessionManager(this).getUserDetails().get(
				"userType");
		// Loads the two latest discussions only when online. Offline, the no-internet dialog is
		// shown and the cards keep their previous text.
		if (!utilities.isOn3G(LandPageActivity.this)
				&& !utilities.isConnected(LandPageActivity.this)) {
			dialogs.simpleNoInternet(LandPageActivity.this);
		} else {
			new DiscussionsWebService().execute();
		}

		// dialogScreen writes the first flag itself, so the intro dialog appears only on the first
		// resume after the stored flag is absent.
		boolean firstTime = PreferenceConnector.readBoolean(LandPageActivity.this,
				"first", false);

		if (!firstTime) {
			dialogScreen();
		}

		// After a resume, the ad rotation always restarts from the first group.
		groupIndex = 0;
		if (!utilities.isOn3G(LandPageActivity.this)
				&& !utilities.isConnected(LandPageActivity.this)) {
			dialogs.simpleNoInternet(LandPageActivity.this);
		} else {
			// Reloads the ad groups. The response ends in getData, which starts the pagers and
			// timers.
			new GetCategoryWebService().execute();
		}
		// Logged in: the label keeps only the greeting, and LatchNameHome shows the username
		// followed by a question mark. Otherwise a fixed question replaces the label and the name
		// view is removed from the layout.
		if (new SessionManager(LandPageActivity.this).isLoggedIn()) {
			String text = StringUtils.join("", new String[] { getString(R.string.s_land_supermom_loggedin) });
			lblSuperMom.setText(text);

			LatchNameHome.setVisibility(View.VISIBLE);

			String name = new SessionManager(LandPageActivity.this)
					.getUserDetails().get("username");
			LatchNameHome.setText(name+"?");
		} else {
			lblSuperMom.setText("What would you like to do today?");
			LatchNameHome.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/**
	 * The home item stops every rotation and zeroes the slide indexes before toggling the drawer.
	 * groupIndex is left unchanged, and nothing here restarts the timers.
	 */
	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			page = 0;
			pageFotter1 = 0;
			pageFotter2 = 0;
			timer.cancel();
			timer2.cancel();
			timerFooter1.cancel();
			timerFooter2.cancel();
			actionBar.setTitle(getString(R.string.home_page));
			mMenuDrawer.toggleMenu();

			break;

		default:
			break;
		}

		// Returns true for every item, including ones not handled above.
		return true;
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getString(R.string.home_page));

	}

	/**
	 * The page layout becomes the content of mMenuDrawer rather than being set directly on the
	 * activity.
	 */
	private void _initUI() {
		mMenuDrawer.setContentView(R.layout.activity_landpage);
	}

	/**
	 * Rebuilds the three slide lists from adResponse for the group at groupIndex. A group whose
	 * show_on includes home is applied: the group timer and the three pagers start. Any other
	 * group is skipped by recursing with groupIndex + 1, and running past the end wraps to 0 once.
	 * Example: with groups A (show_on web) and B (show_on home) and groupIndex 0, A is skipped, B
	 * is applied, and groupIndex stays 1.
	 */
	public void getData() {
		// New lists on every call, so slides never pile up across groups; an adapter built earlier
		// still holds the previous center list.
		productAutoScrollImageUrlCenterNew = new ArrayList<AddModel>();
		productAutoScrollImageUrlFooter1New = new ArrayList<AddModelFooter1>();
		productAutoScrollImageUrlListFooter2New = new ArrayList<AddModelFooter2>();

		roomList = new ArrayList<String>();

		JSONObject jsonObject = null;
		try {
			// A body that fails to parse is logged, leaving the new lists empty; no pager or timer
			// starts.
			jsonObject = new JSONObject(adResponse);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		jsonArray = jsonObject.optJSONArray("data");
		// Without a data array there is nothing to show, and the lists stay empty.
		if (jsonArray == null) return;

		if (groupIndex < jsonArray.length()) {
			JSONObject group;
			try {
				group = jsonArray.getJSONObject(groupIndex);
				JSONArray showOn = group.optJSONArray("show_on");
				// Entries are stored as text, and contains is case-sensitive, so a group counts as
				// a home group only if one entry is exactly home.
				for (int k = 0; k < showOn.length(); k++) {
					String roomHome = showOn.get(k).toString();
					roomList.add(roomHome);
				}

				String groupTime = group.optString("duration");
				groupDuration = 0;
				// duration is in seconds: a value of 30 gives 30000 ms between group switches.
				groupDuration = (Integer.parseInt(groupTime) * 1000);

				JSONArray responses = group.optJSONArray("response");

				for (int j = 0; j < responses.length(); j++) {

					JSONObject ad = responses.optJSONObject(j);
					String imageUrl = ad.optString("image_url");
					String frame = ad.optString("allow_time");
					String targetFrame = ad.optString("target_frame");
					String title = ad.optString("title");
					// Unlike the opt calls, getString throws JSONException when likecount,
					// description, button_text or add_url is missing. The catch below then
					// abandons the group, keeping ads already added and starting no pager.
					String likeCounter = ad.getString("likecount");
					String description = ad.getString("description");
					boolean isLike = ad.optBoolean("is_like");
					String isLikeStr = ad.optString("is_like");
					String buttonText = ad.getString("button_text");
					String addUrl = ad.getString("add_url");
					String addId = ad.optString("ad_id");

					// target_frame routes each ad, ignoring case; any other value drops the ad.
					// Center ads keep the like data, and footer ads keep the description and
					// button text.
					if (targetFrame.equalsIgnoreCase("center")) {
						AddModel centerModel = new AddModel();
						centerModel.setImageUrl(imageUrl);
						centerModel.setAllowTime(frame);
						centerModel.setLike(isLike);
						centerModel.setCenterHeader(title);
						centerModel.setLikeCounter(likeCounter);
						centerModel.setAddUrl(addUrl);
						centerModel.setIsLikeStr(isLikeStr);
						centerModel.setAddId(addId);
						productAutoScrollImageUrlCenterNew.add(centerModel);
					} else if (targetFrame.equalsIgnoreCase("footer1")) {
						AddModelFooter1 footer1Model = new AddModelFooter1();
						footer1Model.setImageUrl(imageUrl);
						footer1Model.setAllowTime(frame);
						footer1Model.setFotter1Description(description);
						footer1Model.setFooter1Title(title);
						footer1Model.setButtenText(buttonText);
						footer1Model.setAddUrlFooter1(addUrl);
						productAutoScrollImageUrlFooter1New.add(footer1Model);

					} else if (targetFrame.equalsIgnoreCase("footer2")) {
						AddModelFooter2 footer2Model = new AddModelFooter2();
						footer2Model.setImageUrl(imageUrl);
						footer2Model.setAllowTime(frame);
						footer2Model.setFooter2Description(description);
						footer2Model.setFooter2Title(title);
						footer2Model.setFooter2Button(buttonText);
						footer2Model.setAddUrl(addUrl);
						productAutoScrollImageUrlListFooter2New.add(footer2Model);

					}

				}

				if (roomList.contains("home")) {
					// Cleared so that a later overrun may wrap once more.
					groupsWrapped = false;
					dataSwitcher();
					setPager(); // Use it for center
					setPagerFooter2();
					setPagerFooter1();
				} else {
					// Each skipped group adds one recursion level, and each level parses
					// adResponse again.
					groupIndex++;
					getData();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("else part", "gfgfgfdgdfgdgfdgfd");
			// A second overrun without a home group stops here, with empty lists and no timers.
			if (groupsWrapped) return;
			groupsWrapped = true;
			groupIndex = 0;
			getData();
		}

	}

	/**
	 * Starts the center rotation on a new Timer with no initial delay. The period comes from
	 * allow_time, in seconds, of the slide at page and then applies to every slide: allow_time 5
	 * makes RemindTaskCenter fire every 5000 ms. An empty list starts nothing.
	 */
	private void pagerSwitcherCenter(int seconds) {
		timer = new Timer();
		if (productAutoScrollImageUrlCenterNew.size() > 0) {
			int centerTimeInt = Integer
					.parseInt(productAutoScrollImageUrlCenterNew.get(page)
							.getAllowTime().toString());
			if (page < productAutoScrollImageUrlCenterNew.size()) {
				timer.scheduleAtFixedRate(new RemindTaskCenter(), 0,
						centerTimeInt * 1000);
			}
		}
	}

	/**
	 * Schedules DataSwitcher after groupDuration and then every groupDuration ms; a 30-second
	 * group is replaced 30000 ms after it starts. The check uses the jsonArray from the latest
	 * getData.
	 */
	private void dataSwitcher() {
		timer2 = new Timer();

		if (groupIndex < jsonArray.length()) {
			timer2.scheduleAtFixedRate(new DataSwitcher(), groupDuration,
					groupDuration);
		} else {
			groupIndex = 0;
		}
	}

	/**
	 * Footer1 version of pagerSwitcherCenter. RemindTaskFotter1 also calls it to restart the
	 * cycle, so it reads allow_time of slide pageFotter1 each time.
	 */
	private void pagerSwitcherFooter1(int seconds) {
		timerFooter1 = new Timer();
		if (productAutoScrollImageUrlFooter1New.size() > 0) {
			int Footer1TimeInt = Integer
					.parseInt(productAutoScrollImageUrlFooter1New.get(
							pageFotter1).getAllowTime());

			if (pageFotter1 < productAutoScrollImageUrlFooter1New.size()) {
				timerFooter1.scheduleAtFixedRate(new RemindTaskFotter1(), 0,
						Footer1TimeInt * 1000);
			}
		}

	}

	/**
	 * Footer2 version, driving RemindTaskFotter2.
	 */
	private void pagerSwitcherFooter2(int seconds) {
		timerFooter2 = new Timer();

		if (productAutoScrollImageUrlListFooter2New.size() > 0) {
			int Footer2TimeInt = Integer
					.parseInt(productAutoScrollImageUrlListFooter2New.get(
							pageFotter2).getAllowTime());

			if (pageFotter2 < productAutoScrollImageUrlListFooter2New.size()) {
				timerFooter2.scheduleAtFixedRate(new RemindTaskFotter2(), 0,
						Footer2TimeInt * 1000);
			}
		}
	}

	/**
	 * Moves the center pager one slide per tick. setCurrentItem receives page before the
	 * increment, and the tick after the last slide only resets page. With 3 slides the ticks show
	 * 0, 1, 2, hold 2 for one extra tick, then show 0 again.
	 */
	class RemindTaskCenter extends TimerTask {

		public void run() {

			// As the TimerTask run on a seprate thread from UI thread we have
			// to call runOnUiThread to do work on UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					if (page < productAutoScrollImageUrlCenterNew.size()) {
						firstCenter.setCurrentItem(page++);
					} else {
						page = 0;
					}
				}
			});
		}
	}

	/**
	 * Switches groups when the group time ends. All four timers, including the one running this
	 * task, are cancelled and the slide indexes zeroed before getData, which starts new ones for
	 * the group it finds. Example with 3 groups and groupIndex 2: it becomes 3, equals the length,
	 * wraps to 0, and getData searches from the first group.
	 */
	class DataSwitcher extends TimerTask {

		public void run() {

			// As the TimerTask run on a seprate thread from UI thread we have
			// to call runOnUiThread to do work on UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					if (groupIndex < jsonArray.length()) {
						groupIndex++;
						page = 0;
						pageFotter1 = 0;
						pageFotter2 = 0;
						timer.cancel();
						timer2.cancel();
						timerFooter1.cancel();
						timerFooter2.cancel();
						if (groupIndex == jsonArray.length()) {
							groupIndex = 0;
							getData();
						} else {
							getData();
						}

					} else {
						// When groupIndex is not below the array length, the rotation simply
						// restarts from group 0.
						groupIndex = 0;
						page = 0;
						pageFotter1 = 0;
						pageFotter2 = 0;
						timer.cancel();
						timer2.cancel();
						timerFooter1.cancel();
						timerFooter2.cancel();
						getData();
					}

				}
			});
		}
	}

	/**
	 * Unlike the center task, reaching the end cancels this timer and calls pagerSwitcherFooter1,
	 * whose zero delay shows slide 0 at once. With 3 slides the sequence is 0, 1, 2, 0, 1, 2, with
	 * no held tick.
	 */
	class RemindTaskFotter1 extends TimerTask {

		public void run() {

			// As the TimerTask run on a seprate thread from UI thread we have
			// to call runOnUiThread to do work on UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					if (pageFotter1 < productAutoScrollImageUrlFooter1New.size()) {
						mPagerFooter1.setCurrentItem(pageFotter1++);

					} else {

						timerFooter1.cancel();
						pageFotter1 = 0;
						pagerSwitcherFooter1(pageFotter1);
					}
				}
			});
		}
	}

	/**
	 * Same cycle for footer2 on timerFooter2.
	 */
	class RemindTaskFotter2 extends TimerTask {

		public void run() {

			// As the TimerTask run on a seprate thread from UI thread we have
			// to call runOnUiThread to do work on UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					if (pageFotter2 < productAutoScrollImageUrlListFooter2New
							.size()) {
						mPagerFooter2.setCurrentItem(pageFotter2++);

					} else {

						timerFooter2.cancel();
						pageFotter2 = 0;
						pagerSwitcherFooter2(pageFotter2);
					}
				}
			});
		}
	}

	/**
	 * Stops all rotation after the base handling; until a Timer is cancelled, its thread keeps
	 * running tasks that post to this activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		groupIndex = 0;
		page = 0;
		pageFotter1 = 0;
		pageFotter2 = 0;
		timer.cancel();
		timer2.cancel();
		timerFooter1.cancel();
		timerFooter2.cancel();
	}

	/**
	 * Serves one PagerFragmentSplash per center ad from the list passed to the constructor, not
	 * from the activity's field.
	 */
	public class NewPagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<AddModel> productAutoScrollImageUrlCenterNew;

		public NewPagerAdapter(FragmentManager fragmentManager,
				ArrayList<AddModel> productAutoScrollImageUrlCenterNew) {
			super(fragmentManager);
			this.productAutoScrollImageUrlCenterNew = productAutoScrollImageUrlCenterNew;
		}

		@Override
		public Fragment getItem(int position) {
			Log.e("test", "test");
			return new PagerFragmentSplash(
					productAutoScrollImageUrlCenterNew, LandPageActivity.this,
					position);
		}

		/**
		 * Reports every page as gone, so a data-set change makes the ViewPager rebuild all
		 * fragments instead of keeping old ones.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {

			return productAutoScrollImageUrlCenterNew.size();

		}
	}

	public class NewPagerAdapterSecond extends FragmentPagerAdapter {
		private ArrayList<AddModel> productAutoScrollImageUrlCenterNew;

		public NewPagerAdapterSecond(FragmentManager fragmentManager,
				ArrayList<AddModel> productAutoScrollImageUrlCenterNew) {
			super(fragmentManager);
			this.productAutoScrollImageUrlCenterNew = productAutoScrollImageUrlCenterNew;
		}

		@Override
		public Fragment getItem(int position) {
			Log.e("test", "test");
			return new PagerFragmentSplashSecond(
					productAutoScrollImageUrlCenterNew, LandPageActivity.this,
					position);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {

			return productAutoScrollImageUrlCenterNew.size();

		}
	}

	/**
	 * Reads productAutoScrollImageUrlFooter1New from the activity at each call, so it follows the
	 * list getData built most recently.
	 */
	public class NewPagerAdapterFooter1 extends FragmentStatePagerAdapter {

		public NewPagerAdapterFooter1(FragmentManager fragmentManager) {
			super(fragmentManager);

		}

		@Override
		public Fragment getItem(int position) {
			return new PagerFragmentSplashFooter1(
					productAutoScrollImageUrlFooter1New, LandPageActivity.this,
					position);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {

			return productAutoScrollImageUrlFooter1New.size();

		}
	}

	/**
	 * Same as NewPagerAdapterFooter1, reading productAutoScrollImageUrlListFooter2New.
	 */
	public class NewPagerAdapterFooter2 extends FragmentStatePagerAdapter {

		public NewPagerAdapterFooter2(FragmentManager fragmentManager) {
			super(fragmentManager);

		}

		@Override
		public Fragment getItem(int position) {
			return new PagerFragmentSplashFooter2(
					productAutoScrollImageUrlListFooter2New,
					LandPageActivity.this, position);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {

			return productAutoScrollImageUrlListFooter2New.size();

		}
	}

	/**
	 * Fetches the ad groups. A blocking progress dialog covers the request, doInBackground
	 * performs the GET off the UI thread, and onPostExecute stores the body in adResponse and
	 * passes it to getData.
	 */
	class GetCategoryWebService extends AsyncTask<String, Void, String> {
		JSONArray jsonArray;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogopen();
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {
			ServiceHandler jsonParser = new ServiceHandler();
			String url = "http://www.nursingapp.example/iosapp/android_webservices/advertise-webservice.php?methodName=showAdvertise&userid=6681";

			String json = jsonParser.makeServiceCall(url, ServiceHandler.GET);

			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before getData, so a failure inside getData cannot leave the dialog on
			// screen.
			dialog.dismiss();

			adResponse = result;
			getData();

		}
	}

	/**
	 * Full-screen translucent progress dialog that back cannot close. Only
	 * GetCategoryWebService.onPostExecute dismisses it, through the dialog field.
	 */
	public void dialogopen() {
		dialog = new Dialog(LandPageActivity.this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Every rotation stops and all indexes reset when the activity leaves the foreground; onResume
	 * reloads the ads and starts again from group 0.
	 */
	@Override
	public void onPause() {
		super.onPause();
		groupIndex = 0;
		page = 0;
		pageFotter1 = 0;
		pageFotter2 = 0;
		timer.cancel();
		timer2.cancel();
		timerFooter1.cancel();
		timerFooter2.cancel();
	}
	
	/**
	 * Replaces the main thread's StrictMode policy with one that permits everything, so network or
	 * disk work on that thread is not flagged. StrictMode exists from API 9, and this check
	 * applies the policy only above that level.
	 */
	@SuppressLint("NewApi")
	private void initThreadPolicy() {
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy tp = StrictMode.ThreadPolicy.LAX;
			tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(tp);
		}
	}

	// //////////////Login Dialog/////////////////////

	public void loginDialogScreen() {
		// Login prompt: the login button closes the dialog and opens LoginActivity, and No thanks
		// only closes it.
		Dialog dialog = new Dialog(LandPageActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.login_check_dialog);
		// Transparent window background, so only the shapes of the login_check_dialog layout are
		// visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (!dialog.isShowing()) {
			dialog.show();
			TextView btLoginDialog = (TextView) dialog
					.findViewById(R.id.btLoginDialog);
			TextView btNoThanks = (TextView) dialog
					.findViewById(R.id.btNoThanks);
			btLoginDialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					Intent intent = new Intent(LandPageActivity.this,
							LoginActivity.class);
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
	 * This will return the time in the UTC format
	 * 
	 * @param userDobMom
	 *            : its a string format
	 * @return formatted datetime in UTC
	 */

	private static String timeReturnForConvert(String userDobMom) {
		// Firstly I have used convertion from dd/mm/yyyy to UTC format

		String strCurrentDate = userDobMom;
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm a z");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));

		java.util.Date newDate = null;
		try {
			newDate = format.parse(strCurrentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Secondly i have used new conversion from UTC to MMM dd, yyyy
		SimpleDateFormat format1 = new SimpleDateFormat(
				"MMM dd, yyyy hh:mm a z");
		format1.setTimeZone(TimeZone.getTimeZone("UTC"));
		String date = format1.format(newDate);
		return date;
	}

	/**
	 * Reads a server time as UTC and writes it in the device's zone with the same pattern: with
	 * the device at UTC+2, 10:00:00 becomes 12:00:00.
	 */
	private String timeReturn(String userDobMom) {
		String strCurrentDate = userDobMom;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));

		java.util.Date newDate = null;
		try {
			newDate = format.parse(strCurrentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Converts the UTC time to the device's time zone
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format1.setTimeZone(TimeZone.getDefault());
		String date = format1.format(newDate);
		return date;
	}

	/**
	 * Turns the time since oldDate into the largest fitting unit, from months down to seconds, or
	 * into years. For example, 3 days 5 hours gives 3 days ago, 10 weeks gives 2 months ago (10 /
	 * 4.3 truncates to 2), and 4 weeks stays 4 weeks ago. A difference under one second returns an
	 * empty string.
	 */
	public static String Datediffrere_categ(java.util.Date oldDate) {
		String dateReturn = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getDefault());
		// Start Date
		try {
			 dateFormat.parse(dateFormat.format(oldDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// End Date
		SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		dateFormatNew.setTimeZone(TimeZone.getDefault());
		java.util.Date endDateNew = null;
		Calendar calendar = Calendar.getInstance(); // this would default to now
		try {
			// Formatting and reparsing now with a seconds-only pattern drops its milliseconds
			// before the subtraction.
			endDateNew = dateFormatNew.parse(dateFormatNew.format(calendar.getTime()));
		} catch (ParseException e) {
		}

		// milliseconds
		long different = endDateNew.getTime() - oldDate.getTime();

		// A future oldDate is counted as past, minus 25000 ms: 60000 ms ahead becomes 35000 and
		// reads 35 secs ago. Less than 25000 ms ahead goes negative and yields an empty string.
		if (different < 0) {
			different = -different - 25000;

		}

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;
		long weeksInYear = daysInMilli * 7;

		int secs = (int) (different / secondsInMilli);
		int minutes = (int) (different / minutesInMilli);
		int hours = (int) (different / hoursInMilli);
		// days is the remainder after whole weeks, so 9 days gives weeks 1 and days 2; months and
		// years both come from whole weeks.
		int days = (int) (different / daysInMilli % 7);
		int weeks = (int) (different / weeksInYear);
		int months = (int) (weeks / 4.3);
		int years = (int) (weeks * 7) / 365;

		if (years <= 0 && months < 12) {
			if (months > 0) {
				if (months > 1) {
					dateReturn = String.valueOf(months) + " months ago";
				} else {
					dateReturn = String.valueOf(months) + " month ago";
				}
			} else {
				if (weeks > 0) {
					if (weeks > 1) {
						dateReturn = String.valueOf(weeks) + " weeks ago";
					} else {
						dateReturn = String.valueOf(weeks) + " week ago";
					}
				} else {

					if (days > 0) {
						if (days > 1) {
							dateReturn = String.valueOf(days) + " days ago";
						} else {
							dateReturn = String.valueOf(days) + " day ago";
						}
					} else {
						if (hours > 0) {
							if (hours > 1) {
								dateReturn = String.valueOf(hours) + " hours ago";
							} else {
								dateReturn = String.valueOf(hours) + " hour ago";
							}
						} else {
							if (minutes > 0) {
								if (minutes > 1) {
									dateReturn = String.valueOf(minutes) + " mins ago";
								} else {
									dateReturn = String.valueOf(minutes) + " min ago";
								}
							} else {
								if (secs > 0) {
									if (secs > 1) {
										dateReturn = String.valueOf(secs) + " secs ago";
									} else {
										dateReturn = String.valueOf(secs) + " sec ago";
									}
								}
							}
						}
					}

				}
			}
		} else {

			// Reached when years is at least 1 or months at least 12. 105 weeks or more (735 / 365
			// = 2) gives N years ago, and 52 to 104 weeks, where months is already 12, yields 1
			// month ago.
			if (years > 1) {
				dateReturn = String.valueOf(years) + " years ago";
			} else {
				if (months >= 12) {
					dateReturn = "1 month ago";
				} else {

					dateReturn = String.valueOf(years) + " year ago";
				}
			}

		}
		return dateReturn;

	}

	/**
	 * Writes the first flag before showing, so the intro never returns, even if closed without a
	 * choice. Get Started leads to dialogScreenNew; Show Me stops every rotation and resets the
	 * indexes before opening VideoActivity.
	 */
	public void dialogScreen() {
		PreferenceConnector.writeBoolean(LandPageActivity.this, "first", true);
		Dialog dialog = new Dialog(LandPageActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.home_screen_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (!dialog.isShowing()) {
			dialog.show();
			TextView tvGetStarted = (TextView) dialog
					.findViewById(R.id.tvGetStarted);
			tvGetStarted.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
                    dialogScreenNew();

				}
			});
			TextView btShowMe = (TextView) dialog.findViewById(R.id.btShowMe);
			btShowMe.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					groupIndex = 0;
                    page = 0;
					pageFotter1 = 0;
					pageFotter2 = 0;
					timer.cancel();
					timer2.cancel();
					timerFooter1.cancel();
					timerFooter2.cancel();
					dialog.cancel();
					Intent myIntent = new Intent(LandPageActivity.this,
							VideoActivity.class);
					startActivity(myIntent);

				}
			});

		}
	}

    /**
     * Second intro step; its only action closes it.
     */
    public void dialogScreenNew() {
        Dialog dialog = new Dialog(LandPageActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.homescreen_pop_up);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!dialog.isShowing()) {
            dialog.show();
            TextView textView = (TextView) dialog.findViewById(R.id.tvGotItNew);
            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });



        }
    }

	//////////////////////////////////////WEB-SERVICE//////////////////////////////

	class DiscussionsWebService extends AsyncTask<String, Void, String> {
		JSONArray jsonArray;
		String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {
			// Every call loads the full pair of latest discussions; no parameters are sent.
			String url = "http://www.nursingapp.example/iosapp/dev/get_recent_discussions.php";
			String json = new ServiceHandler().makeServiceCall(url, ServiceHandler.GET);
			return json;
		}

		/**
		 * Expects a JSON array whose items 0 and 1 are the two discussions. Each is an array
		 * holding an object (id under 0, title under 1, pro_img, imageID, category), followed by
		 * an array whose first four entries are a time and the values shown in the counter, bubble
		 * and like views.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A failed request gives null, leaving the cards unchanged.
			if (result == null) return;

			try {
				JSONArray jsonArray1 = new JSONArray(result);
				JSONArray jsonArray2 = jsonArray1.getJSONArray(0);
				JSONArray sec = jsonArray1.getJSONArray(1);
				JSONObject jsonObject = jsonArray2.getJSONObject(0);
				JSONObject secObj = sec.getJSONObject(0);
				firstDiscussionId = jsonObject.optString("0");
				babyCry = jsonObject.optString("1");
				profileImageBabyCry = jsonObject.optString("pro_img");
				String imageIdFirst = jsonObject.optString("imageID");
				String categoryFirst = jsonObject.optString("category");
				secString = secObj.optString("1");
				secondDiscussionId = secObj.optString("0");
				profileImageSec = secObj.optString("pro_img");
				imageIdSecond = secObj.optString("imageID");
				String categorySec = secObj.optString("category");
				// The second category colours both cards first; the first category then overrides
				// the first card, so each card ends with its own category backdrop. Codes 1 to 7
				// pick a drawable, and anything else picks the default.
				if(categorySec.equals("1")){
					llSecondLatestDiscussion.setBackgroundResource(R.drawable.back_latch_help);
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.back_latch_help);

				}else if(categorySec.equals("2")){
					llSecondLatestDiscussion.setBackgroundResource(R.drawable.back_nipple);
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.back_nipple);
				}else if(categorySec.equals("3")){
					llSecondLatestDiscussion.setBackgroundResource(R.drawable.back_low_milk);
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.back_low_milk);
				}else if(categorySec.equals("4")){
					llSecondLatestDiscussion.setBackgroundResource(R.drawable.back_baby_weight);
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.back_baby_weight);
				}else if(categorySec.equals("5")){
					llSecondLatestDiscussion.setBackgroundResource(R.drawable.back_feeling_down);
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.back_feeling_down);

				}else if(categorySec.equals("6")){
					llSecondLatestDiscussion.setBackgroundResource(R.drawable.pumping_help);
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.pumping_help);
				}else if(categorySec.equals("7")){
					llSecondLatestDiscussion.setBackgroundResource(R.drawable.returning_work);
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.returning_work);
				}else{
					llSecondLatestDiscussion.setBackgroundResource(R.drawable.otherbackdrop);
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.otherbackdrop);
				}
				if(categoryFirst.equals("1")){
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.back_latch_help);

				}else if(categoryFirst.equals("2")){
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.back_nipple);
				}else if(categoryFirst.equals("3")){
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.back_low_milk);
				}else if(categoryFirst.equals("4")){
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.back_baby_weight);
				}else if(categoryFirst.equals("5")){
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.back_feeling_down);
				}else if(categoryFirst.equals("6")){
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.pumping_help);
				}else if(categoryFirst.equals("7")){
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.returning_work);
				}else{
					llFirstLatestDiscussion.setBackgroundResource(R.drawable.otherbackdrop);
				}

				// imageID can arrive as the text null, and only a real id downloads a wallpaper.
				// That download, once done, starts the second card's, so the second wallpaper
				// loads only when the first card has an imageID.
				if (imageIdFirst != null && !imageIdFirst.equals("null")) {
					new FirstDiscussion().execute("http://www.nursingapp.example/iosapp/dicussionwallpapers/" + imageIdFirst + ".jpg");

				}

				proImgFirst = "http://www.nursingapp.example/iosapp/" + profileImageBabyCry + ".jpg";

				proImgSec = "http://www.nursingapp.example/iosapp/" + profileImageSec + ".jpg";

				// Picasso loads each profile URL into its circle view and shows the fallback
				// drawable when loading fails.
				if (proImgFirst.length() != 0) {
					Picasso.with(LandPageActivity.this)
							.load(proImgFirst)
							.error(R.drawable.internationalbreastfeedingsymbols)
							.into(cir);
				}

				if (proImgSec.length() != 0) {

					Picasso.with(LandPageActivity.this)
							.load(proImgSec)
							.error(R.drawable.internationalbreastfeedingsymbols)
							.into(cir2);
				}

				JSONArray jsonArray3 = jsonArray2.optJSONArray(1);
				JSONArray sec2 = sec.optJSONArray(1);
				// Entry 0 of each stats array is a server time in UTC; an empty value or N/A
				// leaves the previous text.
				String daysTOGo = jsonArray3.optString(0);

				if (daysTOGo.length() != 0 && !daysTOGo.equalsIgnoreCase("N/A")) {
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					try {
						// timeReturn writes the time in the device zone, and df, using the default
						// zone, reads it back as the same instant for Datediffrere_categ.
						String timestamp1 = Datediffrere_categ((Date) df
								.parse(timeReturn(daysTOGo)));
						daysTogo.setText(timestamp1);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				String daysToGoSec = sec2.optString(0);
				if (daysToGoSec.length() != 0 && !daysToGoSec.equalsIgnoreCase("N/A")) {
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					try {
						String timestamp1 = Datediffrere_categ((Date) df
								.parse(timeReturn(daysToGoSec)));
						tvDaystoGoSec.setText(timestamp1);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				String counterStr = jsonArray3.optString(1);
				String counter2 = sec2.optString(1);
				String BubbleAnaStr = jsonArray3.optString(2);
				String BubbleAnasec = sec2.optString(2);
				String LikeAnalyticStr = jsonArray3.optString(3);
				String LikeAnalyticsec = sec2.optString(3);
				tvBabyCray.setText(babyCry);
				counter.setText(counterStr);
				tvBubbleAna.setText(BubbleAnaStr);
				// Any like count other than the text 0 shows the filled like icon.
				if(!LikeAnalyticStr.equalsIgnoreCase("0")){
					ivLikeAnalytic.setBackgroundResource(R.drawable.likesadd);
				}else{
					ivLikeAnalytic.setBackgroundResource(R.drawable.like_no_likes2add);
				}
				if(!LikeAnalyticsec.equalsIgnoreCase("0")){
					ivHeartAna.setBackgroundResource(R.drawable.likesadd);
				}else{
					ivHeartAna.setBackgroundResource(R.drawable.like_no_likes2add);
				}
				
				

				tvLikeAnalytic.setText(LikeAnalyticStr);
				tvMilk.setText(secString);
				tvCounterSecAna.setText(counter2);
				tvBubbleAnaSec.setText(BubbleAnasec);
				tvHeartAna.setText(LikeAnalyticsec);

			} catch (JSONException e) {
				// A shape mismatch stops the update midway; fields and views assigned before the
				// failing call keep their new values.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends a like for the discussion id given to execute, with the userType and userId read in
	 * onResume. It then reloads the discussion cards whatever the reply, which refreshes the like
	 * count and icon.
	 */
	class LikeDiscussionsWebService extends AsyncTask<String, Void, String> {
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
			String url = "http://www.nursingapp.example/iosapp/android_webservices/add_discussion_like.php?discussionid="
					+ params[0] + "&usertype=" + userType + "&userid=" + userId;
			String json = jsonParser.makeServiceCall(url, ServiceHandler.GET);
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			new DiscussionsWebService().execute();

		}
	}

	/**
	 * Downloads the first card's wallpaper off the UI thread, encoding spaces as %20; any failure
	 * is logged and yields a null bitmap. onPostExecute replaces the card's category backdrop with
	 * it, then starts SeconDiscussion when online.
	 */
	private class FirstDiscussion extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... urls) {

			String imageURL = urls[0];
			Bitmap bitmap = null;
			try {
				// Download Image from URL
				InputStream input = new URL(imageURL.replace(" ", "%20"))
						.openStream();
				// Decode Bitmap
				bitmap = BitmapFactory.decodeStream(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			BitmapDrawable background = new BitmapDrawable(result);
			llFirstLatestDiscussion.setBackgroundDrawable(background);
			if (!utilities.isOn3G(LandPageActivity.this)
					&& !utilities.isConnected(LandPageActivity.this)) {
				dialogs.simpleNoInternet(LandPageActivity.this);
			} else {
				// imageIdSecond is read now, after the first download, from the latest
				// DiscussionsWebService reply.
				new SeconDiscussion()
						.execute("http://www.nursingapp.example/iosapp/dicussionwallpapers/"
								+ imageIdSecond + ".jpg");
			}

		}
	}

	/**
	 * Same download for the second card, whose backdrop it replaces; no further task follows.
	 */
	private class SeconDiscussion extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... urls) {

			String imageURL = urls[0];
			Bitmap bitmap = null;
			try {
				// Download Image from URL
				InputStream input = new URL(imageURL.replace(" ", "%20"))
						.openStream();
				// Decode Bitmap
				bitmap = BitmapFactory.decodeStream(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			BitmapDrawable background = new BitmapDrawable(result);
			llSecondLatestDiscussion.setBackgroundDrawable(background);

		}
	}

}
