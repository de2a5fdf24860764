// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), a service not served here:
// the data at a location, as parsed from the JSON tree: an object, array, string, boolean or number,
// and null for a missing location or a JSON null.
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    // The snapshot of the child named path; its value is null when there is no such child.
    public DataSnapshot child(String path) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(path) : null);
    }

    public Object getValue() {
        return value == JSONObject.NULL ? null : value;
    }
}
