// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), a service not served here:
// the listener told of the data at a location, or that reading it failed.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
