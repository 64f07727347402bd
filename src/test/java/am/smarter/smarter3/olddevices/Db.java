package am.smarter.smarter3.olddevices;

import am.smarter.smarter3.TestApp;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.concurrent.atomic.AtomicReference;

/** Reads of the in-memory database at a path, as the app's own writes leave it. */
final class Db {
    private Db() {
    }

    static DataSnapshot read(String... path) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        for (String part : path) {
            ref = ref.child(part);
        }
        AtomicReference<DataSnapshot> out = new AtomicReference<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        TestApp.idle();
        return out.get();
    }
}
