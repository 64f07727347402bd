// Stand-in for the Firebase Realtime Database SDK (not served): an in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One shared tree for the process. Writes change the tree at once; value events and completion
 * listeners are posted to the main looper, each event carrying the data as it was at the write.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private Object root;
    private final Object info;
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushTime;
    private long pushCount;

    private static final class Registration {
        final DatabaseReference ref;
        final ValueEventListener listener;
        final boolean once;
        boolean active = true;

        Registration(DatabaseReference ref, ValueEventListener listener, boolean once) {
            this.ref = ref;
            this.listener = listener;
            this.once = once;
        }
    }

    private FirebaseDatabase() {
        TreeMap<String, Object> m = new TreeMap<>(Mapper.KEY_ORDER);
        // Here .info/connected is fixed at true, whereas in the real SDK it follows the connection
        // state.
        m.put("connected", Boolean.TRUE);
        info = m;
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Every write is applied to the tree when made, so none is ever outstanding. */
    public void purgeOutstandingWrites() {
    }

    private static boolean isInfo(List<String> path) {
        return !path.isEmpty() && path.get(0).equals(".info");
    }

    private Object read(List<String> path) {
        if (isInfo(path)) return Mapper.get(info, path, 1);
        return Mapper.get(root, path, 0);
    }

    synchronized String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        lastPushTime = now;
        long n = ++pushCount;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) key[i] = PUSH_CHARS.charAt((int) (now % 64));
        // The last twelve characters count the pushes made in this process, whereas the real SDK
        // draws them at random.
        for (int i = 19; i >= 8; i--, n /= 64) key[i] = PUSH_CHARS.charAt((int) (n % 64));
        return new String(key);
    }

    void write(DatabaseReference at, Map<List<String>, Object> changes, DatabaseReference.CompletionListener done) {
        List<Runnable> deliveries = new ArrayList<>();
        synchronized (this) {
            for (List<String> p : changes.keySet()) {
                if (isInfo(p)) {
                    throw new IllegalArgumentException("Invalid write location: /" + String.join("/", p));
                }
            }
            Object before = root;
            for (Map.Entry<List<String>, Object> e : changes.entrySet()) {
                root = Mapper.put(root, e.getKey(), 0, e.getValue());
            }
            for (Registration r : registrations) {
                if (r.once || isInfo(r.ref.path)) continue;
                Object old = Mapper.get(before, r.ref.path, 0);
                Object now = Mapper.get(root, r.ref.path, 0);
                if (!Objects.equals(old, now)) deliveries.add(delivery(r, new DataSnapshot(r.ref, now)));
            }
        }
        for (Runnable d : deliveries) post(d);
        // Completion follows the local events at once and never carries an error, whereas the real
        // SDK reports it when the server accepts or rejects the write.
        if (done != null) post(() -> done.onComplete(null, at));
    }

    void listen(DatabaseReference ref, ValueEventListener listener, boolean once) {
        Registration r = new Registration(ref, listener, once);
        Runnable first;
        synchronized (this) {
            registrations.add(r);
            first = delivery(r, new DataSnapshot(ref, read(ref.path)));
        }
        post(first);
    }

    synchronized void unlisten(DatabaseReference ref, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.listener == listener && r.ref.path.equals(ref.path)) {
                r.active = false;
                registrations.remove(i);
            }
        }
    }

    /** Runs on the main thread; skipped if the listener was removed meanwhile. */
    private Runnable delivery(Registration r, DataSnapshot snapshot) {
        return () -> {
            synchronized (this) {
                if (!r.active) return;
                if (r.once) {
                    r.active = false;
                    registrations.remove(r);
                }
            }
            r.listener.onDataChange(snapshot);
        };
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
