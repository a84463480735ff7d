/*
 * Feeds a list view with conversation rows, one chat_one_on_one layout per ConversationItem,
 * showing the message text, the sender's photo, the full name and the latch field. getView
 * inflates a row only when no recycled view is given and caches its child views in a ViewHolder
 * stored as the row's tag, so recycled rows reuse that holder. The item list may be null, and then
 * the count is zero until addItem creates a list.
 */
package com.norreren.app.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.applidium.shutterbug.RoundedImageView;
import com.norreren.app.R;
import com.norreren.app.models.ConversationItem;
import com.norreren.app.utils.PreferenceConnector;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds ConversationItem entries to chat_one_on_one rows.
 */
public class ConversationAdapter extends BaseAdapter  {
    private Context mContext;
    private List<ConversationItem> conversationItems;

private ViewHolder holder;

    public ConversationAdapter(Context c,
            List<ConversationItem> c_messages) {
        mContext = c;
        conversationItems = c_messages;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getItem is not
        // reached.
        return conversationItems != null ? conversationItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return conversationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An item without an id reports 0, so several such items can share the same id.
        return conversationItems.get(position).getId() != null ? conversationItems.get(position).getId() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View inflater = null;
        if (convertView == null) {

            String loginuserid = PreferenceConnector.readString(mContext,
                    "LOGIN_USERID", "");
            Log.e("loginuserid",""+loginuserid);

            inflater =
                    ((LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            R.layout.chat_one_on_one, null);

            // Finding the child views once and keeping them in the tag spares later binds of this
            // row from repeated lookups.
            holder = new ViewHolder();

            holder.message = (TextView) inflater.findViewById(R.id.txtMessage);
            holder.userImg = (RoundedImageView) inflater.findViewById(R.id.userImg);
            holder.txtUsernameLatch = (TextView) inflater.findViewById(R.id.txtUsernameLatch);
            holder.txtFullNameLatch = (TextView) inflater.findViewById(R.id.txtFullNameLatch);
            inflater.setTag(holder);
        } else {
            inflater = convertView;
            // The tag set when the row was inflated holds its ViewHolder, and the shared holder
            // field is pointed at it before binding.
            holder = (ViewHolder) convertView.getTag();


        }

        final ConversationItem message = (ConversationItem) getItem(position);
        holder.message.setText(message.getMessage());
        Log.e("fullname >>>>>>", ""+message.getMessage());
        try {
// A load is started only for a non-empty URL; otherwise the image view keeps whatever it currently
// shows.
if(message.getProfileUrl()!=null && !message.getProfileUrl().isEmpty()) {
    Picasso.with(mContext)
            .load(message.getProfileUrl())
            .placeholder(R.drawable.profile_norreren_international)
            .into(holder.userImg);
}

            // A null full name or latch value leaves the matching text view as it was.
            if (message.getFullName() != null) {
                holder.txtFullNameLatch.setText(message.getFullName());
            }
            if(message.getLatchMD()!=null){
                holder.txtUsernameLatch.setText(message.getLatchMD());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflater;

    }

    public void addItem(ConversationItem _conListItem) {
        // Items are appended to the list object given to the constructor, or to a new list if none
        // was given; notifyDataSetChanged then redraws the rows.
        if (conversationItems == null) conversationItems = new ArrayList<ConversationItem>();
        conversationItems.add(_conListItem);
        notifyDataSetChanged();
    }



    /**
     * Holds one row's child views so binding needs no findViewById calls.
     */
    static class ViewHolder {
        private RoundedImageView userImg;
        private TextView message;
        private TextView txtFullNameLatch;
        private TextView txtUsernameLatch;

    }
}
