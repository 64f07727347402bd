/*
 * Joins the path parts with "/" and reads that path from the test app's database, so read("users",
 * id) reads "users/<id>".
 */
package am.smarter.smarter3.olddevices;

import am.smarter.smarter3.TestApp;

import com.google.firebase.database.DataSnapshot;

/** Reads of the in-memory database at a path, as the app's own writes leave it. */
final class Db {
    private Db() {
    }

    static DataSnapshot read(String... path) {
        return TestApp.read(String.join("/", path));
    }
}
