/*
 * Defines the two sides of the quick settings screen. The view shows loading state, the avatar or
 * a placeholder, the toolbar and a version string. The presenter picks an avatar from the camera
 * or gallery, resizes it, and sends its bytes to Firebase. It also covers logout, closing the
 * screen, listener registration and resume/pause handling.
 */
package am.smarter.smarter3.ui.networks.quicksettings

import am.smarter.smarter3.base.BaseView
import am.smarter.smarter3.base.Controller

import android.net.Uri

interface QuickSettingsContract {
    interface View : BaseView<Presenter> {

        fun create()

        fun onLoadingStart()

        fun onLoadingEnd()

        fun loadOnlineImage(uri: Uri?)

        fun setPlaceholderVisible(visible: Boolean)

        fun createToolbar()

        fun setVersion(version: String)
    }

    interface Presenter {

        fun getController(): Controller

        fun addListener()

        fun removeListener()

        /**
         * The fromCamera flag is passed through the load, stream, resize and upload steps to tell
         * the camera and gallery sources apart.
         */
        fun loadAndSaveImage(fromCamera: Boolean)

        fun createInputStream(fromCamera: Boolean)

        fun loadResizedBitmap(fromCamera: Boolean)

        fun sendPictureToFirebaseWithBytes(data: ByteArray, shouldDeleteAvatar: Boolean, fromCamera: Boolean)

        fun closeQuickSettings()

        fun onCamera()

        fun onGallery()

        fun setTutorialAgainAfterLogout()

        fun getImage()

        fun logOut()

        fun runCameraIntent()

        fun runGalleryIntent()

        fun getImageFromGallery(uri: Uri, fromCamera: Boolean)

        fun onResume()

        fun onPause()

        fun getVersion()
    }
}
