// Stand-in for the Firebase Storage SDK (not served): metadata of an object kept in memory.
package com.google.firebase.storage;

/**
 * Keeps only the content type, while the real class also reports name, size and more.
 */
public class StorageMetadata {
    private final String contentType;

    private StorageMetadata(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public static class Builder {
        private String contentType;

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(contentType);
        }
    }
}
