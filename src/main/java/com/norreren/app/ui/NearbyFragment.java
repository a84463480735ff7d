/*
 * Lists place categories and turns a tap on one into a map screen. onCreateView inflates
 * fragment_nearby1, looks up the rows and gives each a listener. Every listener hides
 * MainActivity's five bottom buttons, fills a Bundle for MapPlacesFragment and replaces
 * content_frame through the activity's support fragment manager. Each Bundle carries a
 * SERVICE_TAG, a TITLE_TAG taken from arr_mainmenu by the row's index from 0 to 7, and
 * fromListingResource set to true. The listeners cast getActivity() to MainActivity, so a tap
 * works only while the fragment is attached to that activity.
 */
package com.norreren.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.norreren.app.R;
import com.norreren.app.utils.Injector;

/**
 * Shows eight categories. Each tap hides MainActivity's bottom buttons and opens MapPlacesFragment
 * for one service, placed on the back stack so Back returns here.
 */
public class NearbyFragment extends SherlockFragment {

    /**
     * Tappable rows from fragment_nearby1, one per category; each is bound in onCreateView and
     * gets its own listener.
     */
    private LinearLayout publicplacefeed;
    private LinearLayout funplace;
    private LinearLayout doctorknowbfeed;
    private LinearLayout lactationprofess;
    private LinearLayout mothersupp_grp;
    private LinearLayout bfeed_friendly;
    private LinearLayout milkbank;
    private LinearLayout placeto_getpump;
    Fragment fragment = null;
    /**
     * Seven listeners assign getFragmentManager() to this field, but those listeners build their
     * transaction from the activity's support manager instead.
     */
    private FragmentManager fragmentManager;
    /**
     * Written only by the publicplacefeed listener; the other listeners use a local transaction of
     * the same name.
     */
    FragmentTransaction ft;

    public static String SERVICE_TAG = "SERVICE";
    public static String TITLE_TAG = "TITLE";

    /**
     * Ignores params and returns a fragment with no arguments; the code here reads no arguments.
     */
    public static NearbyFragment newInstance(Object... params) {
        NearbyFragment fragment = new NearbyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the fragment to Injector once the superclass has set up its state.
        Injector.inject(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_nearby1, container, false);

        publicplacefeed = (LinearLayout) rootView.findViewById(R.id.publicplacefeed);
        funplace = (LinearLayout) rootView.findViewById(R.id.funplace);
        doctorknowbfeed = (LinearLayout) rootView.findViewById(R.id.doctorknowbfeed);
        lactationprofess = (LinearLayout) rootView.findViewById(R.id.lactationprofess);
        mothersupp_grp = (LinearLayout) rootView.findViewById(R.id.mothersupp_grp);
        bfeed_friendly = (LinearLayout) rootView.findViewById(R.id.bfeed_friendly);
        milkbank = (LinearLayout) rootView.findViewById(R.id.milkbank);
        placeto_getpump = (LinearLayout) rootView.findViewById(R.id.placeto_getpump);

        // Public places row: service Public_places, title index 0. Unlike the other rows, it
        // begins the transaction before building the fragment and keeps it in the ft field.
        publicplacefeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) getActivity()).btnMenuAbout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuNearby.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuTips.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuHelp.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuAddMoms.setVisibility(View.GONE);
                // This is the support manager that MainActivity also uses for content_frame, so
                // the replace swaps out whatever screen MainActivity placed there.
                ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = new MapPlacesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SERVICE_TAG", "Public_places");
                bundle.putBoolean("fromListingResource", true);
                // The title depends on the order of arr_mainmenu. With fewer than eight entries,
                // tapping a row with a missing index throws ArrayIndexOutOfBoundsException.
                bundle.putString("TITLE_TAG",
                        getResources().getStringArray(R.array.arr_mainmenu)[0]);
                fragment.setArguments(bundle);
                ft.replace(R.id.content_frame, fragment);
                // The back-stack entry lets Back undo the replace; popping it does not make the
                // hidden bottom buttons visible again.
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        // Shop row, title index 1. From here on the rows share one pattern and differ only in
        // service name and index.
        funplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).btnMenuAbout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuNearby.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuTips.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuHelp.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuAddMoms.setVisibility(View.GONE);
                // A new MapPlacesFragment is made for each tap, and its arguments are set before
                // the transaction adds it, as setArguments requires.
                Fragment fragment = new MapPlacesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SERVICE_TAG", "Shop");
                bundle.putString("TITLE_TAG",
                        getResources().getStringArray(R.array.arr_mainmenu)[1]);
                bundle.putBoolean("fromListingResource", true);
                fragment.setArguments(bundle);
                fragmentManager = getFragmentManager();
                // The transaction comes from getActivity() rather than from the fragmentManager
                // just assigned, so the replace works on the activity-level content_frame.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                ft.replace(R.id.content_frame, fragment);
                ft.addToBackStack(null);
                // commit is asynchronous, so the map appears after this click handler returns.
                ft.commit();

            }
        });

        // Doctors row, title index 2.
        doctorknowbfeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).btnMenuAbout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuNearby.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuTips.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuHelp.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuAddMoms.setVisibility(View.GONE);
                Fragment fragment = new MapPlacesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SERVICE_TAG", "Doctors");
                bundle.putString("TITLE_TAG",
                        getResources().getStringArray(R.array.arr_mainmenu)[2]);
                bundle.putBoolean("fromListingResource", true);
                fragment.setArguments(bundle);
                fragmentManager = getFragmentManager();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                ft.replace(R.id.content_frame, fragment);
                ft.addToBackStack(null);
                ft.commit();

            }
        });

        // Lactation professionals row: service Consultants, title index 3. MainActivity's consult
        // landing page sends the comma-joined Consultants,Doctors instead, while each row here
        // sends a single service.
        lactationprofess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).btnMenuAbout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuNearby.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuTips.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuHelp.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuAddMoms.setVisibility(View.GONE);
                Fragment fragment = new MapPlacesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SERVICE_TAG", "Consultants");
                bundle.putString("TITLE_TAG",
                        getResources().getStringArray(R.array.arr_mainmenu)[3]);
                bundle.putBoolean("fromListingResource", true);
                fragment.setArguments(bundle);
                fragmentManager = getFragmentManager();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                ft.replace(R.id.content_frame, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        // Support groups row: service Support_groups, title index 4.
        mothersupp_grp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).btnMenuAbout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuNearby.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuTips.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuHelp.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuAddMoms.setVisibility(View.GONE);
                Fragment fragment = new MapPlacesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SERVICE_TAG", "Support_groups");
                bundle.putString("TITLE_TAG",
                        getResources().getStringArray(R.array.arr_mainmenu)[4]);
                bundle.putBoolean("fromListingResource", true);
                fragment.setArguments(bundle);
                fragmentManager = getFragmentManager();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                ft.replace(R.id.content_frame, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        // Breastfeeding-friendly row: it sends Hospital as its service, with title index 5.
        bfeed_friendly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).btnMenuAbout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuNearby.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuTips.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuHelp.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuAddMoms.setVisibility(View.GONE);
                Fragment fragment = new MapPlacesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SERVICE_TAG", "Hospital");
                bundle.putString("TITLE_TAG",
                        getResources().getStringArray(R.array.arr_mainmenu)[5]);
                bundle.putBoolean("fromListingResource", true);
                fragment.setArguments(bundle);
                fragmentManager = getFragmentManager();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                ft.replace(R.id.content_frame, fragment);
                ft.addToBackStack(null);
                ft.commit();

            }
        });

        // Milk bank row: service Milk_banks, title index 6.
        milkbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).btnMenuAbout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuNearby.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuTips.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuHelp.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuAddMoms.setVisibility(View.GONE);
                Fragment fragment = new MapPlacesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SERVICE_TAG", "Milk_banks");
                bundle.putString("TITLE_TAG",
                        getResources().getStringArray(R.array.arr_mainmenu)[6]);
                bundle.putBoolean("fromListingResource", true);
                fragment.setArguments(bundle);
                fragmentManager = getFragmentManager();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                ft.replace(R.id.content_frame, fragment);
                ft.addToBackStack(null);
                ft.commit();

            }
        });

        // Pump row: service Pumps, title index 7, the highest index this fragment reads from
        // arr_mainmenu.
        placeto_getpump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) getActivity()).btnMenuAbout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuNearby.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuTips.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuHelp.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuAddMoms.setVisibility(View.GONE);
                Fragment fragment = new MapPlacesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SERVICE_TAG", "Pumps");
                bundle.putString("TITLE_TAG",
                        getResources().getStringArray(R.array.arr_mainmenu)[7]);
                bundle.putBoolean("fromListingResource", true);
                fragment.setArguments(bundle);
                fragmentManager = getFragmentManager();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                ft.replace(R.id.content_frame, fragment);
                ft.addToBackStack(null);
                ft.commit();

            }
        });
        // Returns the inflated view; the listeners stay bound to its rows for as long as this view
        // exists.
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Both lifecycle overrides only delegate. The listeners fetch the host through getActivity()
     * at tap time rather than storing it in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

}
