/*
 * Contract for resolving an image URL, answering through getImage or cancelImage.
 */
package am.smarter.smarter3.base

interface IURLBuilder {

    interface GetImageListener {
        fun getImage(url: String)
        fun cancelImage()
    }

    fun getImageUrl(imageURL: String, listener: GetImageListener)
}
