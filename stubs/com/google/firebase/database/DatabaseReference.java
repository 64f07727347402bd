// Stand-in for the Firebase Realtime Database SDK (not served): a location in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private final FirebaseDatabase db;
    final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = Collections.unmodifiableList(path);
    }

    /** A path with '/' is split into segments; ".info" is allowed only as the first segment from the root. */
    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        List<String> full = new ArrayList<>(path);
        for (String key : Mapper.split(pathString)) {
            if (!(full.isEmpty() && key.equals(".info"))) Mapper.checkKey(key);
            full.add(key);
        }
        return new DatabaseReference(db, full);
    }

    /** A child with a new unique key; nothing is written until a value is set there. */
    public DatabaseReference push() {
        return child(db.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * The returned task is already complete, whereas the real SDK completes it only once the
     * server confirms the write.
     */
    public Task<Void> setValue(Object value) {
        setValue(value, null);
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        Map<List<String>, Object> change = new LinkedHashMap<>();
        change.put(path, Mapper.toNode(value));
        db.write(this, change, listener);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        updateChildren(update, null);
        return Tasks.forResult(null);
    }

    /** Each key (which may be a path with '/') is replaced by its value; null values remove. */
    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        Map<List<String>, Object> changes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            List<String> p = child(e.getKey()).path;
            for (List<String> other : changes.keySet()) {
                int n = Math.min(other.size(), p.size());
                if (other.subList(0, n).equals(p.subList(0, n))) {
                    throw new IllegalArgumentException("Path '" + String.join("/", p) + "' overlaps '"
                            + String.join("/", other) + "' in the same update");
                }
            }
            changes.put(p, Mapper.toNode(e.getValue()));
        }
        db.write(this, changes, listener);
    }

    public Task<Void> removeValue() {
        setValue(null, null);
        return Tasks.forResult(null);
    }

    public void removeValue(CompletionListener listener) {
        setValue(null, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(this, listener);
    }

    @Override
    public String toString() {
        return "memory://database/" + String.join("/", path);
    }
}
