/*
 * Feeds a list widget with one row per ListModel, inflating new_list_item2 and keeping the row's
 * child views in a ViewHolder stored as the row's tag, so recycled rows skip the view lookups.
 * getView fills the rating checkboxes, fee label, distance, address, service label, date and a
 * Picasso-loaded photo. It then attaches click listeners that capture the row position and read
 * the list only when tapped. Booking taps, from the row or from the price dialog built by
 * messageDialog, check SessionManager login, write three preference flags and start
 * ScheduleAppoinment with the item's fields as extras. The analytics objects are static, so each
 * new adapter replaces the tracker that all listeners send through.
 */
package com.norreren.app.ui.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norreren.app.R;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.ListModel;
import com.norreren.app.ui.MomNavigationActivity;
import com.norreren.app.ui.ProfileActivity;
import com.norreren.app.ui.Resource_details1;
import com.norreren.app.ui.ScheduleAppoinment;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.PreferenceConnector;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds each ListModel to a new_list_item2 row. Each row shows the rating as five checkboxes, a
 * fee label, distance, service and date. Its icons lead to booking, map, dialer and profile or
 * detail screens.
 */
public class ListScreenAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty default with the caller's list by reference, so getCount
     * and every listener index into that same list by position.
     */
    private ArrayList<ListModel> list = new ArrayList<ListModel>();
    /**
     * Holds the FragmentActivity given to the constructor; the not-logged-in branches cast it back
     * to FragmentActivity, and because it is an Activity the startActivity calls need no new-task
     * flag.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so it holds the fee label of the most recently bound row
     * rather than of any particular row.
     */
    String feeAmountFinal;

    /**
     * Shows the not-logged-in prompt from the three booking paths.
     */
    Dialogs dialogs;

    /**
     * Static, so every adapter instance and every listener it created share whichever tracker the
     * latest constructor built.
     */
    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    /**
     * Sets up analytics and the inflater once per adapter; the context must be an Activity because
     * listeners start activities from it and cast it to FragmentActivity.
     */
    public ListScreenAdapter(FragmentActivity context, ArrayList<ListModel> list) {
        this.list = list;
        this.context = context;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Hits are queued locally and dispatched every 1800 seconds, that is every 30 minutes,
        // rather than sent as each event occurs.
        analytics = GoogleAnalytics.getInstance(context);
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X"); // Replace with actual tracker/property Id
        // These settings apply to the tracker that the detail, price and book-it listeners send
        // their click events through.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // init dialog
        dialogs = new Dialogs();
    }

    @Override
    public int getCount() {
        // Rows are numbered 0 to size - 1, and each getView position indexes the list directly.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Scratch fields reused by each getView call; they hold the last bound row's service label and
     * truncated fee.
     */
    String value, feeamount;

    /**
     * Builds the row and its holder only when convertView is null; a recycled row reuses its
     * holder, so every per-item value and every position-dependent listener is set again below on
     * each call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating without a parent means the root's layout_ attributes from the XML have no
            // parent layout to apply to.
            convertView = inflater.inflate(R.layout.new_list_item2, null);

            viewHolder.tvNextAvailableTimeResourceDetail = (TextView) convertView.findViewById(R.id.tvNextAvailableTimeResourceDetail);
            viewHolder.ivPointListMap = (ImageView) convertView.findViewById(R.id.ivPointListMap);
            viewHolder.ivChatList = (ImageView) convertView.findViewById(R.id.ivChatList);
            viewHolder.icPlusList = (ImageView) convertView.findViewById(R.id.icPlusList);

            viewHolder.firstName = (TextView) convertView.findViewById(R.id.tvListFirstName);
            viewHolder.profileImage = (ImageView) convertView.findViewById(R.id.profileImage);


            viewHolder.checkFirstResourceList = (CheckBox) convertView.findViewById(R.id.checkFirstResourceList);
            viewHolder.checkSecondResourceList = (CheckBox) convertView.findViewById(R.id.checkSecondResourceList);
            viewHolder.checkThirdResourceList = (CheckBox) convertView.findViewById(R.id.checkThirdResourceList);
            viewHolder.checkFourResourceList = (CheckBox) convertView.findViewById(R.id.checkFourResourceList);
            viewHolder.checkFiveResourceList = (CheckBox) convertView.findViewById(R.id.checkFiveResourceList);


            // Disabled so the checkboxes only display the rating and cannot be toggled by the
            // user.
            viewHolder.checkFirstResourceList.setEnabled(false);
            viewHolder.checkSecondResourceList.setEnabled(false);
            viewHolder.checkThirdResourceList.setEnabled(false);
            viewHolder.checkFourResourceList.setEnabled(false);
            viewHolder.checkFiveResourceList.setEnabled(false);

            // Done once per created row, since the screen density and therefore the size do not
            // change between rows.
            int size = getImageSize();
            viewHolder.profileImage.getLayoutParams().height = size;
            viewHolder.profileImage.getLayoutParams().width = size;
            viewHolder.profileImage.requestLayout();

            viewHolder.address = (TextView) convertView.findViewById(R.id.tvListAddress);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.tvListDistanceDigit);
            viewHolder.mainService = (TextView) convertView.findViewById(R.id.tvListService);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tvListTime);
            viewHolder.ivlistCall = (ImageView) convertView.findViewById(R.id.ivlistCall);

            viewHolder.ivDetailAdapter = (ImageView) convertView.findViewById(R.id.ivDetailAdapter);

            viewHolder.tvListPrice = (TextView) convertView.findViewById(R.id.tvListPrice);
            viewHolder.listScreenBookIt = (ImageView) convertView.findViewById(R.id.listScreenBookIt);

            // These tags hold the position of the row that first created this view and are not set
            // again when the view is recycled; the listeners below capture position directly
            // instead.
            viewHolder.tvListPrice.setTag(position);
            viewHolder.ivlistCall.setTag(position);
            viewHolder.firstName.setTag(position);
            viewHolder.profileImage.setTag(position);

            viewHolder.ivPointListMap.setTag(position);


            // Set only at creation because it uses nothing from the row; it shows a "Coming Soon"
            // alert whose OK button dismisses it.
            viewHolder.icPlusList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("Alert");

                    // Setting Dialog Message
                    alertDialog.setMessage("Coming Soon");
                    // Setting OK Button
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Showing Alert Message
                    alertDialog.show();

                }
            });

            // Stores the holder on the row view so a later recycled call can retrieve it.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Ratings 1 to 5 check that many boxes from the left, and 0 or any other value clears them
        // all. For example, rating 3 checks the first three and clears the fourth and fifth. Each
        // branch sets all five boxes because a recycled row still shows its previous item's
        // checks.
        if (list.get(position).getRating() == 0) {
            viewHolder.checkFirstResourceList.setChecked(false);
            viewHolder.checkSecondResourceList.setChecked(false);
            viewHolder.checkThirdResourceList.setChecked(false);
            viewHolder.checkFourResourceList.setChecked(false);
            viewHolder.checkFiveResourceList.setChecked(false);

        } else if (list.get(position).getRating() == 1) {
            viewHolder.checkFirstResourceList.setChecked(true);
            viewHolder.checkSecondResourceList.setChecked(false);
            viewHolder.checkThirdResourceList.setChecked(false);
            viewHolder.checkFourResourceList.setChecked(false);
            viewHolder.checkFiveResourceList.setChecked(false);

        } else if (list.get(position).getRating() == 2) {
            viewHolder.checkFirstResourceList.setChecked(true);
            viewHolder.checkSecondResourceList.setChecked(true);
            viewHolder.checkThirdResourceList.setChecked(false);
            viewHolder.checkFourResourceList.setChecked(false);
            viewHolder.checkFiveResourceList.setChecked(false);

        } else if (list.get(position).getRating() == 3) {
            viewHolder.checkFirstResourceList.setChecked(true);
            viewHolder.checkSecondResourceList.setChecked(true);
            viewHolder.checkThirdResourceList.setChecked(true);
            viewHolder.checkFourResourceList.setChecked(false);
            viewHolder.checkFiveResourceList.setChecked(false);

        } else if (list.get(position).getRating() == 4) {
            viewHolder.checkFirstResourceList.setChecked(true);
            viewHolder.checkSecondResourceList.setChecked(true);
            viewHolder.checkThirdResourceList.setChecked(true);
            viewHolder.checkFourResourceList.setChecked(true);
            viewHolder.checkFiveResourceList.setChecked(false);

        } else if (list.get(position).getRating() == 5) {
            viewHolder.checkFirstResourceList.setChecked(true);
            viewHolder.checkSecondResourceList.setChecked(true);
            viewHolder.checkThirdResourceList.setChecked(true);
            viewHolder.checkFourResourceList.setChecked(true);
            viewHolder.checkFiveResourceList.setChecked(true);

        } else {
            viewHolder.checkFirstResourceList.setChecked(false);
            viewHolder.checkSecondResourceList.setChecked(false);
            viewHolder.checkThirdResourceList.setChecked(false);
            viewHolder.checkFourResourceList.setChecked(false);
            viewHolder.checkFiveResourceList.setChecked(false);
        }


        // Starts the same booking flow as the book-it icon, but sends no analytics event.
        viewHolder.ivChatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SessionManager session = new SessionManager(context);
                if (session.isLoggedIn()) {
                    // The preference flags are written before the activity starts and are keyed by
                    // the tapped item's id.
                    PreferenceConnector.writeString(context, "appId", list.get(position).getId());
                    PreferenceConnector.writeBoolean(context, "sent", true);
                    PreferenceConnector.writeBoolean(context, "fromNotificationToDetailScreen", true);

                    // Extras are read back by key, so renaming any key here, such as Id_key or
                    // isVarified, needs the same change where ScheduleAppoinment reads it.
                    Intent intent = new Intent(context, ScheduleAppoinment.class);
                    intent.putExtra("Distance", list.get(position).getDistance());
                    intent.putExtra("Location", list.get(position).getLocation());
                    intent.putExtra("MainService", list.get(position).getMainService());
                    intent.putExtra("Title", list.get(position).getTitle());
                    intent.putExtra("DateTime", list.get(position).getDateTime());
                    intent.putExtra("Phone", list.get(position).getPhone());
                    intent.putExtra("FirstName", list.get(position).getFirstName());
                    intent.putExtra("entryImage", list.get(position).getImageUrl());
                    intent.putExtra("feeAmount", list.get(position).getFeeAmount());
                    intent.putExtra("Id_key", list.get(position).getId());
                    intent.putExtra("isVarified", list.get(position).getVerified());
                    intent.putExtra("rating", list.get(position).getRating());

                    context.startActivity(intent);
                } else {


                    // Shows the login prompt instead of booking, which relies on context being a
                    // FragmentActivity.
                    dialogs.simpleNotLoggedIn2((FragmentActivity) context);
                }


            }


        });


        // Opens the navigation screen with this item's photo path and coordinates as extras.
        viewHolder.ivPointListMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Object mapResource = viewHolder.profileImage.getTag();
                Object mapPosition = viewHolder.ivPointListMap.getTag();


                Intent intent = new Intent(context, MomNavigationActivity.class);
                intent.putExtra("destinationImage", list.get(position).getImageUrl());
                intent.putExtra("latitude", list.get(position).getLatitude());
                intent.putExtra("longitude", list.get(position).getLongitude());

                context.startActivity(intent);
            }
        });


        // An empty fee shows "$ unknown". Otherwise the string is parsed as a double and cast to
        // int, which truncates toward zero: "45.99" gives 45 and shows "$ 45/visit". Only the
        // exact string "0" shows "Free"; "0.0" parses to 0 but shows "$ 0/visit". A non-numeric
        // value makes Double.parseDouble throw NumberFormatException out of getView.
        String feeAmount = list.get(position).getFeeAmount();
        if (!feeAmount.equalsIgnoreCase("")) {
            double d = Double.parseDouble(feeAmount);
            int feeAmountValue = (int) d;
            feeamount = String.valueOf(feeAmountValue);

            if (feeAmount.equalsIgnoreCase("0")) {
                viewHolder.tvListPrice.setText("Free");
                feeAmountFinal = "Free";


            } else {
                viewHolder.tvListPrice.setText("$ " + feeamount + "/visit");
                feeAmountFinal = "$ " + feeamount + "/visit";

            }
        } else {
            viewHolder.tvListPrice.setText("$ unknown");
            feeAmountFinal = "$ unknown";

        }


        viewHolder.distance.setText(list.get(position).getDistance());
        viewHolder.address.setText(list.get(position).getLocation());
        viewHolder.firstName.setText(list.get(position).getTitle());

        viewHolder.tvNextAvailableTimeResourceDetail.setText("Next Available: " + list.get(position).getNextAvailableTime());

        // Replaces the bare distance set above with the " Miles away" suffix; the ProfileActivity
        // extras below read this displayed text, suffix included.
        viewHolder.distance.setText(list.get(position).getDistance() + " Miles away");

        String professional = list.get(position).getMainService();

        // Both "Consultant" and "Consultants", in any letter case, are shown as "Lactation
        // Professional"; any other service is shown unchanged.
        if (professional.equalsIgnoreCase("Consultants") || professional.equalsIgnoreCase("Consultant")) {

            value = "Lactation Professional";
        } else {
            value = list.get(position).getMainService();
        }

        viewHolder.mainService.setText(value);


        // An empty date sets empty text so a recycled row does not keep the previous item's date.
        if (list.get(position).getDateTime().length() != 0) {
            viewHolder.date.setText(list.get(position).getDateTime());
        } else {
            viewHolder.date.setText("");
        }

        // The stored image path is appended to a fixed base URL; a failed load shows
        // icon_place_holder_list, and Picasso cancels any earlier pending load into this recycled
        // ImageView.
        Picasso.with(context).load("http://www.nurseapp.example/iosapp/" + list.get(position).getImageUrl())
                .error(R.drawable.icon_place_holder_list)
                .into(viewHolder.profileImage);
        // Final copies taken now, so the call and profile listeners use this row's values even if
        // the view is later recycled.
        final String phone = list.get(position).getPhone();
        final String id = list.get(position).getId();
        final String addedAs = list.get(position).getAddedAs();
        final String ownerId = list.get(position).getOwnerId();
        final String ownerType = list.get(position).getOwnerType();


        viewHolder.ivlistCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL opens the dialer with the number filled in and places no call
                // itself, so it needs no call permission.
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:" + phone));


                context.startActivity(call);
            }
        });
        // When addedAs is non-empty the item belongs to a user, and ProfileActivity opens with the
        // owner's id and type. The fromResourceListingForPublic flag is added only when that owner
        // is not the logged-in user. When addedAs is empty, Resource_details1 opens with the
        // rating and item id.
        viewHolder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager sessionManager = new SessionManager(context);

                String userId = sessionManager.getUserDetails().get("userId");
                String userType = sessionManager.getUserDetails().get("userType");


                // An empty addedAs selects the resource detail screen; a null addedAs would throw
                // here.
                if (addedAs.length() != 0) {

                    // Compares the owner with the session user's id, so for example owner "12" and
                    // session user "12" opens the profile without the public flag.
                    if (ownerId.equals(userId)) {


                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("userId", ownerId);
                        intent.putExtra("userType", ownerType);
                        intent.putExtra("id_key", id);
                        intent.putExtra("distance", viewHolder.distance.getText().toString());

                        context.startActivity(intent);
                    } else {

                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("userId", ownerId);
                        intent.putExtra("userType", ownerType);
                        intent.putExtra("id_key", id);
                        intent.putExtra("distance", viewHolder.distance.getText().toString());
                        intent.putExtra("fromResourceListingForPublic", true);

                        context.startActivity(intent);

                    }

                } else {
                    Intent intent = new Intent(context, Resource_details1.class);
                    intent.putExtra("rating", list.get(position).getRating());
                    intent.putExtra("id_key", id);
                    context.startActivity(intent);
                }
            }
        });

        // Sends a "Detail" click event first, then follows the same three-way routing as the
        // profile photo.
        viewHolder.ivDetailAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tracker.setScreenName("List Screen");
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Android_List_Screen")
                        .setAction("click")
                        .setLabel("Detail")
                        .build());

                SessionManager sessionManager = new SessionManager(context);

                String userId = sessionManager.getUserDetails().get("userId");
                String userType = sessionManager.getUserDetails().get("userType");


                if (addedAs.length() != 0) {

                    if (ownerId.equals(userId)) {


                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("userId", ownerId);
                        intent.putExtra("userType", ownerType);
                        intent.putExtra("id_key", id);
                        intent.putExtra("distance", viewHolder.distance.getText().toString());

                        context.startActivity(intent);
                    } else {

                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("userId", ownerId);
                        intent.putExtra("userType", ownerType);
                        intent.putExtra("id_key", id);
                        intent.putExtra("distance", viewHolder.distance.getText().toString());
                        intent.putExtra("fromResourceListingForPublic", true);

                        context.startActivity(intent);

                    }

                } else {
                    Intent intent = new Intent(context, Resource_details1.class);
                    intent.putExtra("rating", list.get(position).getRating());
                    intent.putExtra("id_key", id);
                    context.startActivity(intent);
                }
            }
        });


        // Sends the book-it analytics event and then starts the same booking flow as the chat
        // icon.
        viewHolder.listScreenBookIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tracker.setScreenName("List Screen");
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Started Consult Request-Res List")
                        .setAction("click")
                        .setLabel("Resources Listing Book It Button")
                        .build());

                SessionManager session = new SessionManager(context);
                if (session.isLoggedIn()) {
                    PreferenceConnector.writeString(context, "appId", list.get(position).getId());
                    PreferenceConnector.writeBoolean(context, "sent", true);
                    PreferenceConnector.writeBoolean(context, "fromNotificationToDetailScreen", true);

                    Intent intent = new Intent(context, ScheduleAppoinment.class);
                    intent.putExtra("Distance", list.get(position).getDistance());
                    intent.putExtra("Location", list.get(position).getLocation());
                    intent.putExtra("MainService", list.get(position).getMainService());
                    intent.putExtra("Title", list.get(position).getTitle());
                    intent.putExtra("DateTime", list.get(position).getDateTime());
                    intent.putExtra("Phone", list.get(position).getPhone());
                    intent.putExtra("FirstName", list.get(position).getFirstName());
                    intent.putExtra("entryImage", list.get(position).getImageUrl());
                    intent.putExtra("feeAmount", list.get(position).getFeeAmount());
                    intent.putExtra("Id_key", list.get(position).getId());
                    intent.putExtra("isVarified", list.get(position).getVerified());
                    intent.putExtra("rating", list.get(position).getRating());

                    context.startActivity(intent);
                } else {


                    dialogs.simpleNotLoggedIn2((FragmentActivity) context);
                }


            }

        });


        viewHolder.tvListPrice.getText().toString();

        // Sends a "Price" event, then opens the price dialog with the label exactly as displayed,
        // such as "$ 45/visit" or "Free", together with the shown title.
        viewHolder.tvListPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                tracker.setScreenName("List Screen");
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Android_List_Screen")
                        .setAction("click")
                        .setLabel("Price")
                        .build());

                String sdadas = viewHolder.tvListPrice.getText().toString();
                String resourceName = viewHolder.firstName.getText().toString();
                String fdf = sdadas;
                if (!fdf.equalsIgnoreCase("") && !fdf.equalsIgnoreCase("0")) {
                    String price = "$ " + fdf + "/visit";
                }


                messageDialog(sdadas, resourceName, position);

            }
        });


        return convertView;
    }


    /**
     * Show Dialog
     */
    private void messageDialog(String price, String resourceName, final int position) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.free_dialog);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!dialog.isShowing()) {
            // The views below are looked up after setContentView, so they exist once the dialog is
            // shown.
            dialog.show();


            String yty = "is set by " + resourceName + ", " + "not by NurseApp. We've asked them to share it so you can compare and connect easily by tapping";


            // Html.fromHtml turns the font tags into colour spans, so the price appears green
            // between black text.
            String htmlStringFirst = "<font color='#000000'>Thanks for asking! This price of</font>" + " " + "<font color='#027618'>" + price + "</font>" + " " + "<font color='#000000'>"
                    + yty + "</font>";
            String htmlStringSecond = "<font color='#000000'><b>Booking through NurseApp guarantees you this price and protects everyone involved.</b></font>" +
                    " " + "<font color='#000000'>We hold payment in a secure escrow account and only release it when you confirm the service was completed, or after 24 hours have passed without cancellation or dispute. For more detailed information, please review our</font>";


            ImageView imgBookItFree = (ImageView) dialog.findViewById(R.id.imgBookItFree);
            TextView txtTermDialog = (TextView) dialog.findViewById(R.id.txtTermDialog);
            TextView txtContactDialog = (TextView) dialog.findViewById(R.id.txtContactDialog);
            TextView txtfreeDialog = (TextView) dialog.findViewById(R.id.txtfreeDialog);
            TextView txtFreeSecondDialog = (TextView) dialog.findViewById(R.id.txtFreeSecondDialog);
            ImageView imgCrossFree = (ImageView) dialog.findViewById(R.id.imgCrossFree);



            txtTermDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the service terms page in whatever app handles web links.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.nurseapp.example/our_service.html"));
                    context.startActivity(browserIntent);
                }
            });

            txtContactDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // EXTRA_EMAIL takes an array of recipient addresses, and the chooser lets the
                    // user pick a mail app.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    String[] aReqArray = new String[]{"contact@nurseapp.example", ""};
                    i.putExtra(Intent.EXTRA_EMAIL, aReqArray);
                    i.putExtra(Intent.EXTRA_SUBJECT, "Test");
                    i.putExtra(Intent.EXTRA_TEXT, "This is email's message");
                    i.setType("text/plain");

                    context.startActivity(Intent.createChooser(i, "Send mail..."));

                }
            });



            // Repeats the book-it flow for this dialog's position. The dialog is dismissed only
            // after booking starts, so a logged-out user sees the login prompt with the dialog
            // still open behind it.
            imgBookItFree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    tracker.setScreenName("List Screen");
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Started Consult Request-Res List")
                            .setAction("click")
                            .setLabel("Resources Listing Book It Button")
                            .build());

                    SessionManager session = new SessionManager(context);
                    if (session.isLoggedIn()) {
                        PreferenceConnector.writeString(context, "appId", list.get(position).getId());
                        PreferenceConnector.writeBoolean(context, "sent", true);
                        PreferenceConnector.writeBoolean(context, "fromNotificationToDetailScreen", true);

                        Intent intent = new Intent(context, ScheduleAppoinment.class);
                        intent.putExtra("Distance", list.get(position).getDistance());
                        intent.putExtra("Location", list.get(position).getLocation());
                        intent.putExtra("MainService", list.get(position).getMainService());
                        intent.putExtra("Title", list.get(position).getTitle());
                        intent.putExtra("DateTime", list.get(position).getDateTime());
                        intent.putExtra("Phone", list.get(position).getPhone());
                        intent.putExtra("FirstName", list.get(position).getFirstName());
                        intent.putExtra("entryImage", list.get(position).getImageUrl());
                        intent.putExtra("feeAmount", list.get(position).getFeeAmount());
                        intent.putExtra("Id_key", list.get(position).getId());
                        intent.putExtra("isVarified", list.get(position).getVerified());
                        intent.putExtra("rating", list.get(position).getRating());

                        context.startActivity(intent);

                        dialog.dismiss();

                    } else {


                        dialogs.simpleNotLoggedIn2((FragmentActivity) context);
                    }


                }
            });

            // Closes the dialog without any other action.
            imgCrossFree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });


            // The link labels are plain text and get their colour here; taps are handled by the
            // listeners above.
            SpannableString content = new SpannableString("Terms of Service");
            txtTermDialog.setText(content);
            txtTermDialog.setTextColor(Color.parseColor("#6BD8EF"));
            SpannableString sTo = new SpannableString("contact us");
            txtContactDialog.setText(sTo);
            txtfreeDialog.setText(Html.fromHtml(htmlStringFirst));
            txtContactDialog.setTextColor(Color.parseColor("#6BD8EF"));
            txtFreeSecondDialog.setText(Html.fromHtml(htmlStringSecond));


        }
    }


    /**
     * Maps the screen density to a square image size in pixels.
     */
    private int getImageSize() {

        // Densities map to sizes in pixels, for example 320 dpi gives 150 and 480 dpi gives 300.
        // Densities matching no case, such as 213 or 420, keep the default of 100.
        int density = context.getResources().getDisplayMetrics().densityDpi;
        // Logged at error level under the tag "density" each time a row is created.
        Log.e("density", "" + density);

        int imageSize = 100;
        switch (density) {

            case DisplayMetrics.DENSITY_LOW: // 120
                imageSize = 80;
                break;
            case DisplayMetrics.DENSITY_MEDIUM: // 160
                imageSize = 80;
                break;
            case DisplayMetrics.DENSITY_HIGH: // 240
                imageSize = 80;
                break;
            case DisplayMetrics.DENSITY_XHIGH: // 320
                imageSize = 150;
                break;
            case DisplayMetrics.DENSITY_XXHIGH: //480
                imageSize = 300;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH: //640
                imageSize = 300;
                break;
        }

        return imageSize;

    }


    /**
     * Holds one row's child views so a recycled row can be rebound without findViewById; an
     * instance lives as the row view's tag.
     */
    public static class ViewHolder {
        TextView tvListPrice;
        CheckBox checkFirstResourceList, checkSecondResourceList, checkThirdResourceList,
                checkFourResourceList, checkFiveResourceList;
        TextView firstName, address, mainService, date, distance, Title, tvNextAvailableTimeResourceDetail;
        ImageView profileImage;
        ImageView ivlistCall;
        ImageView ivDetailAdapter;
        ImageView listScreenBookIt;

        ImageView ivPointListMap;
        ImageView ivChatList;
        ImageView icPlusList;


    }
}
