/*
 * Lets the user ask for a password-reset email. The done button sends the typed address through
 * the shared user manager. On success the screen switches to a confirmation state; on failure it
 * restores its inputs and shows the error in a GenericDialog. While a request is pending, the
 * button and field are disabled and a progress bar shows, so the same address cannot be submitted
 * twice. A text watcher swaps the button icon between enabled and disabled looks, and the toolbar
 * back arrow leaves through goBack.
 */
package am.smarter.smarter3.ui.login

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseFragment
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.util.NanumSquareRoundREditText
import am.smarter.smarter3.util.QRegularTextView
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import butterknife.ButterKnife

class ResetPasswordFragment  : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.reset_password_fragment, container, false)
        ButterKnife.bind(this, rootView)
        setUpToolbar(rootView)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // Without this the fragment would not receive onOptionsItemSelected, and the back arrow
        // would do nothing here.
        setHasOptionsMenu(true)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val button = requireView().findViewById<ImageView>(R.id.reset_done)

        button.setOnClickListener {
            val emailTV = requireView().findViewById<NanumSquareRoundREditText>(R.id.reset_email_textView)
            val email = emailTV.text.toString()
            // An empty field does nothing at all; the greyed icon is only visual and the button
            // stays clickable, so this check is what stops an empty request.
            if (!TextUtils.isEmpty(email)) {
                requireView().findViewById<ProgressBar>(R.id.reset_progressBar).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.reset_done).isEnabled = false
                requireView().findViewById<NanumSquareRoundREditText>(R.id.reset_email_textView).isEnabled = false

                val resetTask = Dependencies.INSTANCE.userManager.sendPasswordResetEmail(email)
                resetTask
                    .addOnSuccessListener(activity!!) {
                        // requireView throws IllegalStateException if the fragment's view is gone
                        // by the time the result arrives, so the catch only logs instead of
                        // crashing.
                        try {
                            requireView().findViewById<ProgressBar>(R.id.reset_progressBar).visibility = View.GONE
                            // The done button is hidden and the field stays disabled, leaving no
                            // way to send again from this screen after success.
                            requireView().findViewById<ImageView>(R.id.reset_done).visibility = View.GONE
                            requireView().findViewById<QRegularTextView>(R.id.reset_email).visibility = View.VISIBLE
                            // The dialog is attached to childFragmentManager so it belongs to this
                            // fragment; the empty tag means it cannot later be found by tag.
                            GenericDialog.newInstance(getString(R.string.reset_password_reset), getString(R.string.reset_password_reset_a_link)).show(childFragmentManager, "")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    .addOnFailureListener(activity!!) { e ->
                        try {
                            // Failure undoes every change made before the request and hides the
                            // confirmation text, so the user can edit the address and retry.
                            requireView().findViewById<ImageView>(R.id.reset_done).isEnabled = true
                            requireView().findViewById<NanumSquareRoundREditText>(R.id.reset_email_textView).isEnabled = true
                            requireView().findViewById<QRegularTextView>(R.id.reset_email).visibility = View.GONE
                            requireView().findViewById<ProgressBar>(R.id.reset_progressBar).visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.reset_done).visibility = View.VISIBLE
                            // A null exception message shows an empty detail line under the error
                            // title.
                            GenericDialog.newInstance(getString(R.string.error), e.message ?: "").show(childFragmentManager, "")
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }

            }
        }

        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // This lookup yields the field's current text, the same content the watcher was
                // notified about.
                val s = requireView().findViewById<NanumSquareRoundREditText>(R.id.reset_email_textView).text
                // For example, typing "a" shows ic_network_next, and deleting it back to an empty
                // field shows ic_network_next_disable.
                if (s.isNotEmpty()) requireView().findViewById<ImageView>(R.id.reset_done).setImageResource(
                    R.drawable.ic_network_next
                ) else requireView().findViewById<ImageView>(R.id.reset_done).setImageResource(
                    R.drawable.ic_network_next_disable
                )
            }
        }

        // The watcher fires only on later edits, so the icon stays as the layout defines it until
        // the first change.
        requireView().findViewById<NanumSquareRoundREditText>(R.id.reset_email_textView).addTextChangedListener(watcher)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar arrow arrives as android.R.id.home and is consumed here; every other
            // item falls through to the default handling.
            android.R.id.home -> {
                goBack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
