// Stand-in for the Firebase Storage SDK (not served): a path to an object kept in memory.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;

/** Tasks are already complete when returned; their listeners run on the main looper. */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** A path with '/' is split into segments; empty segments are dropped. */
    public StorageReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) throw new IllegalArgumentException("childName cannot be null or empty");
        StringBuilder p = new StringBuilder(path);
        for (String s : pathString.split("/")) {
            if (s.isEmpty()) continue;
            if (p.length() > 0) p.append('/');
            p.append(s);
        }
        return new StorageReference(storage, p.toString());
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The task is already finished when returned, while a real download completes later.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        FirebaseStorage.Blob blob = storage.get(path);
        if (blob == null) return Tasks.forException(notFound());
        if (blob.bytes.length > maxDownloadSizeBytes) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN,
                    "The object is " + blob.bytes.length + " bytes, over the maximum of " + maxDownloadSizeBytes));
        }
        return Tasks.forResult(blob.bytes.clone());
    }

    public UploadTask putBytes(byte[] bytes) {
        return putBytes(bytes, new StorageMetadata.Builder().build());
    }

    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata) {
        if (bytes == null) throw new IllegalArgumentException("bytes cannot be null");
        if (path.isEmpty()) {
            return new UploadTask(Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN,
                    "Cannot upload to the root of the bucket")));
        }
        storage.put(path, new FirebaseStorage.Blob(Arrays.copyOf(bytes, bytes.length), metadata));
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this, metadata)));
    }

    /** memory://storage/<path>, for an object that exists. */
    public Task<Uri> getDownloadUrl() {
        if (storage.get(path) == null) return Tasks.forException(notFound());
        Uri.Builder b = new Uri.Builder().scheme("memory").authority("storage");
        for (String s : path.split("/")) b.appendPath(s);
        return Tasks.forResult(b.build());
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location: " + getPath());
    }

    @Override
    public String toString() {
        return "memory://storage/" + path;
    }
}
