// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), a service not served here:
// the data at a location, as Firebase hands it out: an object is a Map<String, Object>, an array a
// List<Object>, a string, boolean or number its Java value (Long for whole numbers, Double
// otherwise), and a missing location null.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    // The snapshot of the child named path; its value is null when there is no such child.
    public DataSnapshot child(String path) {
        if (value instanceof Map) {
            return new DataSnapshot(((Map<?, ?>) value).get(path));
        }
        return new DataSnapshot(null);
    }

    public Object getValue() {
        return value;
    }
}
