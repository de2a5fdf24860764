/*
 * Supplies a pager with the ThumbListFrame fragments the caller passes in, and uses each
 * fragment's TITLE as its tab label. Every item reports POSITION_NONE, so after a data-set change
 * the pager drops and rebuilds all pages instead of keeping the old ones.
 */
package com.briravik.logic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.briravik.logic.frames.ThumbListFrame;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    public List<ThumbListFrame> list_Fragments = new ArrayList<>();
    Drawable myDrawable;
    private Context context;
    private int TAB_COUNT = 0;

    public ViewPagerAdapter(FragmentManager fm, Context context, List<ThumbListFrame> list_Fragments) {
        super(fm);
        this.context = context;
        this.list_Fragments = list_Fragments;
        TAB_COUNT = list_Fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return list_Fragments.get(position);
    }

    @Override
    public int getCount() {
        // Guards the public list field, which callers may replace or set to null after
        // construction.
        if (list_Fragments != null)
            return list_Fragments.size();
        else
            return 0;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list_Fragments.get(position).TITLE;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
