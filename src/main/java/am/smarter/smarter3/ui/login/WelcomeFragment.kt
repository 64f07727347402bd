/*
 * Shows the welcome screen's log-in, sign-up and purchase buttons. Log-in and sign-up read a
 * boolean from a private shared-preferences file. When that flag is true or missing, they open a
 * WelcomeDialog with "signIn" or "signUp". When it is false, they navigate straight to
 * SignInFragment or SignUpFragment. Purchase hands a web address to whatever app handles
 * ACTION_VIEW.
 */
package am.smarter.smarter3.ui.login

import am.smarter.smarter3.R
import am.smarter.smarter3.util.NavigationUtils
import am.smarter.smarter3.util.QRegularButton

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

class WelcomeFragment : Fragment() {

    /**
     * Serves as both the shared-preferences file name and the boolean key stored inside it.
     */
    val conditionsPopup = "Conditions"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.welcome_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val preferences = requireActivity().getSharedPreferences(conditionsPopup,
                                                                 Context.MODE_PRIVATE)

        requireView().findViewById<QRegularButton>(R.id.welcome_log_in).setOnClickListener {
            // The default is true, so on first run, with nothing stored yet, the dialog appears;
            // only a stored false skips it.
            if (preferences.getBoolean(conditionsPopup, true)) {
                showDialog("signIn")
            } else {
                NavigationUtils.navigateToWithAnimation(activity, SignInFragment())
            }
        }

        requireView().findViewById<QRegularButton>(R.id.welcome_sign_up).setOnClickListener {
            if (preferences.getBoolean(conditionsPopup, true)) {
                showDialog("signUp")
            } else {
                val activity = this@WelcomeFragment.activity!!
                NavigationUtils.navigateToWithAnimation(activity, SignUpFragment())
            }
        }

        requireView().findViewById<QRegularButton>(R.id.welcome_purchase).setOnClickListener {
            val uri = Uri.parse(
                "https://store.example/")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    /**
     * Passes sign unchanged to WelcomeDialog.newInstance and shows the dialog in the activity's
     * fragment manager, tagged with the dialog's class name.
     */
    fun showDialog(sign: String) {
        val fm = activity!!.supportFragmentManager

        val welcome = WelcomeDialog.newInstance(sign)
        welcome.show(fm, WelcomeDialog::class.java.name)
    }
}
