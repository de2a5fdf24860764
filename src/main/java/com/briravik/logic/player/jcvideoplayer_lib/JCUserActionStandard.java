/*
 * Extends JCUserAction with codes for start-thumbnail clicks and blank-area clicks.
 */
package com.briravik.logic.player.jcvideoplayer_lib;

public interface JCUserActionStandard extends JCUserAction {
    int ON_CLICK_START_THUMB = 101;
    int ON_CLICK_BLANK = 102;
}
