/*
 * Filters the adapter's playlist by video title, keeping entries whose title contains every
 * whitespace-separated word of the query regardless of case, and pushes the result back into the
 * adapter's displayed list.
 */
package com.briravik.logic.adapter.youtube;

import android.widget.Filter;

import com.briravik.logic.models.youtube.PlaylistVideos;
import com.briravik.logic.models.youtube.YoutubeDetailModel;

public class YoutubeListFilter extends Filter {
    YoutubeListAdapter adapter;
    PlaylistVideos filterList;

    public YoutubeListFilter(PlaylistVideos filterList, YoutubeListAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty query returns the source list itself rather than a copy.
        if (constraint != null && constraint.length() > 0) {
            // Upper-casing both query and title makes matching case-insensitive; doubled or
            // leading spaces yield empty terms, which match any title. Example: "cat VIDEO" gives
            // CAT and VIDEO, so "My Cat Video" passes and "Cat Clip" fails.
            String terms[] = constraint.toString().toUpperCase().split("\\s");
            // The result keeps the source's playlist ID and thumbModel, so settings read from it,
            // such as the download flag, still apply to filtered rows.
            PlaylistVideos filterInputList = new PlaylistVideos(filterList.playlistId, filterList.thumbModel);
            for (int i = 0; i < filterList.size(); i++) {
                YoutubeDetailModel video = filterList.get(i);
                boolean contain = false;
                for (int j = 0; j < terms.length; j++) {
                    String term = terms[j];
                    if (video.get_VIDEO_TITLE().toUpperCase().contains(term)) {
                        contain = true;
                    } else {
                        // One missing term rejects the title, so the remaining terms are skipped.
                        contain = false;
                        break;
                    }
                }
                if (contain) {
                    filterInputList.add(video);
                }
            }
            results.count = filterInputList.size();
            results.values = filterInputList;
        } else {
            results.count = filterList.size();
            results.values = filterList;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the UI thread; replacing the list and notifying redraws all rows.
        adapter.mPlaylistVideos = (PlaylistVideos) results.values;
        adapter.notifyDataSetChanged();
    }
}
