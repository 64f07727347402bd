package am.smarter.smarter3.networks;

import am.smarter.smarter3.TestApp;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.concurrent.atomic.AtomicReference;

/** Reads and writes of the in-memory database at a path, as the app's own writes leave it. */
final class Db {
    private Db() {
    }

    static DatabaseReference ref(String... path) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        for (String part : path) {
            ref = ref.child(part);
        }
        return ref;
    }

    static DataSnapshot read(String... path) {
        AtomicReference<DataSnapshot> out = new AtomicReference<>();
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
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

    static void set(Object value, String... path) {
        ref(path).setValue(value);
        TestApp.idle();
    }
}
