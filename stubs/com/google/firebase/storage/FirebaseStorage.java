// Stand-in for the Firebase Storage SDK (not served): objects kept in memory by path.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects live only in this process's map and are lost when it ends, unlike the real SDK, which
 * keeps them in a Cloud Storage bucket.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    static final class Blob {
        final byte[] bytes;
        final StorageMetadata metadata;

        Blob(byte[] bytes, StorageMetadata metadata) {
            this.bytes = bytes;
            this.metadata = metadata;
        }
    }

    private final Map<String, Blob> objects = new HashMap<>();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    synchronized Blob get(String path) {
        return objects.get(path);
    }

    synchronized void put(String path, Blob blob) {
        objects.put(path, blob);
    }
}
