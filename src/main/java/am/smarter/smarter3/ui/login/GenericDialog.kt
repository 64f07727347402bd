package am.smarter.smarter3.ui.login

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularTextView
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

class GenericDialog : DialogFragment() {

    var title = ""
    var errorMessage: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.login_error_dialog, container, false)
        // With this off, only the button or Back closes the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        // This is `.let` without `?.`, so the null check inside keeps the "" default when an
        // argument is absent. Arguments are read here, before onViewCreated puts them on screen.
        arguments?.getString("errorMessage").let { if (it != null) errorMessage = it }
        arguments?.getString("title").let { if (it != null) title = it }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val mTitle = requireView().findViewById<QRegularTextView>(R.id.login_error_title)
        mTitle.text = title
        val tv = requireView().findViewById<NanumSquareRoundRTextView>(R.id.login_error_detail_textView)
        tv.text = errorMessage

        val button = requireView().findViewById<QRegularButton>(R.id.login_error_button)
        // Dismissing is all the button does; no result goes back to the caller.
        button.setOnClickListener { dismiss() }
    }

    companion object {

        //This method is used to create the dialog with the given title and message.
        fun newInstance(title: String, errorMessage: String): GenericDialog {
            //Bundles are used to create arguments as if creating a Fragment.
            val bundle = Bundle()
            // These keys must match the ones read in onCreateView. Arguments are kept when the
            // fragment is recreated, but the title and errorMessage fields are not.
            bundle.putString("title", title)
            bundle.putString("errorMessage", errorMessage)

            val fragment = GenericDialog()
            //We set the arguments for this dialog
            fragment.arguments = bundle
            //We set the dialog style to be STYLE_NO_TITLE with our dialog theme.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle)
            //We return the newly created Dialog
            return fragment
        }
    }

}
