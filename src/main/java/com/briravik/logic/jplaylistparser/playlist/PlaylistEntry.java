package com.briravik.logic.jplaylistparser.playlist;

import java.util.HashMap;

/**
 * One playlist item as key/value pairs. The parser always sets TITLE ("" when the file names
 * none) and URI; LOGO, GROUP_TITLE and COUNTRY only when the file gives them, so get returns
 * null for those otherwise.
 */
public class PlaylistEntry {

    public static final String TITLE = "title";
    public static final String URI = "uri";
    public static final String LOGO = "logo";
    public static final String GROUP_TITLE = "group_title";
    public static final String COUNTRY = "country";

    private final HashMap<String, String> values = new HashMap<>();

    public void set(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
