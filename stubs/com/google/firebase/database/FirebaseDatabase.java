// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), a service not served here:
// the database. Its JSON tree is read from the location named by the system property
// "firebase.database.url" (a file path, or a URL such as http://127.0.0.1:<port>/db.json).
package com.google.firebase.database;

public class FirebaseDatabase {

    static final String URL_PROPERTY = "firebase.database.url";

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    // The root of the database.
    public DatabaseReference getReference() {
        return new DatabaseReference(System.getProperty(URL_PROPERTY));
    }
}
