package com.briravik.logic.player.jcvideoplayer_lib;

/**
 * Action codes of the player's own controls, handled by onEvent.
 */
public interface JCUserAction {
    int ON_CLICK_START_ICON = 0;
    int ON_CLICK_START_ERROR = 1;
    int ON_CLICK_PAUSE = 2;
    int ON_CLICK_RESUME = 3;
    int ON_CLICK_REPORT_CHANNEL = 4;
    int ON_CLICK_CHROMECAST = 5;

    void onEvent(int type);
}
