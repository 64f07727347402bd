/*
 * Shows a popup with the annotated image and lets the user confirm it or try again. The image
 * comes in as encoded bytes in the fragment arguments. onAttach binds the host as the listener,
 * onCreateView decodes the bytes into a bitmap, and onViewCreated shows the bitmap and routes both
 * buttons to the listener. Both lateinit properties must be set before onViewCreated runs.
 */
package am.smarter.smarter3.ui.fridge_cam.annotate

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

class AnnotateConfirmFragment : Fragment() {
    interface AnnotateConfirmListener {
        fun confirm()
        fun tryAgain()
        fun comebackFromAnnotatateConfirm()
    }

    lateinit var listener: AnnotateConfirmListener
    lateinit var bitmap: Bitmap

    companion object {
        /**
         * The bytes go into arguments under "byteArray" so they are still there when the fragment
         * is recreated. onCreateView reads them back under the same key.
         */
        fun newInstance(bitmap: ByteArray): AnnotateConfirmFragment {
            val fragment = AnnotateConfirmFragment()
            val bundle = Bundle()
            bundle.putByteArray("byteArray", bitmap)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(
            R.layout.fc_annotate_popup, container, false
        )

        // If the arguments or the key are missing, bitmap is never assigned. Reading it in
        // onViewCreated then throws UninitializedPropertyAccessException.
        arguments?.getByteArray("byteArray")?.let {
            bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.fc_annotation_dialog_image).setImageBitmap(bitmap)
        requireView().findViewById<QRegularButton>(R.id.fc_annotate_try_again)
            .setOnClickListener {
                listener.tryAgain()
            }
        requireView().findViewById<QRegularButton>(R.id.fc_annotate_confirm).setOnClickListener {
            listener.confirm()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener. A host that does not is rejected here
        // with a message that names it, before any button can be clicked.
        try {
            listener = context as AnnotateConfirmListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$context must implement AnnotateConfirmFragment.AnnotateConfirmListener"
            )
        }
    }
}
