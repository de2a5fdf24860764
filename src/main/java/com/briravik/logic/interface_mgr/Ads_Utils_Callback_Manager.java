/*
 * AllInOne_Banner_Ads learns through it which provider container to show or hide.
 */
package com.briravik.logic.interface_mgr;

public interface Ads_Utils_Callback_Manager {
    void ads_Loaded(String provider);

    void ads_Container_Visibility(boolean is_visible, String provider);
}
