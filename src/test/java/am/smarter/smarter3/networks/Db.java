/*
 * Addresses the in-memory database by path segments. ref chains each segment as a child of the
 * root. read fetches a snapshot through TestApp using the segments joined with slashes. set writes
 * a value and then idles, so listeners and the app's reactions have run before the test goes on.
 */
package am.smarter.smarter3.networks;

import am.smarter.smarter3.TestApp;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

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
        return TestApp.read(String.join("/", path));
    }

    /**
     * As with any Firebase write, a null value deletes the node at the path.
     */
    static void set(Object value, String... path) {
        ref(path).setValue(value);
        TestApp.idle();
    }
}
