/*
 * Shows a chat thread in a list view: each ConversationItem becomes a new_red_bubble row, and
 * either its right-hand bubble or its left-hand bubble is shown and filled with the photo and
 * message. The right-hand bubble is for items whose user id matches the logged-in id read from
 * preferences. Tapping the sender's photo starts ProfileViewAsync, which shows a full-screen
 * progress dialog and fetches the profile from one of two web endpoints chosen by user type. When
 * the fetch ends it dismisses the dialog and opens ProfileActivity with that id and type. The
 * adapter fields holder, loginuserid, userid and usertype are shared by every bind and click and
 * are overwritten on each use.
 */
package com.norreren.app.ui.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applidium.shutterbug.RoundedImageView;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.R;
import com.norreren.app.ui.ProfileActivity;
import com.norreren.app.models.ConversationItem;
import com.norreren.app.utils.JsonParserMy;
import com.norreren.app.utils.PreferenceConnector;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationAdapter1 extends BaseAdapter {
    private Context mContext;
    private List<ConversationItem> conversationItems;
    /**
     * Progress dialog created in ProfileViewAsync.onPreExecute; kept on the adapter so
     * onPostExecute can dismiss that same instance.
     */
    private Dialog dialog;

    private ViewHolder holder;
    /**
     * Sender id of the item most recently bound or clicked, as a string.
     */
    String userid;
    String loginuserid, usertype;

    public ConversationAdapter1(Context c,
                               List<ConversationItem> c_messages) {
        mContext = c;
        conversationItems = c_messages;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return conversationItems != null ? conversationItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return conversationItems.get(position);
    }



    @Override
    public long getItemId(int position) {
        // Items without an id report 0.
        return conversationItems.get(position).getId() != null ? conversationItems.get(position).getId() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View inflater = null;
        if (convertView == null) {

             // Read only when a row is inflated; the field keeps the value for later binds of
             // recycled rows, and a missing preference gives the empty string.
             loginuserid = PreferenceConnector.readString(mContext,
                    "LOGIN_USERID", "");
            Log.e("loginuserid",""+loginuserid);

            inflater =
                    ((LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            R.layout.new_red_bubble, null);

            // Child views are found once per inflated row and cached in the tag for recycled
            // binds.
            holder = new ViewHolder();

            holder.leftuser_v = (LinearLayout) inflater.findViewById(R.id.leftchat);
            holder.rightuser_v = (RelativeLayout) inflater.findViewById(R.id.rightchat);
            holder.userImg1 = (RoundedImageView) inflater.findViewById(R.id.userImg1);
            holder.userImg2 = (RoundedImageView) inflater.findViewById(R.id.userImg2);
            holder.textuser1_msg = (TextView) inflater.findViewById(R.id.msg_user1);
            holder.textuser2_msg = (TextView) inflater.findViewById(R.id.msg_user2);

            inflater.setTag(holder);
        } else {
            inflater = convertView;
            // The cached holder for this recycled row becomes the current holder.
            holder = (ViewHolder) convertView.getTag();


        }

        final ConversationItem message = (ConversationItem) getItem(position);


        try {
            // String concatenation turns the id into text, e.g. user id 42 becomes "42" and a null
            // id becomes "null", so it can be compared with the stored login id.
            userid = "" + conversationItems.get(position).getUserId();
            String username = "" + conversationItems.get(position).getUserType();


            Log.e("userid",""+userid);
            Log.e("login_userid",""+ loginuserid);
        }
        catch(Exception e){
            e.printStackTrace();
        }



        // Own messages are shown on the right, everyone else's on the left
        if(loginuserid.equals(userid)){
            // Both visibilities are set on every bind because a recycled row may last have shown
            // the other side. For example, a stored login id "42" and a user id 42 give "42" on
            // both sides, so this right-hand branch runs.
            holder.leftuser_v.setVisibility(View.GONE);
            holder.rightuser_v.setVisibility(View.VISIBLE);
            try {
                String profimage =conversationItems.get(position).getProfileUrl();
                Log.e("profimage",""+profimage);
                // A load is started only for a non-empty URL; with none, userImg2 keeps its
                // current image.
                if (message.getProfileUrl() != null && !message.getProfileUrl().isEmpty()) {

                    Picasso.with(mContext)
                            .load(conversationItems.get(position).getProfileUrl())
                            .placeholder(R.drawable.profile_norreren_international)
                            .into(holder.userImg2);

                }

                holder.textuser2_msg.setText(conversationItems.get(position).getMessage());

            }catch(Exception e){
                e.printStackTrace();
            }
            // The listener is set again on every bind so a recycled row opens the profile for its
            // current position, and it reads the id and type from the list at click time.
            holder.userImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userid = ""+ conversationItems.get(position).getUserId();
                    usertype = ""+ conversationItems.get(position).getUserType();
                    // A new task is built for each tap, since an AsyncTask instance can be
                    // executed only once.
                    new ProfileViewAsync(userid, usertype).execute();
                }
            });


        }else{
            // Left-hand branch for any sender whose id does not match the login id; it mirrors the
            // right-hand branch using userImg1 and textuser1_msg.
            holder.leftuser_v.setVisibility(View.VISIBLE);
            holder.rightuser_v.setVisibility(View.GONE);
         try {
             if (message.getProfileUrl() != null && !message.getProfileUrl().isEmpty()) {
                 Picasso.with(mContext)
                         .load(conversationItems.get(position).getProfileUrl())
                         .placeholder(R.drawable.profile_norreren_international)
                         .into(holder.userImg1);

             }
             holder.textuser1_msg.setText(conversationItems.get(position).getMessage());

         }catch(Exception e){
             e.printStackTrace();
         }
            holder.userImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userid = ""+ conversationItems.get(position).getUserId();
                    usertype = ""+ conversationItems.get(position).getUserType();
                    new ProfileViewAsync(userid, usertype).execute();
                }
            });
        }

        return inflater;

    }

    public void addItem(ConversationItem _conListItem) {
        // Items are appended to the list given to the constructor, or to a new list if it was
        // null, and the rows are redrawn.
        if (conversationItems == null) conversationItems = new ArrayList<ConversationItem>();
        conversationItems.add(_conListItem);
        notifyDataSetChanged();
    }



    /**
     * Holds the views of both bubbles so either side can be shown and filled without lookups.
     */
    static class ViewHolder {
        private TextView message;
        private LinearLayout leftuser_v;
        private RelativeLayout rightuser_v;
        private RoundedImageView userImg1;
        private RoundedImageView userImg2;
        private TextView textuser1_msg;
        private TextView textuser2_msg;

    }

    /**
     * Fetches a profile by id: a mom's from get_profile, anyone else's from the professional
     * endpoint, behind a progress dialog.
     */
    class ProfileViewAsync extends AsyncTask<Void, String, String> {

        /**
         * Filled by doInBackground from the response objects; each getString throws JSONException
         * if its key is absent.
         */
        String name, surname;
        String prof_image, userid1, Usertype;
        String Latchname, userid;
        private String babybirth, insurance, superbill, credential, md, do1, fabm, np, ibclc, rn, cle, ot, slp;

        /**
         * Both values are the strings built in the click listener, so a null user type arrives
         * here as "null".
         */
        public ProfileViewAsync(String userid, String usertype) {
            userid1 = userid;
            Usertype = usertype;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The translucent dialog uses the custom_progress layout, and setCancelable(false)
            // keeps back presses from closing it, so it stays until onPostExecute dismisses it.
            dialog = new Dialog(mContext, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                // Only the exact type "user" goes to get_profile; any other value, including
                // "null", uses the professional endpoint.
                if(Usertype.equals("user")){
                    String url = "http://www.app-host.example/iosapp/android_webservices/get_profile.php?id="+userid1;
                    Log.e("","http://www.app-host.example/iosapp/android_webservices/get_profile.php?id="+userid1);
                    // The request runs on the background thread; the response must parse as a JSON
                    // array, otherwise the JSONException is caught below and the task goes on to
                    // onPostExecute.
                    String jsonStr = new JsonParserMy().makeServiceCall(url, ServiceHandler.GET);

                    Log.e("response for user", "" + jsonStr);

                    JSONArray json = new JSONArray(jsonStr);
                    // Each element overwrites the same fields, so when the array holds several
                    // objects the last one's values remain.
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject js1 = json.getJSONObject(i);


                        Latchname = js1.getString("latchname");

                        name = js1.getString("firstname");
                        surname = js1.getString("surname");
                        babybirth = js1.getString("number_children");
                        prof_image = js1.getString("9");
                        userid = js1.getString("id");


                        Log.e("Latch me", "" + Latchname);
                        Log.e("name", "" + name);
                        Log.e("Surname", "" + surname);



                    }


                }else {
                    String url = "http://www.app-host.example/iosapp/android_webservices/get_professional_profile.php?id="+userid1;
                    Log.e("" ,"http://www.app-host.example/iosapp/android_webservices/get_professional_profile.php?id="+userid1);
                    String jsonStr = new JsonParserMy().makeServiceCall(url, ServiceHandler.GET);

                    Log.e("response for professional", "" + jsonStr);

                    JSONArray json = new JSONArray(jsonStr);
                    // Same loop over the professional response; again the last element's values
                    // remain in the fields.
                    for (int i = 0; i < json.length(); i++) {

                        JSONObject js1 = json.getJSONObject(i);


                        Latchname = js1.getString("latchname");

                        name = js1.getString("firstname");
                        surname = js1.getString("surname");

                        insurance = js1.getString("insurance");
                        prof_image = js1.getString("18");
                        credential = js1.getString("19");
                        userid = js1.getString("id");
                        superbill = js1.getString("superbill");

                        md = js1.getString("md");
                        do1 = js1.getString("do");
                        fabm = js1.getString("fabm");
                        np = js1.getString("np");
                        ibclc = js1.getString("ibclc");
                        rn = js1.getString("rn");
                        cle = js1.getString("cle");
                        ot = js1.getString("ot");
                        slp = js1.getString("slp");




                        // Each credential flag becomes its abbreviation only when it is exactly
                        // "1" and the empty string otherwise, e.g. md "1" gives "MD" and md "0"
                        // gives "".
                        if (md.equals("1")) {
                            md = "MD";
                        } else {
                            md = "";
                        }
                        if (do1.equals("1")) {
                            do1 = "DO";
                        } else {
                            do1 = "";
                        }

                        if (fabm.equals("1")) {
                            fabm = "FABM";
                        } else {
                            fabm = "";
                        }
                        if (np.equals("1")) {
                            np = "NP";
                        } else {
                            np = "";
                        }
                        if (ibclc.equals("1")) {
                            ibclc = "IBCLC";
                        } else {
                            ibclc = "";
                        }

                        if (rn.equals("1")) {
                            rn = "RN";
                        } else {
                            rn = "";
                        }
                        if (cle.equals("1")) {
                            cle = "CLE";
                        } else {
                            cle = "";
                        }

                        if (ot.equals("1")) {
                            ot = "OT";
                        } else {
                            ot = "";
                        }
                        if (slp.equals("1")) {
                            slp = "SLP";
                        } else {
                            slp = "";
                        }
                        Log.e("Latch me", "" + Latchname);
                        Log.e("name", "" + name);
                        Log.e("Surname", "" + surname);




                    }
                }
            } catch (JSONException e) {
                // Only JSON errors are caught here; the task still returns null and onPostExecute
                // still runs.
                e.printStackTrace();
            }

            // The result is null on every path, and onPostExecute does not use it.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread after doInBackground, so the dialog closes whatever the fetch
            // returned.
            dialog.dismiss();
            // The intent carries the id and type the task was built with rather than the parsed
            // fields, so ProfileActivity opens even when parsing failed.
            Intent profile = new Intent(mContext, ProfileActivity.class);
            profile.putExtra("fromResourceListingForPublic", true);
            profile.putExtra("userId", userid1);
            profile.putExtra("userType", Usertype);
            mContext.startActivity(profile);
        }
    }
}
