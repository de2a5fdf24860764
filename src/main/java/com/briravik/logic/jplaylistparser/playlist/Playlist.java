package com.briravik.logic.jplaylistparser.playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one parsed playlist, in file order.
 */
public class Playlist {

    private final List<PlaylistEntry> playlistEntries = new ArrayList<>();

    public List<PlaylistEntry> getPlaylistEntries() {
        return playlistEntries;
    }
}
