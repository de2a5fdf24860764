package com.briravik.logic.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP look-ups for the stream tasks. Call them off the main thread (doInBackground).
 */
public class Json_Utils {

    private static final String TAG = "Json_Utils";
    private static final int TIMEOUT = 15000;

    /**
     * GETs the url and returns the body text as it came, or null when the request fails or the
     * server answers other than 2xx. NexgTvTask then plays its URL unchanged.
     */
    public static String getJSONNexgtvString(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("GET");

            return readBody(connection);
        } catch (IOException e) {
            Log.d(TAG, "getJSONNexgtvString : " + e.toString());
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * POSTs the password as the form field "password" to a token url and returns the body text
     * trimmed, or null when the request fails or the server answers other than 2xx.
     */
    public static String getTokenString(String url, String password) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            byte[] body = ("password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body);
            outputStream.close();

            String result = readBody(connection);
            return result == null ? null : result.trim();
        } catch (IOException e) {
            Log.d(TAG, "getTokenString : " + e.toString());
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private static String readBody(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            Log.d(TAG, "HTTP " + code + " : " + connection.getURL());
            return null;
        }

        InputStream inputStream = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int count;
        while ((count = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, count);
        }
        reader.close();

        return builder.toString();
    }
}
