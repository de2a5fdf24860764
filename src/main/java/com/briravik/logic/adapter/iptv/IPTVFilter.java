/*
 * Filters IPTV playlists by a case-insensitive substring of their name or playlist URL and hands
 * the matches to IPTVAdapter as its displayed list. As with any Filter, performFiltering runs on a
 * worker thread and publishResults on the main thread.
 */
package com.briravik.logic.adapter.iptv;

import android.widget.Filter;

import com.briravik.logic.models.IPTVModel;

import java.util.ArrayList;
import java.util.List;

public class IPTVFilter extends Filter {
    IPTVAdapter adapter;
    List<IPTVModel> filterList;
    private Boolean result;

    public IPTVFilter(List<IPTVModel> filterList, IPTVAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    /**
     * An empty or null query returns the whole source list object itself. Otherwise the query is
     * uppercased and matched against uppercased fields. For example, "news" becomes "NEWS" and
     * keeps a playlist named "World News".
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // validating
        if (constraint != null && constraint.length() > 0) {
            // searching for upper case
            constraint = constraint.toString().toUpperCase();
            String[] args = {(String) constraint};
            //array to hold filtered models
            List<IPTVModel> filteredModels = new ArrayList<IPTVModel>();

            // looping through existing models
            for (int i = 0; i < filterList.size(); i++) {
                IPTVModel model = filterList.get(i);
                if (getResult(model, args)) {
                    filteredModels.add(model);
                }
            }
            results.count = filteredModels.size();
            results.values = filteredModels;

        } else {
            results.count = filterList.size();
            results.values = filterList;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the adapter's list reference and rebinds every row, so positions and header
        // labels follow the filtered order.
        adapter.iptvModelList = (List<IPTVModel>) results.values;

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true when any query term occurs in the name or the playlist URL. An empty term array
     * returns false.
     */
    public Boolean getResult(IPTVModel model, String[] queryTerms) {
        Boolean result = false;
        for (int counter = 0; counter < queryTerms.length; counter++) {
            String queryTerm = queryTerms[counter];

            if (model.getPlaylist_Name().toUpperCase().contains(queryTerm) ||
                    model.getPlaylist_Url().toUpperCase().contains(queryTerm)) {
                result = true;
            }
        }

        return result;
    }
}
