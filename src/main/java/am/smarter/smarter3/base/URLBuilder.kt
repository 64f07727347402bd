/*
 * Resolves a storage path to a download URL: CloudManager builds the storage reference, and the
 * listener gets either the URL string on success or cancelImage on failure.
 */
package am.smarter.smarter3.base

import android.net.Uri
import com.google.firebase.storage.StorageReference

class URLBuilder : IURLBuilder {
    override fun getImageUrl(imageURL: String, listener: IURLBuilder.GetImageListener) {
        val ref: StorageReference = CloudManager.buildStorageReference(imageURL)
        ref.downloadUrl.addOnSuccessListener { uri: Uri ->
            listener.getImage(
                uri.toString()
            )
        }.addOnFailureListener {
            listener.cancelImage()
        }
    }
}
