// Stand-in for the Firebase Realtime Database SDK (not served): listener for values in the in-memory tree.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
