/*
 * Click tally for one ad slot and the end of its window.
 */
package com.briravik.logic.models.ads;

public class AdsClickRegisterModel {
    public int click_count;
    public long expiry_date;

    public void reset() {
        click_count = 0;
        expiry_date = 0;
    }

}
