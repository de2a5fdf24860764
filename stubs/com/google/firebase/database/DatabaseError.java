// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), a service not served here:
// a failed read of the database.
package com.google.firebase.database;

public final class DatabaseError {

    DatabaseError() {
    }
}
