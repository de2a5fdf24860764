// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), a service not served here:
// a reference to the database root. addValueEventListener reads the JSON tree on a background
// thread, then on the main looper hands the listener the root snapshot, or onCancelled when no
// location is set or it cannot be read or parsed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final String location;
    private boolean keepSynced;

    DatabaseReference(String location) {
        this.location = location;
    }

    // Whether the data here is kept synced locally (the stand-in reads the whole tree anyway).
    public void keepSynced(boolean keepSynced) {
        this.keepSynced = keepSynced;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object value;
                try {
                    if (location == null || location.isEmpty()) {
                        throw new IOException("No database location: system property " + FirebaseDatabase.URL_PROPERTY + " is not set");
                    }
                    value = toValue(new JSONTokener(read(location)).nextValue());
                } catch (IOException | JSONException e) {
                    final DatabaseError error = new DatabaseError(e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(error);
                        }
                    });
                    return;
                }
                final DataSnapshot snapshot = new DataSnapshot(value);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataChange(snapshot);
                    }
                });
            }
        }, "FirebaseDatabase").start();
        return listener;
    }

    // A URL (http://, file:, ...) is opened as one; anything else is a file path.
    private static String read(String location) throws IOException {
        InputStream in = location.contains("://") || location.startsWith("file:")
                ? new URL(location).openStream()
                : new FileInputStream(location);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    // Turns parsed JSON into the values Firebase hands out. Firebase stores no nulls, so null
    // members of an object are left out.
    private static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object child = toValue(object.get(key));
                if (child != null) {
                    map.put(key, child);
                }
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof Number) {
            Number number = (Number) json;
            double d = number.doubleValue();
            if (number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte) {
                return number.longValue();
            }
            // Firebase keeps numbers as doubles and hands out whole ones as Long.
            if (d == Math.rint(d) && Math.abs(d) < 9.2e18) {
                return (long) d;
            }
            return d;
        }
        return json;
    }
}
