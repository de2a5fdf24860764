/*
 * YoutubeListPage receives through it the next page token, and then loads that page.
 */
package com.briravik.logic.interface_mgr;

public interface Youtube_Callback_Manager {
    void onLastItem(int position, String nextPageToken);
}
