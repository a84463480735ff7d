/*
 * Shows places returned by a web service both as map markers and as a list, and lets the user
 * narrow them by radius, by listing count, to their own entries, or by a text search. onCreateView
 * wires the map, the three popups and the buttons, then getdata applies any fragment arguments.
 * Camera moves, the zoom buttons and the popup choices all start a Mapmarkerparser with a center,
 * a radius in miles, a service and a count. The three search tasks parse their own reply and pass
 * it to GetResourcesdata, which clears the map and rebuilds the markers, the marker-to-bean lookup
 * and the list. latcamera/loncamera, Distance, k, listingForWeb, requestedService and myresource
 * are shared state: the handlers set them and each later fetch reads them.
 */
package com.norreren.app.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Views;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norreren.app.R;
import com.norreren.app.managers.Mapmarkerparser;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.ListModel;
import com.norreren.app.models.Mapresourcepoints_bean;
import com.norreren.app.ui.adapters.ListScreenAdapter;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.Extension;
import com.norreren.app.utils.GPSTracker;
import com.norreren.app.utils.Injector;
import com.norreren.app.utils.PreferenceConnector;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The LocationListener and View.OnClickListener callbacks are empty. Positions are read on demand
 * from gps_loc instead of arriving through location updates.
 */
public class MapPlacesFragment extends Fragment implements LocationListener, View.OnClickListener {

    /**
     * Distance in meters: 100 miles × 1609.34 = 160934.
     */
    public static final Float      ONE_HUNDRED_MILES     = 160934f;
    /**
     * Distance in meters: 25 miles × 1609.344 = 40233.6.
     */
    public static final Float      TWENTY_FIVE_MILES    = 40233.6f;

    /**
     * The user's position. It sets the first camera target, serves the current-location button and
     * the Consultants,Doctors and search fetches, and is one end of every distance calculation.
     */
    private GPSTracker gps_loc;

    private Handler                handler;
    private double                 latitude1             = 0;
    private double                 longitude1            = 0;
    private String                 imageUrl;
    /**
     * The listing count sent with radius-popup fetches. The count popup and
     * DropdownOnItemClickListenercart set it to "5", "10", "15", "20" or "25"; the radius popups
     * send whatever it holds at that moment.
     */
    private String                 listingForWeb         = "";
    private TextView               textView;
    private TextView               button;
    /**
     * popupWindowItem1 offers counts, popupWindowItem2 offers radii, and popupWindowItem3 offers
     * My Resource or Global Search. Each is built once in onCreateView and shown again on every
     * tap.
     */
    private PopupWindow            pwindo;
    /**
     * Row labels for the popups. Each array must be filled before its popup is built, because the
     * adapter is created over that array.
     */
    private String[]               popUpContents, popUpContents3, popUpContents2;
    private PopupWindow            popupWindowItem1;
    private PopupWindow            popupWindowItem2;
    private PopupWindow            popupWindowItem3;

    private ImageView              zoomin, zoomout, currentlocation;

    /**
     * Taken from a SupportMapFragment that is looked up with R.id.map in the host activity's
     * fragment manager, not in this fragment's own view.
     */
    public GoogleMap               mMap;
    private LatLng                 latln;
    /**
     * The last camera target, written by AsyncCameraMove. Both stay 0 until the first camera
     * change, so a radius computed before then is measured to the point 0,0.
     */
    public double                  latcamera, loncamera;
    private int                    j;
    /**
     * Read from the activity intent. When true, getdata forces the Consultants service and hides
     * the search icon.
     */
    boolean                        lactTrue              = false;
    private String                 maiService;
    String                         distance_str;
    ListView                       lvList;
    private Extension ext;
    private ArrayList<ListModel>   list;
    /**
     * Search radius in miles. onCreateView resets it to 25 while Tag_ZOOM is empty. The zoom
     * buttons shift it by 7 (for example 25 → 18 on zoom in), and the radius popups set it to 25,
     * 50, 100, 250 or 500.
     */
    private int                    Distance              = 25;
    private String                 id, title, subtitle, startDate, endDate, startTime, endTime,
                                    location, main_service;
    String                         dateTime, isVarify, ownerId, ownerType;
    private String                 email, website;
    private String                 availability, quality_breastfeeding_support, nextAvailableTime;
    private String                 changing_table, sink, outlet, other, breastfeeding_friendly;
    private String                 clean_feeding_pumping_room, comfort, norreren_verified;
    String                         addedAs;
    /**
     * Tag_ZOOM stays empty until the first zoom-button tap, and only while it is empty does
     * onCreateView reset Distance and k.
     */
    private String                 phone, other_health_services, last_there, approved, Tag_ZOOM = "", cost, requestedService,
            price, actionBarTitle;
    String                         search_text           = "";
    /**
     * The camera zoom level used by the zoom and current-location buttons. It starts at 9 and each
     * zoom-in adds 3 (9 → 12 → 15); each zoom-out subtracts 3.
     */
    private float                  k                     = 9;
    String                         ratingMap;
    private String                 firstName;
    ArrayList<String>              spinnerListDistanceValue = new ArrayList<String>();
    ArrayList<String>              spinnerListCountValue = new ArrayList<String>();
    /**
     * GetResourcesdata opens the no-results dialog only while this is false. onCameraChange sets
     * it false and then back to true right after queuing its task, while the zoom buttons and each
     * added marker set it true.
     */
    private boolean                isalerlttag           = false;
    String                         firsttime             = "true";
    private boolean                isReload              = false;
    private boolean                isMovedCamera   = true;
    private boolean                mUpdatesRequested     = true;
    private Display                display;
    /**
     * The drawable id that markerImage picks for the next marker. Both destroy callbacks reset it
     * to 0.
     */
    int                            marker_image, height, width;
    /**
     * The marker added most recently. Addmarker_on_map uses it as the key for the bean it builds,
     * so it must be assigned just before that call.
     */
    private Marker                 marker, current_marker;
    private Mapresourcepoints_bean mrp_bean;
    public Mapmarkerparser         mapparser;


    /**
     * The progress dialog that dialogopen creates. Each web-service task dismisses whatever this
     * field holds when its reply arrives.
     */
    Dialog dialog;
    Dialogs dialogs;
 /**
  * Maps each marker on the map to the bean behind it. The info window adapter and the info-window
  * click handler look markers up here, and GetResourcesdata clears it together with the map so it
  * never keys removed markers.
  */
 private HashMap<Marker, Mapresourcepoints_bean> resourcearray;
    /**
     * Tells the shared ItemAdapter which popup a row click came from. ivMapMyResource sets it
     * true; the count and radius labels set it false before their popups open.
     */
    boolean myresource = false;

    ActionBar actionBar;
    ImageView ivSearch, ivMapRefreshMap, ivMapMyResource;
    RelativeLayout relativeLayoutMap;
    private Spinner spinnerListDistance, spinnerListingsList;
    private TextView tvListDistance, tvListingsList, tvListList, tvMap;
    TextView tvGoMap;
    LinearLayout llListView;
    CircularImageView profileImageMap;
    EditText etSearchMapResource;
    int rate;
    LinearLayout llMapSearch;

    String fsadfs="http://www.milkmap.example/testiosapp/get_all_new.php?lat=22.725300&lon=75.865500&distance=24&main_service=Consultants&listing=25";
    /**
     * Returns a fragment with no arguments, ignoring params. getdata therefore sees a null bundle
     * unless the caller sets arguments afterwards.
     */
    public static MapPlacesFragment newInstance(Object... params) {
        MapPlacesFragment fragment = new MapPlacesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Injector.inject(this);
        Views.inject(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.nearbymaplayout, container, false);
        // The display size is kept in width and height, which set each popup's width.
        display = getActivity().getWindowManager().getDefaultDisplay();

        Bundle extras = getActivity().getIntent().getExtras();
        // If the intent has no extras, the field keeps its previous value, which is false on a
        // fresh instance.
        lactTrue = extras != null ? extras.getBoolean("lactTrue") : lactTrue;
        // setUpActionBar must run before the showPopup branch and the tab handlers below, because
        // it creates ivSearch, which they hide or show.
        setUpActionBar();

        width = display.getWidth(); // deprecated
        height = display.getHeight(); // deprecated

        handler = new Handler();

         ext = new Extension();
         dialogs = new Dialogs();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        llMapSearch = (LinearLayout) rootView.findViewById(R.id.llMapSearch);
        spinnerListDistanceValue = new ArrayList<String>();
        spinnerListCountValue = new ArrayList<String>();

        relativeLayoutMap = (RelativeLayout) rootView.findViewById(R.id.par);
        llListView = (LinearLayout) rootView.findViewById(R.id.llListViewList);
        tvListingsList = (TextView)rootView.findViewById(R.id.listListings);
        tvListDistance = (TextView)rootView.findViewById(R.id.tvListDistance);
        tvListList = (TextView)rootView.findViewById(R.id.listList);
        tvMap = (TextView)rootView.findViewById(R.id.listMap);
        spinnerListDistance = (Spinner)rootView.findViewById(R.id.spinnerDistance);
        spinnerListingsList = (Spinner)rootView.findViewById(R.id.spinnerListings);
        tvGoMap = (TextView)rootView.findViewById(R.id.tvGoMap);
        ivMapRefreshMap= (ImageView)rootView.findViewById(R.id.ivMapRefreshMap);
        ivMapMyResource= (ImageView)rootView.findViewById(R.id.ivMapMyResource);

        etSearchMapResource =(EditText)rootView.findViewById(R.id.etSearchMapResource);
        // When the launching intent asks for the popup, the help dialog opens at once and the
        // search icon is hidden.
        boolean mapSearchCheck = getActivity().getIntent().getBooleanExtra("showPopup", false);
        if (mapSearchCheck) {
            dialogScreenNew();
            ivSearch.setVisibility(View.GONE);
        }

        // Both branches show the map tab styled as selected and differ only in requestedService.
        // getdata may still override requestedService from the fragment arguments.
        if (lactTrue) {
            requestedService ="Consultants";

            relativeLayoutMap.setVisibility(View.VISIBLE);
            llListView.setVisibility(View.GONE);
            tvListList.setBackgroundColor(Color.parseColor("#F2F2F2"));
            tvListList.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_menu_blue, 0, 0, 0);
            tvListList.setTextColor(Color.parseColor("#3DC5DD"));

            tvMap.setBackgroundColor(Color.parseColor("#3DC5DD"));
            tvMap.setCompoundDrawablesWithIntrinsicBounds(R.drawable.map_segment_white, 0, 0, 0);
            tvMap.setTextColor(Color.parseColor("#ffffff"));

        } else {
            requestedService ="";
            relativeLayoutMap.setVisibility(View.VISIBLE);
            llListView.setVisibility(View.GONE);
            tvListList.setBackgroundColor(Color.parseColor("#F2F2F2"));
            tvListList.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_menu_blue, 0, 0, 0);
            tvListList.setTextColor(Color.parseColor("#3DC5DD"));

            tvMap.setBackgroundColor(Color.parseColor("#3DC5DD"));
            tvMap.setCompoundDrawablesWithIntrinsicBounds(R.drawable.map_segment_white, 0, 0, 0);
            tvMap.setTextColor(Color.parseColor("#ffffff"));
        }



        List<String> Listitem3 = new ArrayList<String>();
        Listitem3.add("My Resource");
        Listitem3.add("Global Search");
        popUpContents3 = new String[Listitem3.size()];
        Listitem3.toArray(popUpContents3);
        // The count popup (below) uses the same ItemAdapter as this one, so the myresource flag is
        // what tells their row clicks apart.
        popupWindowItem3 = popupWindowItem_category3();

        List<String> Listitem1 = new ArrayList<String>();
        Listitem1.add("show 5");
        Listitem1.add("show 10");
        Listitem1.add("show 15");
        Listitem1.add("show 20");
        Listitem1.add("show 25");
        popUpContents = new String[Listitem1.size()];
        Listitem1.toArray(popUpContents);
        // Built after popUpContents is filled, because ItemAdapter renders its rows from that
        // array.
        popupWindowItem1 = popupWindowItem_category();

        List<String> Listitem2 = new ArrayList<String>();
        Listitem2.add("25 miles");
        Listitem2.add("50 miles");
        Listitem2.add("100 miles");
        Listitem2.add("250 miles");
        Listitem2.add("500 miles");
        popUpContents2 = new String[Listitem2.size()];
        Listitem2.toArray(popUpContents2);
        popupWindowItem2 = popupWindowItem_category2();

        // This local handler hides the Handler field of the same name inside onCreateView.
        // Clearing myresource here makes ItemAdapter treat the next row click as a count choice.
        View.OnClickListener handler = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.tvListDistance:
                        myresource = false;
                        popupWindowItem2.showAsDropDown(v, -5, 3);
                        break;
                    case R.id.listListings:
                        myresource = false;
                        popupWindowItem1.showAsDropDown(v, -5, 3);
                        break;

                    default:
                        break;
                }
            }
        };

        tvListingsList.setOnClickListener(handler);
        tvListDistance.setOnClickListener(handler);



        // The spinner values repeat the popup labels. Selections in the spinners have no listener
        // here; only the popups trigger fetches.
        spinnerListDistanceValue.add("25 miles");
        spinnerListDistanceValue.add("50 miles");
        spinnerListDistanceValue.add("100 miles");
        spinnerListDistanceValue.add("250 miles");
        spinnerListDistanceValue.add("500 miles");

        spinnerListCountValue.add("show 5");
        spinnerListCountValue.add("show 10");
        spinnerListCountValue.add("show 15");
        spinnerListCountValue.add("show 20");
        spinnerListCountValue.add("show 25");

        ArrayAdapter<String> spinAdap = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, spinnerListDistanceValue);

        spinAdap.setDropDownViewResource(android.R.layout.simple_list_item_1);

        // Apply the adapter to the spinner

        spinnerListDistance.setAdapter(spinAdap);

        ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, spinnerListCountValue);

        spinAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

        // Apply the adapter to the spinner

        spinnerListingsList.setAdapter(spinAdapter);


        lvList = (ListView) rootView.findViewById(R.id.lvListScreen);
        zoomin = (ImageView) rootView.findViewById(R.id.zoomin);
        zoomout = (ImageView) rootView.findViewById(R.id.zoomout);
        currentlocation = (ImageView) rootView.findViewById(R.id.currentlocation);

        // Created before the map block below, because the initial camera position reads it.
        gps_loc = new GPSTracker(getActivity());

        Log.e("latcamera",""+latcamera);
        Log.e("loncamera",""+loncamera);

        // The List tab shows the list, hides the map, swaps the tab styling and shows the search
        // icon; the Map tab reverses all of this.
        tvListList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llListView.setVisibility(View.VISIBLE);
                relativeLayoutMap.setVisibility(View.GONE);
                tvListList.setBackgroundColor(Color.parseColor("#3DC5DD"));
                tvListList.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_menu, 0, 0, 0);
                tvListList.setTextColor(Color.parseColor("#ffffff"));

                tvMap.setBackgroundColor(Color.parseColor("#F2F2F2"));
                tvMap.setCompoundDrawablesWithIntrinsicBounds(R.drawable.map_segment, 0, 0, 0);
                tvMap.setTextColor(Color.parseColor("#3DC5DD"));
                ivSearch.setVisibility(View.VISIBLE);
            }
        });
        tvMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivSearch.setVisibility(View.GONE);
                tvListList.setBackgroundColor(Color.parseColor("#F2F2F2"));
                tvListList.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_menu_blue, 0, 0, 0);
                tvListList.setTextColor(Color.parseColor("#3DC5DD"));

                tvMap.setBackgroundColor(Color.parseColor("#3DC5DD"));
                tvMap.setCompoundDrawablesWithIntrinsicBounds(R.drawable.map_segment_white, 0, 0, 0);
                tvMap.setTextColor(Color.parseColor("#ffffff"));
                llListView.setVisibility(View.GONE);
                relativeLayoutMap.setVisibility(View.VISIBLE);
            }
        });

        // Setting myresource before opening popupWindowItem3 makes ItemAdapter route its two rows
        // to the my-resource and global search tasks.
        ivMapMyResource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myresource = true;

                popupWindowItem3.showAsDropDown(v, -5, 3);
            }
        });
        // Refresh clears the search box, greys out Go, and reloads with a 25-mile radius and 25
        // listings around the camera center or the GPS position, depending on requestedService.
        ivMapRefreshMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchMapResource.setText("");
                tvGoMap.setEnabled(false);
                tvGoMap.setBackgroundResource(R.drawable.roundedbuble_gray_gray);
                Getuserdata(25, "25", "");
            }
        });


        // The first two callbacks enable Go while text is changing. afterTextChanged runs last and
        // settles the final state, so an emptied box ends disabled and grey.
        etSearchMapResource.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvGoMap.setEnabled(true);
                tvGoMap.setBackgroundResource(R.drawable.roundedbuble_blue_blue);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvGoMap.setEnabled(true);
                tvGoMap.setBackgroundResource(R.drawable.roundedbuble_blue_blue);
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(etSearchMapResource.length()!=0)
                {
                    tvGoMap.setEnabled(true);
                    tvGoMap.setBackgroundResource(R.drawable.roundedbuble_blue_blue);
                }
                else
                {
                    tvGoMap.setEnabled(false);
                    tvGoMap.setBackgroundResource(R.drawable.roundedbuble_gray_gray);
                }

            }});
        // search_text is copied from the box here, and SearchWebService reads that field on its
        // background thread.
        tvGoMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                search_text = etSearchMapResource.getText().toString();
                if(search_text.length()!=0)
                {
                    new SearchWebService().execute();
                }
                else
                {
                    Toast.makeText(getActivity(),"Please enter text first",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Created before getdata, because a fetch started from getdata can lead to
        // GetResourcesdata, which fills this map.
        resourcearray = new HashMap<Marker, Mapresourcepoints_bean>();

        // mMap starts null in every new instance, so setup and getdata run once per instance. If
        // the view is recreated on the same instance, the existing map is reused and the arguments
        // are not read again.
        if (mMap == null) {
            mMap=  ( (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            // The first camera is at the GPS position at zoom 9, matching the default k.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gps_loc.getLatitude(), gps_loc.getLongitude()), 9));
            // This first adapter inflates custom_info_window without filling it. Addmarker_on_map
            // replaces it with MarkerInfoWindowAdapter once markers exist.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {

                    // Getting view from the layout file custom_info_window.xml
                    View v = getActivity().getLayoutInflater().inflate(R.layout.custom_info_window, null, false);

                    // Returning the view containing InfoWindow contents
                    return v;

                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            getdata();


        }
        try {
            // The reset happens only before any zoom-button tap, so a view rebuilt after zooming
            // keeps the zoomed Distance and k.
            if (Tag_ZOOM.equals("")) {
                Distance = 25;
                k = 9;
                Log.e("listingForWeb",listingForWeb);
            }
        } catch (Exception e) {
        }

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The built-in my-location button is off; the custom currentlocation image recenters the
        // map instead.
        mMap.setMyLocationEnabled(true);
        zoomin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: from Distance 25 and k 9, one tap gives Distance 18 and zoom 12.
                Tag_ZOOM = "zoomin";
                Distance -= 7;
                k += 3;
                isalerlttag = true;
                // The reload starts at the current center. The moveCamera call that follows also
                // fires onCameraChange, which queues a second reload for the new camera target.
                new AsyncCameraMove().execute(latcamera, loncamera);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latcamera, loncamera), k));

                Log.e("distancezoom in", "" + Distance);
                Log.e("Value of j on button click ", "" + k);

            }
        });
        zoomout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("Zoon out loop if ", "");
                // Example: from k 9 and Distance 25, one tap gives zoom 6 and Distance 32.
                k = k - 3;
                Tag_ZOOM = "zoomout";
                Distance += 7;
                isalerlttag = true;
                new AsyncCameraMove().execute(latcamera, loncamera);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latcamera, loncamera), k));

            }
        });
        currentlocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps to the GPS position at the current k. The zoomTo animation then targets
                // the same level, so only the position visibly changes.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gps_loc.getLatitude(), gps_loc.getLongitude()), k));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(k));

            }
        });

        // Every camera change, including the ones from the buttons, records the new target and
        // refetches. Any exception, such as a missing target, is swallowed so the map keeps
        // running.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

                try {
                    latln = cameraPosition.target;
                    Log.e("latln",""+String.valueOf(latln));
                    isalerlttag = false;

                    // isalerlttag is false only while this call runs. execute returns at once, so
                    // the flag is already true again before the task's result arrives.
                    new AsyncCameraMove().execute(latln.latitude, latln.longitude);

                    isalerlttag = true;
                } catch (Exception e) {
                }

            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the click, so the map skips its default behavior of
                // centering on the marker. That avoids a camera change, and therefore a reload, on
                // every tap; the info window is shown here by hand.
                marker.showInfoWindow();
                return true;
            }
        });
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                String userId=new SessionManager(getActivity()).getUserDetails().get("userId");
                String s=new SessionManager(getActivity()).getUserDetails().get("userType");
                // The bean is looked up by marker identity in resourcearray, which
                // GetResourcesdata keeps in step with the markers on the map.
                Mapresourcepoints_bean mrp_bean=resourcearray.get(marker);

                // A non-empty added_as value opens ProfileActivity for the owner; an empty one
                // opens Resource_details1 with the id and rating.
                if(mrp_bean.getAddedAs().length()!=0){
                  // When the owner id matches the logged-in user id from SessionManager, the
                  // profile opens without the fromResourceListingForPublic flag. Other users'
                  // listings are opened with that flag set to true.
                  if(mrp_bean.getOwnerId().equals(userId)){
                      Intent intent=new Intent(getActivity(),ProfileActivity.class);
                      intent.putExtra("userId",mrp_bean.getOwnerId());
                      intent.putExtra("userType",mrp_bean.getOwnerType());
                      intent.putExtra("id_key",mrp_bean.getId());
                      intent.putExtra("distance",mrp_bean.getDistanceStr());

                      getActivity().startActivity(intent);
                  }
                    else{
                      Intent intent=new Intent(getActivity(),ProfileActivity.class);
                      intent.putExtra("userId",mrp_bean.getOwnerId());
                      intent.putExtra("userType",mrp_bean.getOwnerType());
                      intent.putExtra("id_key",mrp_bean.getId());
                      intent.putExtra("distance",mrp_bean.getDistanceStr());
                      intent.putExtra("fromResourceListingForPublic",true);
                      getActivity().startActivity(intent);
                  }
                } else {

                    Intent intent = new Intent(getActivity(), Resource_details1.class);
                    intent.putExtra("id_key", mrp_bean.getId());
                    intent.putExtra("rating",mrp_bean.getRating());
                   startActivity(intent);
                }
            }
        });

        return rootView;
    }

    /**
     * Builds the count popup. Example width: on a screen 1080 px wide, 1080/3 + 1080/12 = 360 + 90
     * = 450 px, using integer division.
     */
    public PopupWindow popupWindowItem_category() {

        PopupWindow popupWindow = new PopupWindow(getActivity());

        ListView listView_item = new ListView(getActivity());

        listView_item.setAdapter(ItemAdapter(popUpContents));

        listView_item.setCacheColorHint(Color.parseColor("#000000"));

        popupWindow.setFocusable(true);

        @SuppressWarnings("deprecation")
        int w = width / 3 + width / 12;
        popupWindow.setWidth(w);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(listView_item);

        return popupWindow;

    }

    /**
     * Builds the My Resource / Global Search popup. Its layout matches the count popup, but its
     * rows follow the myresource branch in ItemAdapter.
     */
    public PopupWindow popupWindowItem_category3() {

        PopupWindow popupWindow = new PopupWindow(getActivity());

        ListView listView_item = new ListView(getActivity());

        listView_item.setAdapter(ItemAdapter(popUpContents3));

        listView_item.setCacheColorHint(Color.parseColor("#000000"));

        popupWindow.setFocusable(true);

        @SuppressWarnings("deprecation")
        int w = width / 3 + width / 12;
        popupWindow.setWidth(w);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(listView_item);

        return popupWindow;

    }

    /**
     * Builds the radius popup. It uses ItemAdapter2, so its rows set Distance rather than the
     * listing count.
     */
    public PopupWindow popupWindowItem_category2() {

        PopupWindow popupWindow = new PopupWindow(getActivity());

        ListView listView_item = new ListView(getActivity());

        listView_item.setAdapter(ItemAdapter2(popUpContents2));

        popupWindow.setFocusable(true);

        @SuppressWarnings("deprecation")
        int w = width / 3 + width / 12;
        popupWindow.setWidth(w);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(listView_item);

        return popupWindow;

    }

    /**
     * Renders each label as a styled TextView with its own click handler. The handler serves both
     * the count popup and the my-resource popup, and uses myresource to choose which.
     */
    private ArrayAdapter<String> ItemAdapter(String[] optionArray) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, optionArray) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // A new TextView is made on every call and convertView is ignored. Each row
                // therefore captures its own final position for the click handler.
                final TextView listItem1 = new TextView(getActivity());

                listItem1.setText(optionArray[position]);
                listItem1.setTextSize(19);
                listItem1.setPadding(3, 0, 3, 9);
                listItem1.setTextColor((Color.parseColor("#000000")));
                listItem1.setBackgroundColor(Color.parseColor("#F2F2F2"));

                listItem1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The clicked row is highlighted at once. Dismissing the popup 500 ms
                        // later leaves that highlight visible for a moment.
                        listItem1.setTextColor(Color.parseColor("#ffffff"));
                        listItem1.setBackgroundColor(Color.parseColor("#00BFFF"));
                        if(!myresource)
                        {
                            if(position==0)
                            {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        popupWindowItem1.dismiss();
                                    }
                                }, 500L);

                                // The radius is the miles from the user to the camera center,
                                // truncated to an int. Example: 12.87 miles becomes 12. When the
                                // camera sits on the user, 0 becomes 25 inside Getuserdata.
                                double dt = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latcamera, loncamera);

                                int dts = (int) dt;

                                // Each count row differs only in this value: position p sends 5 ×
                                // (p + 1) listings, so row 0 sends "5" and row 4 sends "25".
                                listingForWeb = "5";

                                Getuserdata(dts, listingForWeb,"");





                            }
                            else if(position==1)
                            {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        popupWindowItem1.dismiss();
                                    }
                                }, 500L);

                                double dt = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latcamera, loncamera);

                                int dts = (int) dt;

                                listingForWeb = "10";

                                Getuserdata(dts, listingForWeb,"");


                            }
                            else if(position==2)
                            {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        popupWindowItem1.dismiss();
                                    }
                                }, 500L);

                                double dt = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latcamera, loncamera);

                                int dts = (int) dt;

                                listingForWeb = "15";

                                Getuserdata(dts, listingForWeb,"");


                            }
                            else if(position==3)
                            {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        popupWindowItem1.dismiss();
                                    }
                                }, 500L);

                                double dt = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latcamera, loncamera);

                                int dts = (int) dt;

                                listingForWeb = "20";

                                Getuserdata(dts, listingForWeb,"");


                            }
                            else if(position==4)
                            {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        popupWindowItem1.dismiss();
                                    }
                                }, 500L);

                                double dt = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latcamera, loncamera);

                                int dts = (int) dt;

                                listingForWeb = "25";

                                Getuserdata(dts, listingForWeb,"");


                            }

                        }
                        else if(myresource)
                        {
                            if(position==0)
                            {
                                // The My Resource row needs a login. Either way myresource is
                                // cleared and popupWindowItem3 closes at once, so the next open of
                                // a shared popup starts in count mode.
                                if(new SessionManager(getActivity()).isLoggedIn()) {
                                    myresource = false;
                                    popupWindowItem3.dismiss();
                                    new MyResourceWebService().execute();
                                }
                                else
                                {
                                    myresource = false;
                                    popupWindowItem3.dismiss();
                                    dialogs.simpleNotLoggedIn(getActivity());
                                }
                            }
                            else if(position==1){

                                myresource = false;
                                popupWindowItem3.dismiss();
                                // Global Search runs only with text in the search box; an empty
                                // box shows a toast and does not fetch.
                                if(etSearchMapResource.getText().toString().length()!=0)
                                {
                                    new GlobelSearchWebService().execute();
                                }
                                else
                                {
                                    Toast.makeText(getActivity(),"Please enter search text first",Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                    }
                });

                return listItem1;
            }

        };

        return adapter;

    }



    /**
     * Builds the radius rows. A click stores the chosen miles in Distance and fetches again with
     * the listingForWeb value in effect at that moment.
     */
    private ArrayAdapter<String> ItemAdapter2(String[] optionArray) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, optionArray) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                final TextView listItem1 = new TextView(getActivity());

                listItem1.setText(optionArray[position]);
                listItem1.setTextSize(19);
                listItem1.setPadding(3, 0, 3, 9);
                listItem1.setTextColor((Color.parseColor("#000000")));
                listItem1.setBackgroundColor(Color.parseColor("#F2F2F2"));

                listItem1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listItem1.setTextColor(Color.parseColor("#ffffff"));
                        listItem1.setBackgroundColor(Color.parseColor("#00BFFF"));

                        // Position maps to miles: 0 → 25, 1 → 50, 2 → 100, 3 → 250, 4 → 500. The
                        // parse of a fixed string always succeeds.
                        if(position==0)
                        {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    popupWindowItem2.dismiss();
                                }
                            }, 500L);

                            String distanceStr = "25";
                            Distance = Integer.parseInt(distanceStr);



                            Getuserdata(Distance, listingForWeb, "");
                        }
                        else if(position==1)
                        {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    popupWindowItem2.dismiss();
                                }
                            }, 500L);
                            String distanceStr = "50";
                            Distance = Integer.parseInt(distanceStr);
                            Getuserdata(Distance, listingForWeb, "");
                        }
                        else if(position==2)
                        {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    popupWindowItem2.dismiss();
                                }
                            }, 500L);
                            String distanceStr = "100";
                            Distance = Integer.parseInt(distanceStr);
                            Getuserdata(Distance, listingForWeb, "");
                        }
                        else if(position==3)
                        {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    popupWindowItem2.dismiss();
                                }
                            }, 500L);
                            String distanceStr = "250";
                            Distance = Integer.parseInt(distanceStr);
                            Getuserdata(Distance, listingForWeb, "");
                        }
                        else if(position==4)
                        {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    popupWindowItem2.dismiss();
                                }
                            }, 500L);
                            String distanceStr = "500";
                            Distance = Integer.parseInt(distanceStr);
                            Getuserdata(Distance, listingForWeb, "");
                        }

                    }
                });

                return listItem1;
            }

        };

        return adapter;

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Applies fragment arguments. SERVICE_TAG sets requestedService and TITLE_TAG the action bar
     * title. With no arguments, the value set in onCreateView stays, either "Consultants" or "".
     */
    public void getdata() {
        Bundle bundle = this.getArguments();
        if( bundle != null ) {
            requestedService = bundle.getString("SERVICE_TAG");
            actionBarTitle = bundle.getString("TITLE_TAG");
            boolean fromListingResource = bundle.getBoolean("fromListingResource");
            // fromListingResource hides the action-bar search icon for the rest of the screen's
            // life.
            if(fromListingResource){
                ivSearch.setVisibility(View.GONE);
            }
            String dsds=requestedService;
            Log.e("requestedService",dsds);
            getActivity().getActionBar().setTitle(actionBarTitle);

            // Consultants,Doctors opens on the list tab with the booking help dialog, and fetches
            // 25 listings within 25 miles of the GPS position.
            if (requestedService.equalsIgnoreCase("Consultants,Doctors")) {
                getActivity().getActionBar().setTitle("Lactation Professionals");
                llListView.setVisibility(View.VISIBLE);
                relativeLayoutMap.setVisibility(View.GONE);
                dialogScreen();
                tvListList.setBackgroundColor(Color.parseColor("#3DC5DD"));
                tvListList.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_menu, 0, 0, 0);
                tvListList.setTextColor(Color.parseColor("#ffffff"));

                tvMap.setBackgroundColor(Color.parseColor("#F2F2F2"));
                tvMap.setCompoundDrawablesWithIntrinsicBounds(R.drawable.map_segment, 0, 0, 0);
                tvMap.setTextColor(Color.parseColor("#3DC5DD"));
                Getuserdata(25,"25","");
            }

            // lactTrue wins over the argument: the service becomes Consultants and the title is
            // fixed. This runs after the Consultants,Doctors check, so that check still used the
            // argument's value.
            if (lactTrue) {
                ivSearch.setVisibility(View.GONE);
                requestedService = "Consultants";

                getActivity().getActionBar().setTitle("Lactation Professionals");
                Log.e("actionBarTitle",actionBarTitle);
            }
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        marker_image = 0;

    }

    /**
     * Starts a Mapmarkerparser fetch. The Distance parameter hides the field of the same name, so
     * turning 0 into 25 here leaves the field unchanged.
     */
    public void Getuserdata(int Distance, String count, String search_text){

            // When Extension reports no connection, the map buttons are disabled and an alert is
            // shown with no fetch. A later successful call enables them again.
            if (!ext.executeStrategy(getActivity(), "", "internet")) {
                zoomin.setEnabled(false);
                zoomout.setEnabled(false);
                currentlocation.setEnabled(false);
                Dialogs.getInstance().showDialog(getActivity(), "No internet connectivity.", "Alert !");
            } else {
                zoomin.setEnabled(true);
                zoomout.setEnabled(true);
                currentlocation.setEnabled(true);
                // NearByToFeed searches around the camera center and sends an empty service.
                if (requestedService.equals("NearByToFeed")) {
                    // A radius of 0 comes from truncating a distance under one mile, or from an
                    // explicit 0, and becomes 25. Example: 0.6 miles becomes 0 and then 25.
                    if (Distance == 0) {
                        Distance = 25;
                    }
                    mapparser = new Mapmarkerparser(this, latcamera, loncamera, Distance, "", count,search_text);
                    mapparser.execute();
                } else {
                    if (Distance == 0) {
                        Distance = 25;

                    }
                    if (requestedService.equalsIgnoreCase("Consultants,Doctors")) {
                        // Consultants,Doctors always centers on the GPS position, so panning the
                        // map does not move this search.
                        mapparser = new Mapmarkerparser(this, gps_loc.getLatitude(), gps_loc.getLongitude(), Distance, requestedService, count,search_text);
                        mapparser.execute();
                    } else {

                        // Every other service searches around the camera center and sends
                        // requestedService as the service filter.
                        mapparser = new Mapmarkerparser(this, latcamera, loncamera, Distance, requestedService, count,search_text);
                        mapparser.execute();
                    }
                }
            }
    }

    /**
     * Turns a reply into markers and list rows. Reply shape: success "0" means nothing matched;
     * otherwise a "data" array of places. The fragment fields double as loop scratch, and every
     * field Addmarker_on_map reads is reassigned for each entry before it is called.
     */
    public void GetResourcesdata(JSONObject json) {
        JSONObject resource_json1 = json;
        if (!resource_json1.equals(null) && !resource_json1.equals("")) {
            try {

                String success = resource_json1.optString("success");
                isReload = true;
                // With no matches, the map and list keep their previous contents. The offer dialog
                // appears only while isalerlttag is false.
                if (success.equals("0")) {

                    if (!isalerlttag) {
                        Alertdialog(actionBarTitle);
                    }

                } else {

                    JSONArray dataarray = resource_json1.getJSONArray("data");
                    // The list is rebuilt from scratch and set on the ListView only after the loop
                    // finishes.
                    list = new ArrayList<ListModel>();
                    // each fetch shows only its own places
                    mMap.clear();
                    // Cleared together with the map, so the lookup never holds markers that were
                    // removed.
                    resourcearray.clear();
                    for (int i = 0; i < dataarray.length(); i++) {

                        JSONObject jobj_data = dataarray.getJSONObject(i);
                        // getString fields are required: a missing key throws JSONException. The
                        // catch at the end then skips the remaining entries and the list update,
                        // while markers already added stay. optString fields yield "" when absent.
                        id = jobj_data.getString("id");
                        addedAs=jobj_data.optString("added_as");
                        title = jobj_data.getString("title");

                        subtitle = jobj_data.getString("subtitle");
                        // A missing or empty coordinate gives "" here, and parseDouble throws on
                        // it. That exception is swallowed like a missing key.
                        longitude1 = Double.parseDouble(jobj_data.optString("longitude"));
                        latitude1 = Double.parseDouble(jobj_data.optString("latitude"));
                        main_service = jobj_data.getString("main_service");
                        location = jobj_data.getString("location");
                        email = jobj_data.getString("email");
                        website = jobj_data.getString("website");
                        availability = jobj_data.getString("availability");
                        price =jobj_data.getString("fee_amount");
                        breastfeeding_friendly = jobj_data.getString("breastfeeding_friendly");
                        clean_feeding_pumping_room = jobj_data.getString("clean_feeding_pumping_room");
                        changing_table = jobj_data.getString("changing_table");
                        sink = jobj_data.getString("sink");
                        outlet = jobj_data.getString("outlet");
                        quality_breastfeeding_support = jobj_data.getString("quality_breastfeeding_support");
                        other = jobj_data.getString("other");
                        ownerId=jobj_data.optString("owner_id");
                        ownerType=jobj_data.optString("owner_type");
                        other_health_services = jobj_data.getString("other_health_services");
                        last_there = jobj_data.getString("last_there");
                        approved = jobj_data.getString("approved");
                        imageUrl = jobj_data.getString("entry_img");
                        phone = jobj_data.getString("phone");
                        norreren_verified = jobj_data.getString("norreren_verified");
                        cost = jobj_data.getString("cost");
                        comfort = jobj_data.getString("comfort");
                        firstName=jobj_data.getString("first_name");
                        startDate=jobj_data.getString("start_day");
                        startTime=jobj_data.getString("start_time");
                        endDate=jobj_data.getString("end_day");
                        endTime=jobj_data.getString("end_time");
                        isVarify=jobj_data.optString("is_verify");
                        String rating = jobj_data.optString("rating");
                        // Example: a rating of "3.6" rounds to 4, so rate is 4 and ratingMap is
                        // "4". An empty rating gives 0 and "0".
                        if (rating.length() != 0) {
                            Double rateD = Double.parseDouble(rating);
                            rate = (int) Math.round(rateD);
                            ratingMap = "" + rate;
                        } else {
                            rate = 0;
                            ratingMap = "0";
                        }
                        JSONObject jsonObject = jobj_data.optJSONObject("resource_available_info");
                        // nextAvailableTime is the first entry of all_availability when the
                        // resource_available_info object exists, and "NA" otherwise.
                        if(jsonObject!=null){
                        JSONArray jsonArray = jsonObject.optJSONArray("all_availability");
                        nextAvailableTime = jsonArray.optString(0);
                        }else{
                            nextAvailableTime = "NA";
                            Log.e("nextAvailableTime",""+nextAvailableTime);
                        }
                        if (startDate.length() != 0) {
                            // Example: start_day "Mon", end_day "Fri", start_time "9am", end_time
                            // "5pm" give "Mon-Fri,9am5pm". The times are joined with no separator.
                            dateTime = startDate + "-" + endDate + "," + startTime + endTime;
                        } else
                            dateTime = "";

                        // Miles from the user to this place, already rounded to two decimals by
                        // distance().
                        double distance = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latitude1, longitude1);

                        distance_str = String.valueOf(distance);

                        ListModel listModel = new ListModel();


                        listModel.setTitle(title);
                        listModel.setOwnerId(ownerId);
                        listModel.setOwnerType(ownerType);
                        listModel.setFirstName(firstName);
                        listModel.setAddedAs(addedAs);
                        // This placeholder is replaced by distance_str a few lines below, so the
                        // model ends with the computed miles.
                        listModel.setDistance("2");
                        listModel.setStartDate(startDate);
                        listModel.setStartTime(startTime);
                        listModel.setEndDate(endDate);
                        listModel.setEndTime(endTime);
                        listModel.setLocation(location);
                        listModel.setDistance(distance_str);
                        listModel.setMainService(main_service);
                        listModel.setDateTime(dateTime);
                        listModel.setId(id);
                        listModel.setImageUrl(imageUrl);
                        listModel.setFeeAmount(price);
                        listModel.setPhone(phone);
                        listModel.setNextAvailableTime(nextAvailableTime);
                        listModel.setLatitude(latitude1);
                        listModel.setLongitude(longitude1);
                        listModel.setRating(rate);
                        listModel.setVerified(isVarify);



                        list.add(listModel);


                        // Runs before addMarker so the icon matches this entry's main_service. An
                        // unmatched service keeps the previous entry's icon.
                        markerImage();

                        // The marker field must be set here, before Addmarker_on_map, which uses
                        // it as the lookup key.
                        marker = mMap.addMarker(new MarkerOptions().position(new LatLng(latitude1, longitude1))
                                .icon(BitmapDescriptorFactory.fromResource(marker_image)));

                        isalerlttag = true;

                        Addmarker_on_map(id, title, subtitle, longitude1, latitude1, main_service, location, email, phone,
                                website, changing_table, sink, norreren_verified, last_there, breastfeeding_friendly,
                                clean_feeding_pumping_room, comfort, outlet, quality_breastfeeding_support, other,
                                availability, dateTime, distance_str, imageUrl,ratingMap,ownerId,ownerType,distance_str,addedAs);

                    }

                    // The list adapter is replaced only after every entry parsed, so the list and
                    // the markers show the same set.
                    lvList.setAdapter(new ListScreenAdapter(getActivity(), list));

                }

            } catch (Exception e) {
            }
        } else {
            Dialogs.getInstance().showDialog(getActivity(), "please try again.", "Alert !");
        }
    }

    /**
     * A non-cancelable dialog offered when a fetch finds nothing: one choice opens Webview_map
     * with the title, and the other just closes.
     */
    void Alertdialog(String actionBarTitle) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.map_popup);
        dialog.setCancelable(false);
        final String actionbar_title = actionBarTitle;
        TextView view1 = (TextView) dialog.findViewById(R.id.title);
        LinearLayout googleit = (LinearLayout) dialog.findViewById(R.id.googleit);
        LinearLayout letme = (LinearLayout) dialog.findViewById(R.id.letme);
        googleit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent in = new Intent(getActivity(), Webview_map.class);
                in.putExtra("Title_key", actionbar_title);
                startActivity(in);
            }
        });
        letme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Builds the bean shown in the info window and keys it by the current marker. distance, the
     * date text, location and availability come from the parameters; the other values are read
     * from the fields GetResourcesdata just set, and the rating from rate.
     */
    void Addmarker_on_map(String id, String title, String subtitle, double longitude1, double latitude1, String main_service,
                          String location, String email, String phone, String website, String changing_table, String sink,
                          String norreren_verified, String last_there, String breastfeeding_friendly, String clean_feeding_pumping_room,
                          String comfort, String outlet, String quality_breastfeeding_support, String other,
                          String availability, String returnString, String distance, String imageUrl, String rating, String ownerId, String ownerType, String distanceStr, String addedAs) {

        mrp_bean = new Mapresourcepoints_bean();

        mrp_bean.setDistance(distance);
        mrp_bean.setDateTime(returnString);
        mrp_bean.setId(this.id);
        mrp_bean.setTitle(this.title);
        mrp_bean.setSubtitle(this.subtitle);
        mrp_bean.setLocation(location);
        mrp_bean.setAvailability(availability);
        mrp_bean.setPhone(this.phone);
        mrp_bean.setEmail(this.email);
        mrp_bean.setWebsite(this.website);
        mrp_bean.setIschangingTable(this.changing_table);
        mrp_bean.setIssink(this.sink);
        mrp_bean.setIsoutlet(this.outlet);
        mrp_bean.setIsqualityBreastSupport(this.quality_breastfeeding_support);
        mrp_bean.setIsbreastFriendly(this.breastfeeding_friendly);
        mrp_bean.setComfort(this.comfort);
        mrp_bean.setIsother(this.other);
        mrp_bean.setLongitude(this.longitude1);
        mrp_bean.setLatitude(this.latitude1);
        mrp_bean.setMainService(this.main_service);
        mrp_bean.setVerified(this.norreren_verified);
        mrp_bean.setIscleanFeedPumpRoom(this.clean_feeding_pumping_room);
        mrp_bean.setImageUrl(this.imageUrl);
        mrp_bean.setRating(rate);
        mrp_bean.setOwnerId(this.ownerId);
        mrp_bean.setOwnerType(this.ownerType);
        mrp_bean.setDistanceStr(this.distance_str);
        mrp_bean.setAddedAs(this.addedAs);
        try {


            // Each new marker is a distinct key, so entries never overwrite one another within a
            // fetch.
            resourcearray.put(marker, mrp_bean);


            // Installs the filled-in info window adapter. It is set again for every marker, which
            // has the same effect as setting it once.
            mMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());

        } catch (Exception e) {
        }

    }

    /**
     * Maps main_service to a marker drawable. The comparison is case-sensitive, and a value
     * matching none of these leaves marker_image unchanged, which stays 0 until the first match.
     */
    void markerImage() {

        if (main_service.equals("Public_places")) {
            marker_image = R.drawable.public_places_icon;

        } else if (main_service.equals("Shop")) {
            marker_image = R.drawable.shopping_icon_marker;
        } else if (main_service.equals("Consultants")) {
            marker_image = R.drawable.consultants_icon_marker;
        } else if (main_service.equals("Support_groups")) {
            marker_image = R.drawable.support_groups_marker;
        } else if (main_service.equals("Milk_banks")) {
            marker_image = R.drawable.milk_banks_icon_marker;
        } else if (main_service.equals("Doctors")) {
            marker_image = R.drawable.doctors_icon_marker;
        } else if (main_service.equals("Hospital")) {
            marker_image = R.drawable.hospital_icon_marker;
        } else if (main_service.equals("Pumps")) {
            marker_image = R.drawable.pumps_icon_marker;
        }
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }




    /**
     * Removes the last marker and clears the map. The map belongs to the activity's
     * SupportMapFragment and can outlive this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (marker != null)
            marker.remove();
        mMap.clear();
        marker_image = 0;

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Spherical law of cosines: the central angle between two points in degrees, times 60 nautical
     * miles per degree, times 1.1515 statute miles per nautical mile. Example: two points on the
     * equator one degree of longitude apart give 1 × 60 × 1.1515 = 69.09 miles.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {

        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;

        // Round to two decimals
        String sfds = String.format(Locale.US, "%.2f", dist).toString();
        // Locale.US forces a dot as the decimal separator, so parseDouble can read the formatted
        // text on devices set to comma locales. Example: 12.8743 becomes 12.87.
        double sdf = Double.parseDouble(sfds);

        return sdf;

    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    // Encodes user-entered text for use as a query parameter value
    private String encodeQuery(String text) {
        // URLEncoder turns spaces into "+" and escapes "&" and "=", so user text cannot split the
        // query. Example: "milk & more" becomes "milk+%26+more".
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text.replace(" ", "%20");
        }
    }

    /**
     * Records a new camera center and refetches. doInBackground only stores the two coordinates,
     * and onPostExecute on the main thread computes the radius and starts the parser.
     */
    public class AsyncCameraMove extends AsyncTask<Double, Void, Double> {

        @Override
        protected Double doInBackground(Double... params) {

            try {

                latcamera = params[0];
                loncamera = params[1];
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Double aDouble) {
            super.onPostExecute(aDouble);

            if (resourcearray.size() != 0) {
            }

            if (requestedService.equals("NearByToFeed")) {
                // The radius is the truncated mileage from the user to the new center. Example:
                // panning 40.3 miles away sends 40, and a center within a mile of the user sends
                // 25.
                double dt = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latcamera, loncamera);

                int dts = (int) dt;


                if (dts == 0) {
                    dts = 25;
                }
                // Camera-driven reloads always request 25 listings and reuse the last search_text,
                // ignoring listingForWeb and Distance.
                mapparser = new Mapmarkerparser(MapPlacesFragment.this, latcamera, loncamera, dts, "", "25",search_text);
                mapparser.execute();
            } else {
                double dt = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latcamera, loncamera);

                int dts = (int) dt;


                if (dts == 0) {
                    dts = 25;
                }
                  mapparser = new Mapmarkerparser(MapPlacesFragment.this, latcamera, loncamera, dts, requestedService, "25",search_text);
                  mapparser.execute();
            }

        }

    }

    /**
     * Picks the profile image size in pixels by screen density. Example: xhdpi gives 120 and
     * xxhdpi 150; a density not listed, such as 400 dpi, falls to 100.
     */
    private int getImageSize() {
        int size, density = getResources().getDisplayMetrics().densityDpi;
        Log.e("density",""+density);
        switch (density)     {
            case DisplayMetrics.DENSITY_LOW:
                size= 40;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                size= 40;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                size=60;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                size=120;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                size=150;
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                size=200;
                break;
            default:
                size=100;
        }

        return  size;

    }


    /**
     * Fills the info window from the bean mapped to the tapped marker. Because getInfoWindow
     * returns null, the map draws its default frame around the view returned by getInfoContents.
     */
    private class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        public MarkerInfoWindowAdapter() {
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {

            Mapresourcepoints_bean mrp_bean = resourcearray.get(marker);

          View v = getActivity().getLayoutInflater().inflate(R.layout.custom_info_window, null);

            mrp_bean.getTitle();

           final TextView markerLabel = (TextView)v.findViewById(R.id.marker_label);

            final CheckBox checkFirstcheckFiveMap = (CheckBox)v.findViewById(R.id.checkFirstcheckFiveMap);
           final CheckBox checkSecondcheckFiveMap = (CheckBox)v.findViewById(R.id.checkSecondcheckFiveMap);
           final CheckBox checkThirdcheckFiveMap = (CheckBox)v.findViewById(R.id.checkThirdcheckFiveMap);
           final CheckBox checkFourcheckFiveMap = (CheckBox)v.findViewById(R.id.checkFourcheckFiveMap);
           final CheckBox checkFiveMap = (CheckBox)v.findViewById(R.id.checkFiveMap);
            checkFirstcheckFiveMap.setSelected(false);
            checkSecondcheckFiveMap.setSelected(false);
            checkThirdcheckFiveMap.setSelected(false);
            checkFourcheckFiveMap.setSelected(false);
            checkFiveMap.setSelected(false);
            final TextView tvInfoDate= (TextView)v.findViewById(R.id.tvInfoDate);
            final TextView infoDistance = (TextView)v.findViewById(R.id.tvInfoDistance);
            ImageView ivInfoWindowToDetail=(ImageView)v.findViewById(R.id.ivInfoWindowToDetail);
            // Stored in a field so DownloadImage can set the bitmap later. Each new info window
            // overwrites it, so a download lands on the view inflated most recently.
            profileImageMap =(CircularImageView)v.findViewById(R.id.profileImageMap);
            int size=getImageSize();
            profileImageMap.getLayoutParams().height=size;
            profileImageMap.getLayoutParams().width=size;
            profileImageMap.requestLayout();

            // The detail icon only logs. Opening details happens through the whole-window click
            // handler in onCreateView.
            ivInfoWindowToDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
               Log.e("intent content view","intent");
                }
            });

            try {
                if (!mrp_bean.equals(null)) {
                    if (mrp_bean.getTitle().equals(null)) {
                        markerLabel.setText("My current Location");
                    } else {
                        // Shows the title, the mileage with " Miles away", and the date text built
                        // in GetResourcesdata.
                        markerLabel.setText(mrp_bean.getTitle());
                        infoDistance.setText(mrp_bean.getDistance()+" Miles away");
                        tvInfoDate.setText(mrp_bean.getDateTime());

                 String dfdf="http://www.milkmap.example/iosapp/android_webservices/"+mrp_bean.getImageUrl();
                        // The first N of the five checkboxes are checked for a rating of N from 1
                        // to 5. Example: 3 checks the first three. A value of 0, or anything
                        // outside 0 to 5, leaves all five unchecked.
                        if(mrp_bean.getRating()==0)
                        {
                            checkFirstcheckFiveMap.setChecked(false);
                            checkSecondcheckFiveMap.setChecked(false);
                            checkThirdcheckFiveMap.setChecked(false);
                            checkFourcheckFiveMap.setChecked(false);
                            checkFiveMap.setChecked(false);
                        } else if(mrp_bean.getRating()==1) {
                            checkFirstcheckFiveMap.setChecked(true);
                            checkSecondcheckFiveMap.setChecked(false);
                            checkThirdcheckFiveMap.setChecked(false);
                            checkFourcheckFiveMap.setChecked(false);
                            checkFiveMap.setChecked(false);
                        }else if(mrp_bean.getRating()==2){
                            checkFirstcheckFiveMap.setChecked(true);
                            checkSecondcheckFiveMap.setChecked(true);
                            checkThirdcheckFiveMap.setChecked(false);
                            checkFourcheckFiveMap.setChecked(false);
                            checkFiveMap.setChecked(false);
                        }else if(mrp_bean.getRating()==3){
                            checkFirstcheckFiveMap.setChecked(true);
                            checkSecondcheckFiveMap.setChecked(true);
                            checkThirdcheckFiveMap.setChecked(true);
                            checkFourcheckFiveMap.setChecked(false);
                            checkFiveMap.setChecked(false);
                        }else if(mrp_bean.getRating()==4){
                            checkFirstcheckFiveMap.setChecked(true);
                            checkSecondcheckFiveMap.setChecked(true);
                            checkThirdcheckFiveMap.setChecked(true);
                            checkFourcheckFiveMap.setChecked(true);
                            checkFiveMap.setChecked(false);
                        }else if(mrp_bean.getRating()==5) {
                            checkFirstcheckFiveMap.setChecked(true);
                            checkSecondcheckFiveMap.setChecked(true);
                            checkThirdcheckFiveMap.setChecked(true);
                            checkFourcheckFiveMap.setChecked(true);
                            checkFiveMap.setChecked(true);
                        }
                        else {
                            checkFirstcheckFiveMap.setChecked(false);
                            checkSecondcheckFiveMap.setChecked(false);
                            checkThirdcheckFiveMap.setChecked(false);
                            checkFourcheckFiveMap.setChecked(false);
                            checkFiveMap.setChecked(false);
                        }
                        // The image is fetched off the main thread, and the bean's image path is
                        // appended to a fixed base address.
                        new DownloadImage().execute(dfdf);


                    }
                }
            }catch (Exception e)
            {

            }


            return v;
        }
    }

    /**
     * An item-click form of the count choices: row p sets listingForWeb to 5 × (p + 1) and fetches
     * with the user-to-camera radius. Unlike ItemAdapter, it closes no popup.
     */
    public class DropdownOnItemClickListenercart implements AdapterView.OnItemClickListener {
        String TAG = "DropdownOnItemClickListenercart.java";

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

            // Fade in the clicked item
            Animation fadeInAnimation = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);
            // A 10 ms fade gives tap feedback without delaying the fetch.
            fadeInAnimation.setDuration(10);
            v.startAnimation(fadeInAnimation);

            if(position==0)
            {

                double dt = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latcamera, loncamera);

                int dts = (int) dt;

                listingForWeb = "5";

                Getuserdata(dts, listingForWeb,"");
            }
            else if(position==1)
            {

                double dt = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latcamera, loncamera);

                int dts = (int) dt;

                listingForWeb = "10";


                Getuserdata(dts, listingForWeb,"");


            }
            else if(position==2)
            {

                double dt = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latcamera, loncamera);

                int dts = (int) dt;

                listingForWeb = "15";


                Getuserdata(dts, listingForWeb,"");


            }
            else if(position==3)
            {

                double dt = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latcamera, loncamera);

                int dts = (int) dt;

                listingForWeb = "20";


                Getuserdata(dts, listingForWeb,"");


            }
            else if(position==4)
            {

                double dt = distance(gps_loc.getLatitude(), gps_loc.getLongitude(), latcamera, loncamera);

                int dts = (int) dt;

                listingForWeb = "25";


                Getuserdata(dts, listingForWeb,"");


            }



        }
    }

    /**
     * An item-click form of the radius choices: it closes popupWindowItem2 at once and fetches
     * with 25, 50, 100, 250 or 500 miles and the current listing count.
     */
    public class DropdownOnItemClickListenercart2 implements AdapterView.OnItemClickListener {
        String TAG = "DropdownOnItemClickListenercart.java";

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

            // Fade in the clicked item
            Animation fadeInAnimation = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);
            fadeInAnimation.setDuration(10);
            v.startAnimation(fadeInAnimation);

            popupWindowItem2.dismiss();
            if(position==0)
            {
                String distanceStr = "25";
                Distance = Integer.parseInt(distanceStr);



                Getuserdata(Distance, listingForWeb,"");
            }
            else if(position==1)
            {
                String distanceStr = "50";
                Distance = Integer.parseInt(distanceStr);



                Getuserdata(Distance, listingForWeb,"");
            }
            else if(position==2)
            {
                String distanceStr = "100";
                Distance = Integer.parseInt(distanceStr);



                Getuserdata(Distance, listingForWeb,"");
            }
            else if(position==3)
            {
                String distanceStr = "250";
                Distance = Integer.parseInt(distanceStr);



                Getuserdata(Distance, listingForWeb,"");
            }
            else if(position==4)
            {
                String distanceStr = "500";
                Distance = Integer.parseInt(distanceStr);



                Getuserdata(Distance, listingForWeb,"");
            }





        }
    }
    /**
     * A one-button help dialog with a transparent window background. The second heading is hidden
     * and the button, relabelled OK, only closes it.
     */
    public void dialogScreenNew(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.homescreen_pop_up);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!dialog.isShowing()) {
            dialog.show();
            TextView textView2= (TextView) dialog.findViewById(R.id.headingNewPopUp);
            TextView textView= (TextView) dialog.findViewById(R.id.tvGotItNew);
            textView.setText("OK");
            TextView textHeader= (TextView) dialog.findViewById(R.id.headingNewPopUpFirst);
            String sfds="We see this list has many $ unknown listings. Don't worry. When you click ''BOOK IT'', you aren't agreeing to pay just any price. The professional will send you their price and THEN you can decide if it works for you.\nWhen you click the ''BOOK IT'' button you'll have a chance to request date, time and price. No money will be escrowed until you're completely satisfied with the terms of the consult.";
            textHeader.setText(sfds);

            textView2.setVisibility(View.GONE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }
    /**
     * A booking help dialog. Both the "show me" button and the link text close it and open a web
     * page in the browser; the get-started text only closes it.
     */
    public void dialogScreen(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_dialog_two_button);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!dialog.isShowing()) {

            dialog.show();

            TextView tvGetStarted = (TextView) dialog.findViewById(R.id.textDeatail);
            TextView tvhyperLink = (TextView) dialog.findViewById(R.id.tvhyperLink);
            TextView tvGetStartedas = (TextView) dialog.findViewById(R.id.tvGetStarted);
            TextView btShowMe = (TextView) dialog.findViewById(R.id.btShowMe);
            TextView textView= (TextView) dialog.findViewById(R.id.sectvNewButton);
            textView.setText("Go ahead. Click \"BOOK IT\" and see how cool and easy it is to book through MilkMap!");
            btShowMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.milkmap.example/our_service.html"));
                    getActivity().startActivity(browserIntent);

                }
            });
            tvGetStartedas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvhyperLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.milkmap.example/our_service.html"));
                    getActivity().startActivity(browserIntent);

                }

            });

           tvGetStarted.setText("Here's how to book a consult on MilkMap. Simply find a pro near you and click the \"BOOK IT\" button or any calendar icon to ask for help. Those with \"$ unknown\" won't charge anything until you are told the price of a visit and agree to it. All payments are securely escrowed before the consult to protect everyone, then transferred to the professional when the consult is completed per our");

        }
    }


    /**
     * Puts a custom centered view with a search icon into the action bar. It also creates
     * ivSearch, which onCreateView and getdata hide or show.
     */
    private void setUpActionBar() {
        actionBar = this.getActivity().getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("");
        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setDisplayShowCustomEnabled(true);

        ActionBar.LayoutParams layoutParams =
                new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;


        layoutParams.gravity = Gravity.CENTER;

        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.custom_action_bar, null);

        ivSearch= (ImageView) v.findViewById(R.id.ivSearch);
        ivSearch.setBackgroundResource(R.drawable.searchiconbluemap);
        ivSearch.setOnClickListener(new View.OnClickListener() {
              // The toggle state lives in this listener, starts false, and flips on each tap. The
              // first tap shows llMapSearch and swaps the icon; the next hides it again.
              boolean visible;
            @Override
            public void onClick(View v) {

                if(visible){
                    llMapSearch.setVisibility(View.GONE);
                    visible=false;
                    ivSearch.setBackgroundResource(R.drawable.searchiconbluemap);
                }
                else{
                    ivSearch.setBackgroundResource(R.drawable.searchiconmap);
                    llMapSearch.setVisibility(View.VISIBLE);
                    visible=true;
                }
            }
        });

        actionBar.setCustomView(v, layoutParams);

    }
    /**
     * Opens a full-screen, non-cancelable progress dialog and stores it in the dialog field, which
     * the task that opened it dismisses in onPostExecute.
     */
    public void dialogopen() {
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress);
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Text search around the user's GPS position with a fixed 25-mile radius and 25 listings. A
     * reply is shown through GetResourcesdata, followed by a record-count alert.
     */
    private class SearchWebService extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogopen();
        }

        @Override
        protected String doInBackground(String... params) {
            PreferenceConnector.readString(getActivity(), "LOGIN_USERID", "");
            PreferenceConnector.readString(getActivity(), "LOGIN_USERTYPE", "");

            ServiceHandler jsonParser = new ServiceHandler();
            String Url = "http://www.milkmap.example/iosapp/android_webservices/get_all_new.php?lat="+ gps_loc.getLatitude()+"&lon="+ gps_loc.getLongitude() +"&distance=25&main_service=&listing=25&search_text="+encodeQuery(search_text);
            String json = jsonParser.makeServiceCall(Url, ServiceHandler.GET);
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is closed before the null check, so it goes away even when the
            // call returned nothing.
            dialog.dismiss();
            if (s == null) return;
            try {

                JSONObject jsonObject = new JSONObject(s);
                String error = jsonObject.optString("error");



                // optString gives "" when there is no "error" key, so only a reply without that
                // key is treated as success.
                if (error.length() == 0) {
                    JSONArray jsonArray = new JSONObject(s).getJSONArray("data");
                    int length = jsonArray.length();

                    // Example: a "data" array of 7 entries redraws the map and list, then shows "7
                    // Record found". A missing "data" array throws JSONException, which is only
                    // logged.
                    GetResourcesdata(jsonObject);

                    showAlert(length + "  Record found","");
                }
                else {
                    showAlert("No Result Found","");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Global search by the box text, with no position or radius. Its reply goes through the same
     * success path as SearchWebService.
     */
    private class GlobelSearchWebService extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogopen();
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler jsonParser = new ServiceHandler();
            String Url = "http://www.milkmap.example/iosapp/android_webservices/common_webservices.php?methodName=globalSearch&search_text="+encodeQuery(etSearchMapResource.getText().toString());
            String json = jsonParser.makeServiceCall(Url, ServiceHandler.GET);
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (s == null) return;
            try {

                JSONObject jsonObject = new JSONObject(s);
                String error = jsonObject.optString("error");



                if (error.length() == 0) {
                    JSONArray jsonArray = new JSONObject(s).getJSONArray("data");
                    int length = jsonArray.length();

                    GetResourcesdata(jsonObject);

                    showAlert(length + "  Record found","");
                }
                else {
                    showAlert("No Result Found","");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the logged-in user's own resources, using the id and type kept in preferences.
     * ItemAdapter starts it only after SessionManager reports a login.
     */
    private class MyResourceWebService extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogopen();
        }

        @Override
        protected String doInBackground(String... params) {
            String loginuserid = PreferenceConnector.readString(getActivity(), "LOGIN_USERID", "");
            String loginuser_type = PreferenceConnector.readString(getActivity(), "LOGIN_USERTYPE", "");

            ServiceHandler jsonParser = new ServiceHandler();
            String Url = "http://www.milkmap.example/iosapp/android_webservices/common_webservices.php?methodName=myResources&id="+loginuserid+"&type="+loginuser_type;
            String json = jsonParser.makeServiceCall(Url, ServiceHandler.GET);
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (s == null) return;
            try {

                JSONObject jsonObject = new JSONObject(s);
                String error = jsonObject.optString("error");



                if (error.length() == 0) {
                    GetResourcesdata(jsonObject);
                }
                else {
                    // The server's error text is shown to the user as a toast, and the map and
                    // list stay as they were.
                    Toast.makeText(getActivity(),error,Toast.LENGTH_SHORT).show();
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a non-cancelable alert titled "Search Complete" with one Ok button. It returns null if
     * building or showing the alert throws, for example when the fragment has no activity.
     */
    private AlertDialog showAlert(String message,String title) {
        AlertDialog alert11 = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(message).setTitle("Search Complete")

                    .setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                }
                            });
            alert11 = builder.create();
            alert11.show();
        } catch (Exception e) {
            alert11 = null;
        }
        return alert11;

    }
    /**
     * Downloads and decodes one image off the main thread, then sets it on the profile image in
     * the current info window.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected  void onPreExecute(){
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... URL1) {

            // Spaces in the address are replaced with %20 before opening it.
            String imageURL = URL1[0];

            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new URL(imageURL.replace(" ", "%20")).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null when the download or the decode fails, and the image view is then set
            // to no bitmap.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Set the bitmap into ImageView
          profileImageMap.setImageBitmap(result);
        }
    }


}
