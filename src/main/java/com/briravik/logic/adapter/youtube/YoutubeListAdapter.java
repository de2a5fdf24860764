/*
 * Binds a paged list of YouTube video entries to RecyclerView rows, showing title, duration, view
 * count and a Picasso-loaded thumbnail. Tapping the thumbnail area either opens the video in the
 * YouTube app, falling back to the web page, or hands it to Youtube_Utils, depending on the list's
 * is_play_in_youtube flag. Binding the last row asks the listener for the next page when a page
 * token exists. Title filtering swaps the displayed mPlaylistVideos while filterList keeps the
 * full list.
 */
package com.briravik.logic.adapter.youtube;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briravik.logic.R;
import com.briravik.logic.interface_mgr.Youtube_Callback_Manager;
import com.briravik.logic.models.youtube.PlaylistVideos;
import com.briravik.logic.models.youtube.YoutubeDetailModel;
import com.briravik.logic.utils.Youtube_Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

public class YoutubeListAdapter extends RecyclerView.Adapter<YoutubeListAdapter.ViewHolder> implements Filterable {
    /**
     * The list currently displayed; YoutubeListFilter replaces it with its result, so every bind
     * and item count reads from here.
     */
    public PlaylistVideos mPlaylistVideos;
    /**
     * The unfiltered list from the constructor, kept as the source every filter pass searches, so
     * clearing the query brings back all entries.
     */
    public PlaylistVideos filterList;
    YoutubeListFilter filter;
    public static final int REQUEST_WRITE_STORAGE = 112;
    private final Youtube_Callback_Manager mListener;
    private static final DecimalFormat sFormatter = new DecimalFormat("#,###,###");

    @Override
    public Filter getFilter() {
        // Created once and reused; it captures filterList at creation, so each filtering pass
        // starts from the constructor's list, not from a previous result.
        if (filter == null) {
            filter = new YoutubeListFilter(filterList, this);
        }
        return filter;
    }

    /**
     * Both fields start as the same list; when listener is null, no next-page requests are ever
     * made.
     */
    public YoutubeListAdapter(PlaylistVideos entries, Youtube_Callback_Manager listener) {
        mPlaylistVideos = entries;
        filterList = entries;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the layout
        View v = inflater.inflate(R.layout.adapter_youtube_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Nothing to bind when the displayed list is empty.
        if (mPlaylistVideos.size() == 0) {
            return;
        }

        holder.videoDetailModel = mPlaylistVideos.get(position);

        holder.txt_Title.setText(holder.videoDetailModel.get_VIDEO_TITLE());
        holder.txt_time.setText(holder.videoDetailModel.get_VIDEO_DURATION());
        holder.txt_total_view.setText(holder.videoDetailModel.get_VIDEO_VIEW_COUNT());

        // The spinner is shown before every load and hidden in both callbacks, so a recycled row
        // never keeps a stale spinner; a failed load shows the launcher icon.
        holder.img_loadingbar.setVisibility(View.VISIBLE);

        Picasso.get().load(holder.videoDetailModel.get_VIDEO_IMAGE_URL()).error(R.mipmap.ic_launcher).into(holder.mThumbnailImage, new Callback() {
            @Override
            public void onSuccess() {
                holder.img_loadingbar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                holder.img_loadingbar.setVisibility(View.GONE);
            }
        });

        holder.rl_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the title is what lets a marquee-ellipsized TextView scroll; the
                // ViewHolder limits it to one repeat.
                holder.txt_Title.setSelected(true);
            }
        });

        holder.rl_Real_Logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlaylistVideos.is_play_in_youtube) {
                    // The app-scheme intent is tried first; if no app handles vnd.youtube,
                    // ActivityNotFoundException switches to the browser URL for the same video ID.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + holder.videoDetailModel.get_VIDEO_ID()));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + holder.videoDetailModel.get_VIDEO_ID()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    try {
                        holder.mContext.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        holder.mContext.startActivity(webIntent);
                    }
                } else {

                    // Reached only when is_play_in_youtube is false, so false is always passed
                    // here, together with the download option from thumbModel.
                    Youtube_Utils.playYoutubeVideo(holder.mContext, holder.videoDetailModel, mPlaylistVideos.is_play_in_youtube, mPlaylistVideos.thumbModel.is_youtube_download);

                }
            }
        });

        if (mListener != null) {
            final String nextPageToken = mPlaylistVideos.getNextPageToken();
            // A null or empty token means there are no further pages, so the last row triggers
            // nothing.
            if (!isEmpty(nextPageToken)) {
                // Call to the listener for page change (ONLY if the last item is available)
                if (position == mPlaylistVideos.size() - 1) {
                    // Posting defers the callback until the current bind pass is over, so the
                    // listener can change the adapter outside layout. Example: with 20 entries,
                    // binding position 19 posts onLastItem(19, token).
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onLastItem(position, nextPageToken);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mPlaylistVideos.size();
    }

    /**
     * Looks up each row view once at creation; videoDetailModel is reassigned on every bind, so
     * the click handlers act on the row's current entry.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final Context mContext;
        public final TextView txt_Title;
        public final ImageView mThumbnailImage;
        public final TextView txt_time, txt_total_view;
        public RelativeLayout rl_Real_Logo;
        public RelativeLayout rl_Text;
        public LinearLayout ll_ThumbContainer;
        public ProgressBar img_loadingbar;
        public YoutubeDetailModel videoDetailModel;

        public ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            txt_Title = (TextView) itemView.findViewById(R.id.txt_Title);
            txt_Title.setMarqueeRepeatLimit(1);
            mThumbnailImage = (ImageView) itemView.findViewById(R.id.iv_ScreenShot);
            img_loadingbar = (ProgressBar) itemView.findViewById(R.id.img_loadingbar);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_total_view = (TextView) itemView.findViewById(R.id.txt_total_view);
            ll_ThumbContainer = (LinearLayout) itemView.findViewById(R.id.ll_ThumbContainer);
            rl_Real_Logo = (RelativeLayout) itemView.findViewById(R.id.rl_Real_Logo);
            rl_Text = (RelativeLayout) itemView.findViewById(R.id.rl_Text);
        }
    }

    /**
     * Treats null like an empty string, so a missing token never throws here.
     */
    private boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
