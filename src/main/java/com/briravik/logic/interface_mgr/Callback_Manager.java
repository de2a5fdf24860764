/*
 * The token tasks pass this callback on to Stream_Utils.play_Stream with each stream.
 */
package com.briravik.logic.interface_mgr;

public interface Callback_Manager {
    void setupApp();

    void updated_Stream_Url_Ready(String stream_url);
}
