/*
 * Serializable record of one playlist: id, name, URL, optional default URL, result text,
 * importance flag, colour and timestamp, read and written through accessors. parsing fills only
 * the name, URL and importance from JSON, and isDetailsOK both validates the URL and may derive
 * the name, so calling it can change the object.
 */
package com.briravik.logic.models;

import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IPTVModel implements Serializable {

    private int id;

    private String playlist_Name = "";

    private String playlist_Url = "";

    /**
     * Empty means no separate default; getDefault_Playlist_Url then reports playlist_Url instead.
     */
    private String default_playlist_Url = "";

    private String result = "";

    private boolean isImportant;

    private int color = -1;

    private long timestamp;

    public IPTVModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlaylist_Name() {
        return playlist_Name;
    }

    public void setPlaylist_Name(String playlist_Name) {
        this.playlist_Name = playlist_Name;
    }

    public String getPlaylist_Url() {
        return playlist_Url;
    }

    public void setPlaylist_Url(String playlist_Url) {
        this.playlist_Url = playlist_Url;
    }

    /**
     * Falls back when the stored default is empty: with default_playlist_Url "" and playlist_Url
     * "tv.m3u" it returns "tv.m3u"; the comparison ignores case, but only an empty string matches.
     */
    public String getDefault_Playlist_Url() {
        return default_playlist_Url.equalsIgnoreCase("") ? playlist_Url : default_playlist_Url;
    }

    public void setDefault_Playlist_Url(String default_playlist_Url) {
        this.default_playlist_Url = default_playlist_Url;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Null input is ignored; only present keys are applied, in order, so a getString or getBoolean
     * failure keeps the fields set before it and reports the error as a toast when a context
     * exists.
     */
    public void parsing(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            if (jsonObject.has("playlist_Name")) {
                setPlaylist_Name(jsonObject.getString("playlist_Name"));
            }

            if (jsonObject.has("playlist_Url")) {
                setPlaylist_Url(jsonObject.getString("playlist_Url"));
            }

            if (jsonObject.has("isImportant")) {
                setImportant(jsonObject.getBoolean("isImportant"));
            }
        } catch (JSONException e) {
            if (Project_Settings.base_context != null) {
                Toast.makeText(Project_Settings.base_context, "JSONException : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            e.printStackTrace();
        }
    }

    /**
     * True only when the URL is non-null and non-empty, and whitespace still counts as a URL. When
     * the name is missing it is guessed from the URL with no content-disposition or MIME type, so
     * a URL ending in /news.m3u yields the name news.m3u.
     */
    public boolean isDetailsOK() {
        boolean success = false;
        if (playlist_Url != null && !playlist_Url.equalsIgnoreCase("")) {
            success = true;
            // Derive a name from the URL when none was given
            if (playlist_Name == null || playlist_Name.equalsIgnoreCase("")) {
                setPlaylist_Name(URLUtil.guessFileName(this.playlist_Url, null, null));
            }
        }
        return success;
    }
}
