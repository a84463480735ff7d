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
 * for one service, placed on the back stack so Back returns here. This fragment must be hosted by
 * MainActivity, since every handler casts getActivity() and would throw ClassCastException
 * otherwise.
 */
public class NearbyFragment extends SherlockFragment {

    private LinearLayout publicplacefeed;
    private LinearLayout funplace;
    private LinearLayout doctorknowbfeed;
    private LinearLayout lactationprofess;
    private LinearLayout mothersupp_grp;
    private LinearLayout bfeed_friendly;
    private LinearLayout milkbank;
    private LinearLayout placeto_getpump;
    Fragment fragment = null;
    private FragmentManager fragmentManager;
    FragmentTransaction ft;

    /**
     * These hold "SERVICE" and "TITLE". The bundles below instead use the literal keys
     * "SERVICE_TAG" and "TITLE_TAG", matching the keys MainActivity uses.
     */
    public static String SERVICE_TAG = "SERVICE";
    public static String TITLE_TAG = "TITLE";

    /**
     * params is never read, so the result is the same as new NearbyFragment().
     */
    public static NearbyFragment newInstance(Object... params) {
        NearbyFragment fragment = new NearbyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onCreateView builds any view.
        Injector.inject(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All eight category views must exist in this layout, or the setOnClickListener calls
        // below throw NullPointerException.
        View rootView = inflater.inflate(R.layout.fragment_nearby1, container, false);

        publicplacefeed = (LinearLayout) rootView.findViewById(R.id.publicplacefeed);
        funplace = (LinearLayout) rootView.findViewById(R.id.funplace);
        doctorknowbfeed = (LinearLayout) rootView.findViewById(R.id.doctorknowbfeed);
        lactationprofess = (LinearLayout) rootView.findViewById(R.id.lactationprofess);
        mothersupp_grp = (LinearLayout) rootView.findViewById(R.id.mothersupp_grp);
        bfeed_friendly = (LinearLayout) rootView.findViewById(R.id.bfeed_friendly);
        milkbank = (LinearLayout) rootView.findViewById(R.id.milkbank);
        placeto_getpump = (LinearLayout) rootView.findViewById(R.id.placeto_getpump);

        publicplacefeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) getActivity()).btnMenuAbout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuNearby.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuTips.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuHelp.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuAddMoms.setVisibility(View.GONE);
                // The transaction uses the activity's manager, so the map replaces this fragment
                // itself in content_frame.
                ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = new MapPlacesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SERVICE_TAG", "Public_places");
                bundle.putBoolean("fromListingResource", true);
                // The title is taken from arr_mainmenu by position: index 0 here, up to 7 for
                // "Pumps". The array therefore needs at least eight entries in this order, or an
                // ArrayIndexOutOfBoundsException is thrown.
                bundle.putString("TITLE_TAG",
                        getResources().getStringArray(R.array.arr_mainmenu)[0]);
                fragment.setArguments(bundle);
                ft.replace(R.id.content_frame, fragment);
                // This is on the back stack, so Back pops the map and shows this list again.
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        funplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).btnMenuAbout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuNearby.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuTips.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuHelp.setVisibility(View.GONE);
                ((MainActivity) getActivity()).btnMenuAddMoms.setVisibility(View.GONE);
                Fragment fragment = new MapPlacesFragment();
                Bundle bundle = new Bundle();
                // Index 1 pairs with "Shop". Reordering arr_mainmenu changes the title shown but
                // not the service requested.
                bundle.putString("SERVICE_TAG", "Shop");
                bundle.putString("TITLE_TAG",
                        getResources().getStringArray(R.array.arr_mainmenu)[1]);
                bundle.putBoolean("fromListingResource", true);
                fragment.setArguments(bundle);
                fragmentManager = getFragmentManager();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                ft.replace(R.id.content_frame, fragment);
                ft.addToBackStack(null);
                ft.commit();

            }
        });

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
                // This asks for "Doctors" alone, while MainActivity's consult page sends
                // "Consultants,Doctors" in one tag.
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
                // This asks for "Consultants" alone, with the title at index 3.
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
                // The service "Support_groups" pairs with title index 4.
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
                // The service "Hospital" pairs with title index 5.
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
                // The service "Milk_banks" pairs with title index 6.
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
                // The service "Pumps" pairs with title index 7, the highest index read, which sets
                // the minimum length of arr_mainmenu.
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
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
