package com.briravik.logic.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP look-ups for the stream tasks. Call them off the main thread (doInBackground).
 */
public class Json_Utils {

    private static final String TAG = "Json_Utils";
    private static final int TIMEOUT = 15000;

    /**
     * GETs the url and returns the body text as it came, or null when the request fails or the
     * server answers other than 2xx. The stream tasks add this text to the end of their URL.
     */
    public static String getJSONNexgtvString(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);

            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.d(TAG, "HTTP " + code + " : " + url);
                return null;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
            reader.close();

            return builder.toString();
        } catch (IOException e) {
            Log.d(TAG, "getJSONNexgtvString : " + e.toString());
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
