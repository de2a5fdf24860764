/*
 * Binds a list of IPTV playlists to RecyclerView rows. The first row is marked as current and the
 * second as the start of recent entries. It tracks which rows are selected and plays a flip
 * animation on each row's icon. Row taps and long presses go to a MessageAdapterListener that the
 * owner supplies, identified by position. A cached IPTVFilter swaps the displayed list,
 * iptvModelList, for a filtered view of filterList and rebinds. After each bind, a two-step guide
 * can highlight the row and then its icon, and it records in shared preferences that each step was
 * shown.
 */
package com.briravik.logic.adapter.iptv;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.briravik.logic.R;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Guide_Model;
import com.briravik.logic.models.IPTVModel;
import com.briravik.logic.style.FlipAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IPTVAdapter extends RecyclerView.Adapter<IPTVAdapter.MyViewHolder> implements Filterable {
    /**
     * Position of the row whose selection just changed, or -1. It is static, so every IPTVAdapter
     * instance shares it. The next bind of that row plays the flip and then resets it, so later
     * rebinds do not replay the flip.
     */
    private static int currentSelectedIndex = -1;
    /**
     * Rows currently shown. It starts as the constructor's list and IPTVFilter.publishResults
     * replaces it, so every position-based method works on the filtered view.
     */
    public List<IPTVModel> iptvModelList;
    /**
     * Source list that the filter searches. It is the constructor's list and filtering does not
     * change it.
     */
    public List<IPTVModel> filterList;
    private IPTVFilter filter;
    private MessageAdapterListener listener;
    /**
     * Selected positions, used both for the row's activated state and to choose which icon face to
     * show.
     */
    private SparseBooleanArray selectedItems;
    // array used to perform multiple animation at once
    private SparseBooleanArray animationItemsIndex;
    /**
     * Set by clearSelections, so rows still recorded in animationItemsIndex flip back to the front
     * on their next bind. resetAnimationIndex turns it off again.
     */
    private boolean reverseAllAnimations = false;
    private Context mContext;
    private TapTargetSequence sequence_Current_IPTV_Adapter, sequence_Current_IPTV_Adapter_Icon;

    /**
     * Both list fields start out pointing at the same list object, so until a filter is applied
     * the source list and the displayed list are the same list.
     */
    public IPTVAdapter(Context mContext, List<IPTVModel> messages, MessageAdapterListener listener) {
        this.mContext = mContext;
        this.iptvModelList = messages;
        this.filterList = messages;
        this.listener = listener;

        selectedItems = new SparseBooleanArray();
        animationItemsIndex = new SparseBooleanArray();
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and keeps the filterList reference from that moment.
        if (filter == null) {
            filter = new IPTVFilter(filterList, this);
        }
        return filter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_iptv, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Starts the row guide only while its preference flag is unset and the guide model enables it.
     * mContext must be an Activity, because it is cast to one here. Finishing and cancelling both
     * store the flag and then chain to the icon guide, so the icon guide starts only after the row
     * guide has ended. The sequence is built once and reused by later calls.
     */
    private void showcase_Current_IPTV_Adapter(final MyViewHolder holder) {
        if (!SharedPreferenceManager.get_SharePreferences().getBoolean("showcase_iptv_current_adapter", false)) {
            if (Guide_Model.guide_current_iptv_adapter.is_guide) {
                if (sequence_Current_IPTV_Adapter == null) {

                    sequence_Current_IPTV_Adapter = new TapTargetSequence((Activity) mContext)
                            .targets(
                                    TapTarget.forView(holder.ll_adapter_container,
                                            Guide_Model.guide_current_iptv_adapter.guide_title,
                                            Guide_Model.guide_current_iptv_adapter.guide_description)
                                            .dimColor(android.R.color.white)
                                            .outerCircleColor(R.color.black)
                                            .targetCircleColor(android.R.color.white)
                                            .transparentTarget(false)
                                            .textColor(android.R.color.white)
                                            .id(1))
                            .listener(new TapTargetSequence.Listener() {
                                @Override
                                public void onSequenceFinish() {
                                    SharedPreferenceManager.putBoolean("showcase_iptv_current_adapter", true);

                                    showcase_Current_IPTV_AdapterIcon(holder);
                                }

                                @Override
                                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                                }

                                @Override
                                public void onSequenceCanceled(TapTarget lastTarget) {
                                    SharedPreferenceManager.putBoolean("showcase_iptv_current_adapter", true);

                                    showcase_Current_IPTV_AdapterIcon(holder);
                                }

                            });
                }

                if (sequence_Current_IPTV_Adapter != null) {
                    sequence_Current_IPTV_Adapter.start();
                }
            }
        }
    }

    /**
     * Second guide step, pointing at the row's icon container. It stops reappearing once its own
     * preference flag is written, on either finish or cancel.
     */
    private void showcase_Current_IPTV_AdapterIcon(final MyViewHolder holder) {
        if (!SharedPreferenceManager.get_SharePreferences().getBoolean("showcase_iptv_current_adapter_icon", false)) {
            if (Guide_Model.guide_current_iptv_adapter_icon.is_guide) {
                if (sequence_Current_IPTV_Adapter_Icon == null) {

                    sequence_Current_IPTV_Adapter_Icon = new TapTargetSequence((Activity) mContext)
                            .targets(
                                    TapTarget.forView(holder.iconContainer,
                                            Guide_Model.guide_current_iptv_adapter_icon.guide_title,
                                            Guide_Model.guide_current_iptv_adapter_icon.guide_description)
                                            .dimColor(android.R.color.white)
                                            .outerCircleColor(R.color.black)
                                            .targetCircleColor(android.R.color.white)
                                            .transparentTarget(true)
                                            .textColor(android.R.color.white)
                                            .id(1))
                            .listener(new TapTargetSequence.Listener() {
                                @Override
                                public void onSequenceFinish() {
                                    SharedPreferenceManager.putBoolean("showcase_iptv_current_adapter_icon", true);
                                }

                                @Override
                                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                                }

                                @Override
                                public void onSequenceCanceled(TapTarget lastTarget) {
                                    SharedPreferenceManager.putBoolean("showcase_iptv_current_adapter_icon", true);

                                }

                            });
                }

                if (sequence_Current_IPTV_Adapter_Icon != null) {
                    sequence_Current_IPTV_Adapter_Icon.start();
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null entry returns before any view is updated.
        IPTVModel message = iptvModelList.get(position);
        if (message == null) {
            return;
        }

        // Header labels depend only on the position in the displayed list: position 0 gets
        // CURRENT, position 1 gets RECENT, and every later row hides the separator. The separator
        // must be set explicitly on each bind because holders are recycled.
        if (position == 0) {
            holder.ll_Separator.setVisibility(View.VISIBLE);
            holder.txt_State.setText("CURRENT");
        } else if (position == 1) {
            holder.ll_Separator.setVisibility(View.VISIBLE);
            holder.txt_State.setText("RECENT");
        } else {
            holder.ll_Separator.setVisibility(View.GONE);
        }

        holder.txt_Playlist_Name.setText(message.getPlaylist_Name());
        holder.txt_Playlist_Name.setSelected(true);
        holder.txt_Playlist_Url.setText(message.getDefault_Playlist_Url());
        holder.txt_Playlist_Url.setSelected(true);
        holder.timestamp.setText(stringSpecificFormat(message.getTimestamp()));

        if (message.getDefault_Playlist_Url().startsWith("content://") || message.getDefault_Playlist_Url().startsWith("file://")) {
            holder.iconText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_insert_drive_file_black_24dp));
        } else {
            holder.iconText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_insert_link_black_24dp));
        }

        // change the row state to activated
        holder.itemView.setActivated(selectedItems.get(position, false));
        // handle message star
        applyImportant(holder, message);
        // handle icon animation
        applyIconAnimation(holder, position);
        // display profile image
        applyProfilePicture(holder, message);
        // apply click events
        applyClickEvents(holder, position);

        // Runs on the current thread's looper half a second after binding, so the row is laid out
        // before the guide targets it. The guide method itself decides whether anything is shown.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showcase_Current_IPTV_Adapter(holder);
            }
        }, 500);
    }

    /**
     * Formats a millisecond timestamp relative to now, in the default time zone. A timestamp on
     * the same calendar day shows hour, minute and AM/PM. One from another day in the same year
     * shows day and abbreviated month. Anything older adds the four-digit year. The deprecated
     * Date getters return the year minus 1900, which still compares correctly because both sides
     * carry the same offset.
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
     * Each listener captures the position from this bind, so it reports the row's position as of
     * its last bind.
     */
    private void applyClickEvents(MyViewHolder holder, final int position) {
        holder.iconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClicked(position);
            }
        });

        holder.iconImp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconImportantClicked(position);
            }
        });

        holder.messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageRowClicked(position);
            }
        });

        // Returning true consumes the long press, so no click follows on the same container.
        holder.messageContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onRowLongClicked(position);
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        });

    }

    /**
     * Every row gets the same circle background tinted with the model's colour, and the file or
     * link icon stays visible on top.
     */
    private void applyProfilePicture(MyViewHolder holder, IPTVModel message) {
        holder.imgProfile.setImageResource(R.drawable.bg_circle);
        holder.imgProfile.setColorFilter(message.getColor());
        holder.iconText.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the icon face from the selection state: a selected row shows the back face and an
     * unselected row shows the front. A flip plays only for the row in currentSelectedIndex, or,
     * after clearSelections, for any row still in animationItemsIndex. For example, if rows 2 and
     * 5 are selected and then cleared, both flip back to the front when rebound. The rotation is
     * reset first to undo a flip left on a recycled view.
     */
    private void applyIconAnimation(MyViewHolder holder, int position) {
        if (selectedItems.get(position, false)) {
            holder.iconFront.setVisibility(View.GONE);
            resetIconYAxis(holder.iconBack);
            holder.iconBack.setVisibility(View.VISIBLE);
            holder.iconBack.setAlpha(1);
            if (currentSelectedIndex == position) {
                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, true);
                resetCurrentIndex();
            }
        } else {
            holder.iconBack.setVisibility(View.GONE);
            resetIconYAxis(holder.iconFront);
            holder.iconFront.setVisibility(View.VISIBLE);
            holder.iconFront.setAlpha(1);
            if ((reverseAllAnimations && animationItemsIndex.get(position, false)) || currentSelectedIndex == position) {
                FlipAnimator.flipView(mContext, holder.iconBack, holder.iconFront, false);
                resetCurrentIndex();
            }
        }
    }

    // As the views will be reused, sometimes the icon appears as
    // flipped because older view is reused. Reset the Y-axis to 0
    private void resetIconYAxis(View view) {
        if (view.getRotationY() != 0) {
            view.setRotationY(0);
        }
    }

    /**
     * Call this once the reverse flips have played, so later binds stop flipping rows that were
     * selected before.
     */
    public void resetAnimationIndex() {
        reverseAllAnimations = false;
        animationItemsIndex.clear();
    }

    @Override
    public long getItemId(int position) {
        return iptvModelList.get(position).getId();
    }

    /**
     * The star icon and tint follow the model's important flag. Both branches set both values, so
     * a recycled holder never keeps the previous row's star.
     */
    private void applyImportant(MyViewHolder holder, IPTVModel message) {
        if (message.isImportant()) {
            holder.iconImp.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_yellow_24dp));
            holder.iconImp.setColorFilter(ContextCompat.getColor(mContext, R.color.icon_tint_selected));
        } else {
            holder.iconImp.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star_border_black_24dp));
            holder.iconImp.setColorFilter(ContextCompat.getColor(mContext, R.color.icon_tint_normal));
        }
    }

    @Override
    public int getItemCount() {
        return iptvModelList.size();
    }

    /**
     * Switches the selection of one position and records it for animation. notifyItemChanged
     * rebinds only that row, and that bind plays the flip. Toggling the same position twice
     * returns it to unselected.
     */
    public void toggleSelection(int pos) {
        currentSelectedIndex = pos;
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            animationItemsIndex.delete(pos);
        } else {
            selectedItems.put(pos, true);
            animationItemsIndex.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Clears the selected positions but keeps animationItemsIndex. The full rebind triggered here
     * then flips each previously selected row back to its front face.
     */
    public void clearSelections() {
        reverseAllAnimations = true;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so the list is in ascending position order. For
     * example, toggling 7 and then 2 returns [2, 7].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Removes the item from the displayed list only and makes no notify call, so the RecyclerView
     * sees the change only when the owner notifies it. The pending flip index is cleared because
     * every position after the removed row shifts down by one.
     */
    public IPTVModel removeData(int position) {
        IPTVModel removed = iptvModelList.remove(position);
        resetCurrentIndex();
        return removed;
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    /**
     * Callbacks for row interactions, each given the row's position within the displayed list.
     */
    public interface MessageAdapterListener {
        void onIconClicked(int position);

        void onIconImportantClicked(int position);

        void onMessageRowClicked(int position);

        void onRowLongClicked(int position);
    }

    /**
     * Holds one row's views, looked up once per inflated layout. A long press on the root view
     * reports getAdapterPosition, the position at the time of the press. The container listeners
     * report the position from the last bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public TextView txt_Playlist_Name, txt_Playlist_Url, txt_State, timestamp;
        ImageView iconImp, iconText;
        LinearLayout messageContainer, ll_Separator, ll_adapter_container;
        RelativeLayout iconContainer, iconBack, iconFront;
        ImageView imgProfile;

        MyViewHolder(View view) {
            super(view);
            txt_Playlist_Name = (TextView) view.findViewById(R.id.txt_Playlist_Name);
            txt_Playlist_Url = (TextView) view.findViewById(R.id.txt_Playlist_Url);
            iconText = (ImageView) view.findViewById(R.id.icon_text);
            txt_State = (TextView) view.findViewById(R.id.txt_State);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            iconBack = (RelativeLayout) view.findViewById(R.id.icon_back);
            iconFront = (RelativeLayout) view.findViewById(R.id.icon_front);
            iconImp = (ImageView) view.findViewById(R.id.icon_star);
            imgProfile = (ImageView) view.findViewById(R.id.icon_profile);
            messageContainer = (LinearLayout) view.findViewById(R.id.message_container);
            ll_Separator = (LinearLayout) view.findViewById(R.id.ll_Separator);
            ll_adapter_container = (LinearLayout) view.findViewById(R.id.ll_adapter_container);
            iconContainer = (RelativeLayout) view.findViewById(R.id.icon_container);
            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            listener.onRowLongClicked(getAdapterPosition());
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }
    }
}
