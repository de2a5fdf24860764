// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), a service not served here:
// why a read of the database failed.
package com.google.firebase.database;

public final class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
