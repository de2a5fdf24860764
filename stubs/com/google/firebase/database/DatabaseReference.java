// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), a service not served here:
// a reference to the database root. addValueEventListener reads the JSON tree on a background
// thread, then on the main looper hands the listener the root snapshot, or onCancelled when no
// location is set or it cannot be read or parsed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONTokener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {

    private final String location;

    DatabaseReference(String location) {
        this.location = location;
    }

    // Whether the data here is kept synced locally: the stand-in reads the whole tree anyway.
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object value;
            try {
                if (location == null || location.isEmpty()) {
                    throw new IOException("No database location: system property " + FirebaseDatabase.URL_PROPERTY + " is not set");
                }
                value = new JSONTokener(read(location)).nextValue();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                mainHandler.post(() -> listener.onCancelled(new DatabaseError()));
                return;
            }
            final DataSnapshot snapshot = new DataSnapshot(value);
            mainHandler.post(() -> listener.onDataChange(snapshot));
        }, "FirebaseDatabase").start();
        return listener;
    }

    // A URL (http://, file:, ...) is opened as one; anything else is a file path.
    private static String read(String location) throws IOException {
        try (InputStream in = location.contains("://") || location.startsWith("file:")
                ? new URL(location).openStream()
                : new FileInputStream(location)) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }
}
