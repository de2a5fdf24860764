/*
 * Backs a spinner with IPTV playlist rows. Both the closed view and the drop-down entries use the
 * same row layout and show name, URL, relative timestamp, first letter, star and coloured circle.
 * The view references live in adapter fields rather than in a holder. getView and getDropDownView
 * must therefore look them up before calling the apply helpers, which act on whichever row was
 * looked up last. Tapping a row's message container only shows a toast.
 */
package com.briravik.logic.adapter.iptv;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briravik.logic.R;
import com.briravik.logic.models.IPTVModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TitleNavigationAdapter extends BaseAdapter {
    /**
     * Views of the row bound most recently. Each getView or getDropDownView call overwrites them.
     */
    public TextView txt_Playlist_Name, txt_Playlist_Url, iconText, timestamp;
    public ImageView iconImp;
    public LinearLayout messageContainer;
    public RelativeLayout iconContainer, iconBack, iconFront;
    public ImageView imgProfile;
    /**
     * Items shown, in order; a position indexes directly into this list.
     */
    private ArrayList<IPTVModel> spinnerNavItem;
    private Context context;

    /**
     * The list is kept by reference, so changes to it appear after notifyDataSetChanged.
     */
    public TitleNavigationAdapter(Context context, ArrayList<IPTVModel> spinnerNavItem) {
        this.spinnerNavItem = spinnerNavItem;
        this.context = context;
    }

    @Override
    public int getCount() {
        return spinnerNavItem.size();
    }

    @Override
    public Object getItem(int index) {
        return spinnerNavItem.get(index);
    }

    /**
     * The id is just the position, so it changes whenever items move.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, and otherwise inflates the layout without a
        // parent.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adapter_iptv, null);
        }

        // The views are looked up on every call, even for recycled rows, because no holder caches
        // them.
        txt_Playlist_Name = (TextView) convertView.findViewById(R.id.txt_Playlist_Name);
        txt_Playlist_Url = (TextView) convertView.findViewById(R.id.txt_Playlist_Url);
        iconText = (TextView) convertView.findViewById(R.id.icon_text);
        timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        iconBack = (RelativeLayout) convertView.findViewById(R.id.icon_back);
        iconFront = (RelativeLayout) convertView.findViewById(R.id.icon_front);
        iconImp = (ImageView) convertView.findViewById(R.id.icon_star);
        imgProfile = (ImageView) convertView.findViewById(R.id.icon_profile);
        messageContainer = (LinearLayout) convertView.findViewById(R.id.message_container);
        iconContainer = (RelativeLayout) convertView.findViewById(R.id.icon_container);
        IPTVModel message = spinnerNavItem.get(position);

        txt_Playlist_Name.setText(message.getPlaylist_Name());
        txt_Playlist_Name.setSelected(true);
        txt_Playlist_Url.setText(message.getPlaylist_Url());
        txt_Playlist_Url.setSelected(true);
        timestamp.setText(stringSpecificFormat(message.getTimestamp()));
        // The icon text is the first character of the name, none for an empty name.
        iconText.setText(message.getPlaylist_Name().substring(0, Math.min(1, message.getPlaylist_Name().length())));

        // handle message star
        applyImportant(message);
        // display profile image
        applyProfilePicture(message);
        // apply click events
        applyClickEvents(position);

        return convertView;
    }

    /**
     * Picks the format by comparing with the current date in the default time zone. The same
     * calendar day gives hour, minute and AM/PM. The same year gives day and abbreviated month.
     * Anything else gives day, month and four-digit year.
     */
    private String stringSpecificFormat(long milliseconds) {
        Date dateSpecific = new Date(milliseconds);
        SimpleDateFormat formatyy = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat formatdd = new SimpleDateFormat("dd-MMM");
        SimpleDateFormat formathh = new SimpleDateFormat("hh:mm a");

        if (dateSpecific.getDate() == (new Date().getDate()) &&
                dateSpecific.getMonth() == (new Date().getMonth()) &&
                dateSpecific.getYear() == (new Date().getYear()))
            return formathh.format(dateSpecific);
        else if (dateSpecific.getYear() == (new Date().getYear()))
            return formatdd.format(dateSpecific);
        else
            return formatyy.format(dateSpecific);
    }

    /**
     * Builds each drop-down entry exactly as getView builds the selected view, so both show the
     * same content for a given position.
     */
    @Override
    public View getDropDownView(final int position, View convertView,
                                ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adapter_iptv, null);
        }

        txt_Playlist_Name = (TextView) convertView.findViewById(R.id.txt_Playlist_Name);
        txt_Playlist_Url = (TextView) convertView.findViewById(R.id.txt_Playlist_Url);
        iconText = (TextView) convertView.findViewById(R.id.icon_text);
        timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        iconBack = (RelativeLayout) convertView.findViewById(R.id.icon_back);
        iconFront = (RelativeLayout) convertView.findViewById(R.id.icon_front);
        iconImp = (ImageView) convertView.findViewById(R.id.icon_star);
        imgProfile = (ImageView) convertView.findViewById(R.id.icon_profile);
        messageContainer = (LinearLayout) convertView.findViewById(R.id.message_container);
        iconContainer = (RelativeLayout) convertView.findViewById(R.id.icon_container);
        IPTVModel message = spinnerNavItem.get(position);

        txt_Playlist_Name.setText(message.getPlaylist_Name());
        txt_Playlist_Name.setSelected(true);
        txt_Playlist_Url.setText(message.getPlaylist_Url());
        txt_Playlist_Url.setSelected(true);
        timestamp.setText(stringSpecificFormat(message.getTimestamp()));
        // Same first-character rule as in getView; for an empty name, substring(0, 0) gives an
        // empty string.
        iconText.setText(message.getPlaylist_Name().substring(0, Math.min(1, message.getPlaylist_Name().length())));

        // handle message star
        applyImportant(message);
        // display profile image
        applyProfilePicture(message);
        // apply click events
        applyClickEvents(position);

        return convertView;
    }


    /**
     * Tints the shared circle with the model's colour and keeps the first letter visible over it.
     */
    private void applyProfilePicture(IPTVModel message) {
        imgProfile.setImageResource(R.drawable.bg_circle);
        imgProfile.setColorFilter(message.getColor());
        iconText.setVisibility(View.VISIBLE);
    }

    /**
     * Both branches set the drawable and the tint, so a recycled row never keeps the previous
     * item's star state.
     */
    private void applyImportant(IPTVModel message) {
        if (message.isImportant()) {
            iconImp.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_black_24dp));
            iconImp.setColorFilter(ContextCompat.getColor(context, R.color.icon_tint_selected));
        } else {
            iconImp.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_border_black_24dp));
            iconImp.setColorFilter(ContextCompat.getColor(context, R.color.icon_tint_normal));
        }
    }

    /**
     * The listener does not use the position, so every tap shows the same toast.
     */
    private void applyClickEvents(int position) {
        messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Item Click", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
