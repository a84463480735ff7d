/*
 * Binds a list of MySupporter records to rows that show a handle, a full name, space-joined titles
 * and a profile picture, and gives each row three tap targets. The map icon only shows a notice
 * dialog. The chat icon runs Postuserinfo, which asks the server for a conversation id between the
 * logged-in user and the row's user and then opens ChatOneOnOneActivity. The row body runs
 * ProfileViewAsync, which fetches profile data and then opens ProfileActivity. Both tasks share
 * the adapter's dialog field for their progress overlay, and the click handlers overwrite the
 * userid and usertype fields just before starting a task.
 */
package com.norreren.app.ui.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applidium.shutterbug.FetchableImageView;
import com.norreren.app.managers.ServiceHandler;
import com.norreren.app.R;
import com.norreren.app.ui.ProfileActivity;
import com.norreren.app.managers.ChatApiManager;
import com.norreren.app.managers.SessionManager;
import com.norreren.app.models.MySupporter;
import com.norreren.app.ui.ChatOneOnOneActivity;
import com.norreren.app.utils.Dialogs;
import com.norreren.app.utils.JsonParserMy;
import com.norreren.app.utils.PreferenceConnector;
import com.norreren.app.utils.StringUtils;
import com.norreren.app.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context must be an Activity, because the map dialog casts it and both tasks show dialogs and
 * start activities from it.
 */
public class MySupporterAdapter extends BaseAdapter {

    /**
     * The constructor replaces this list with the caller's list, so addItem writes into the
     * caller's list and not into this initial one.
     */
    private List<MySupporter> mData = new ArrayList<MySupporter>();
    private Context context;
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call before
     * using it, so it carries nothing between rows.
     */
    private ViewHolder holder;
    private boolean firstFetch = true;
    private SessionManager sessionManager;
    String userid, usertype;
    /**
     * Progress overlay of the task started most recently; each task's onPreExecute replaces it and
     * its onPostExecute dismisses whatever it holds at that moment.
     */
    private Dialog dialog;
    /**
     * Conversation id text from the last Postuserinfo run; each run resets it to null first, so
     * onPostExecute can tell whether the server returned an id.
     */
    private String js_id1;

    /**
     * Numeric form of js_id1, sent to the chat screen as the discussionID extra.
     */
    private Long js_id;

    public MySupporterAdapter(Context context, List<MySupporter> data) {
        mData = data;
        this.context = context;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        // Reads the shared list, so items added through addItem are counted at once.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are inflated and looked up only for a new row; a recycled row brings its
        // ViewHolder back through its tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.chat_my_supporter_row1, null);
            holder = new ViewHolder();
            holder.imgUser = (FetchableImageView) convertView.findViewById(R.id.userImg);
            holder.profName = (TextView) convertView.findViewById(R.id.profName);
            holder.profFullName = (TextView) convertView.findViewById(R.id.profFullName);
            holder.profTitles = (TextView) convertView.findViewById(R.id.profTitles);
            holder.layoutitem = (LinearLayout) convertView.findViewById(R.id.layoutitem);
            holder.mapview = (ImageView) convertView.findViewById(R.id.mapview);
            holder.startchat = (ImageView) convertView.findViewById(R.id.startChat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MySupporter mySupporter = mData.get(position);
        Log.e("My supporter id >>>>", "" + mData.get(position).getUsertype());
        mData.get(position).getUserid();

        // Listeners are set again on every bind, so a recycled row always acts on the position it
        // shows now and not on one it showed before; position is final so the anonymous classes
        // can capture it.
        holder.mapview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.getInstance().showDialog((Activity) context,
                        "This person's location " + " " + "will soon be available to you (when they allow us to share it,of course)!",
                        "Alert !!");

            }
        });

        // Text, image and the chat and profile listeners are bound only when both the record and
        // its user are present.
        if (mySupporter != null) {
            if (mySupporter.getUser() != null) {
                holder.profName.setText(mySupporter.getUser().getLatchName());
                holder.profFullName.setText(mySupporter.getUser().getFirnstName() + " " + mySupporter.getUser().getLastName());
                // Each title is followed by a space, so ["IBCLC", "RN"] becomes "IBCLC RN " and an
                // empty list gives "".
                String titles = "";

                for (int i = 0; i < mySupporter.getTitles().size(); i++) {
                    titles = titles + mySupporter.getTitles().get(i) + " ";
                }
                holder.profTitles.setText(titles);
                String url = mySupporter.getUser().getProfileURL();
                String urlImg = "";
                // A non-null path is URL-encoded, given the suffix and placed under the web
                // service base before loading; the placeholder shows until Picasso delivers the
                // image.
                if (url != null) {
                    try {
                        // Profile images are always requested with a ".jpg" suffix
                        if (url.contains(".jpg") || url.contains(".JPG") || url.contains(".PNG") || url.contains(".png")) {
                            urlImg = StringUtils.join("/", new String[]{"http://www.supportapp.example/iosapp/android_webservices", Utilities.getInstance().urlEncode(url) + ".jpg"});

                        } else {
                            urlImg = StringUtils.join("/", new String[]{"http://www.supportapp.example/iosapp/android_webservices", Utilities.getInstance().urlEncode(url)+".jpg"});
                        }


                        Log.e("urlImg  in message Adapter >>>", "" + urlImg);
                        Picasso.with(context).load(urlImg).placeholder(R.drawable.profile_norreren_international).into(holder.imgUser);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Picasso.with(context).load(urlImg).placeholder(R.drawable.profile_norreren_international).into(holder.imgUser);
                    }
                } else {
                    // With no path, Picasso loads nothing and shows the placeholder, which also
                    // replaces any picture left in a recycled row.
                    Picasso.with(context).load((String) null).placeholder(R.drawable.profile_norreren_international).into(holder.imgUser);
                }
                holder.startchat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "" + prefix turns a null id or type into the text "null", so the
                        // task never receives null.
                        userid = "" + mData.get(position).getUserid();
                        usertype = "" + mData.get(position).getUsertype();
                        new Postuserinfo(userid, usertype).execute();
                    }
                });
                holder.layoutitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userid = "" + mData.get(position).getUserid();

                        usertype = "" + mData.get(position).getUsertype();
                        new ProfileViewAsync(userid, usertype).execute();
                    }
                });
            }
        }
        return convertView;
    }


    /**
     * Loads the tapped user's profile on a worker thread, between a blocking progress overlay and
     * the launch of ProfileActivity.
     */
    class ProfileViewAsync extends AsyncTask<Void, String, String> {
        String prof_image, Latchname, name, surname, userid, babybirth, userid1, Usertype;
        String insurance, superbill, md, do1, fabm, np, ibclc, rn, cle, ot, slp;
        String credential;
        public ProfileViewAsync(String userid1, String Usertype) {
            this.userid1 = userid1;
            this.Usertype = Usertype;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A translucent, untitled, non-cancellable overlay; the row cannot be tapped again
            // until onPostExecute dismisses it.
            dialog = new Dialog(context, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Any type other than exactly "user", including the text "null", goes to the
                // professional endpoint.
                if (Usertype.equals("user")) {
                    String url = "http://www.supportapp.example/iosapp/android_webservices/get_profile.php?id=" + userid1;
                    JsonParserMy jsonParser = new JsonParserMy();
                    String json_str = jsonParser.makeServiceCall(url, ServiceHandler.GET);
                    Log.e("response for user", "" + json_str);
                    // The response must be a JSON array; every element overwrites the same fields,
                    // so only the last element's values remain.
                    JSONArray json = new JSONArray(json_str);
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
                } else {
                    String url = "http://www.supportapp.example/iosapp/android_webservices/get_professional_profile.php?id=" + userid1;
                    JsonParserMy jsonParser = new JsonParserMy();
                    String json_str = jsonParser.makeServiceCall(url, ServiceHandler.GET);
                    Log.e("response for professional", "" + json_str);
                    JSONArray json = new JSONArray(json_str);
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
                        // Each credential flag becomes its label when it is "1" and an empty
                        // string for any other value; for example, md "1" gives "MD" and "0" gives
                        // "".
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

                    }

                }

            } catch (JSONException e) {
                // Only JSON errors are caught here; the overlay is still dismissed and the profile
                // screen still opens afterwards.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread and opens ProfileActivity with the id, the type and the
            // fromResourceListingForPublic flag, whether or not the request succeeded.
            dialog.dismiss();
            Intent profile = new Intent(context, ProfileActivity.class);
            profile.putExtra("fromResourceListingForPublic", true);
            profile.putExtra("userId", userid1);
            profile.putExtra("userType", Usertype);
            context.startActivity(profile);
        }
    }


    /**
     * Caches one row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private FetchableImageView imgUser;
        private TextView profName;
        private TextView profFullName;
        private TextView profTitles;
        private LinearLayout layoutitem;
        private ImageView mapview, startchat;
    }

    /**
     * Appends to the shared list and tells the attached list view to redraw; like any adapter
     * change, call it on the UI thread.
     */
    public void addItem(final MySupporter item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * Creates or fetches a chat conversation between the logged-in user and the tapped user, then
     * opens it.
     */
    class Postuserinfo extends AsyncTask<Void, String, String> {
        String other_usertype, idother_user;


        public Postuserinfo(String useid, String usertype) {
            this.idother_user = useid;
            this.other_usertype = usertype;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The same overlay as in ProfileViewAsync, stored in the same shared field.
            dialog = new Dialog(context, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            js_id1 = null;
            try {
                // The logged-in id and type come from preferences and are empty text when missing.
                String loginuserid = PreferenceConnector.readString(context, "LOGIN_USERID", "");
                String loginuser_type = PreferenceConnector.readString(context, "LOGIN_USERTYPE", "");
                Log.e("loginuser id>>>", "" + loginuserid);
                // The four values are placed into the query exactly as they are; the response must
                // be a JSON object whose id field holds a whole number.
                String url = "http://www.supportapp.example/iosapp/android_webservices/addlatchChatConversation.php?user1type=" + loginuser_type + "&user1id=" + loginuserid
                        + "&user2type=" + other_usertype + "&user2id=" + idother_user;
                Log.e("my supporter ", "" + url);
                JsonParserMy jsonParser = new JsonParserMy();
                String json_str = jsonParser.makeServiceCall(url, ServiceHandler.GET);
                Log.e("Response>>>", "" + json_str);
                // Every exception from here on is swallowed by the empty catch, so a failure shows
                // only as js_id1 still being null.
                JSONObject json = new JSONObject(json_str);
                js_id1 = json.getString("id");
                js_id = Long.parseLong(js_id1);

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            dialog.dismiss();
            // A null js_id1 means the request, the JSON or the id lookup failed, so the user gets
            // a toast and no screen opens.
            if (js_id1 == null) {
                Toast.makeText(context, "Chat could not be started", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                Log.e("discussion id in post", "" + js_id1);
                ChatApiManager chatApiManager = new ChatApiManager(context);
                // The conversation is fetched through ChatApiManager before the chat screen opens;
                // an exception from either step is only logged.
                chatApiManager.getOneOnOneConversation(js_id1);
                Intent i = new Intent(context, ChatOneOnOneActivity.class);
                // js_id is a Long, so the extra is stored as a Serializable Long under
                // discussionID.
                i.putExtra("discussionID", js_id);
                context.startActivity(i);
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

}
