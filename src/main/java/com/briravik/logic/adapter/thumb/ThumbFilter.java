/*
 * Filters ThumbAdapter rows by a case-insensitive substring of the row name, and also keeps a row
 * when any row nested in its thumbList matches, at any depth. performFiltering builds the result
 * from the full list given at construction, and publishResults installs it as the adapter's
 * thumbList before notifying. A null or empty query yields that full list object itself, not a
 * copy.
 */
package com.briravik.logic.adapter.thumb;

import android.widget.Filter;

import com.briravik.logic.models.ThumbModel;

import java.util.ArrayList;
import java.util.List;

public class ThumbFilter extends Filter {
    ThumbAdapter adapter;
    List<ThumbModel> filterList;
    private Boolean result;

    public ThumbFilter(List<ThumbModel> filterList, ThumbAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    //FILTERING OCCURS
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        //CHECK CONSTRAINT VALIDITY
        if (constraint != null && constraint.length() > 0) {
            //CHANGE TO UPPER
            String keyword = constraint.toString().toUpperCase();
            String keywords[] = new String[1];
            keywords[0] = keyword;
            //STORE OUR FILTERED THUMBS
            List<ThumbModel> filteredThumbModel = new ArrayList<>();

            for (int i = 0; i < filterList.size(); i++) {
                ThumbModel model = filterList.get(i);
                if(getResult(model,keywords)){
                    //ADD THUMB TO FILTERED THUMBS
                    filteredThumbModel.add(filterList.get(i));
                }
            }

            results.count = filteredThumbModel.size();
            results.values = filteredThumbModel;
        } else {
            results.count = filterList.size();
            results.values = filterList;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.thumbList = (List<ThumbModel>) results.values;
        //REFRESH
        adapter.notifyDataSetChanged();
    }



    /**
     * performFiltering passes a single upper-cased keyword, so a row matches when its upper-cased
     * name contains it or, recursively, when any child matches; for example, "NEWS" keeps a row
     * named Sports that has a child named Sky News.
     */
    public Boolean getResult(ThumbModel model,String keywords[]) {
        Boolean isResult = false;
        for (int index = 0; index < keywords.length; index++) {
            String keyword = keywords[index];

            if (model.name.toUpperCase().contains(keyword)) {
                isResult = true;
            } else {
                if (model.thumbList != null && model.thumbList.size() > 0) {

                    for (int j = 0; j < model.thumbList.size(); j++) {
                        isResult = getResult(model.thumbList.get(j), keywords);
                        if (isResult) {
                            return true;
                        }
                    }
                }
                break;
            }
        }
        return isResult;
    }
}
