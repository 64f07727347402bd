/*
 * Shows a conditions dialog whose buttons act according to the "from" argument set by newInstance.
 * onCreate reads that argument into login. On accept, signIn and signUp navigate to their
 * fragments, and network records acceptance through the user manager and a preference. Every
 * origin then updates preferences and dismisses. Declining from network opens a further alert,
 * while other origins just dismiss. Two text links open external web pages.
 */
package am.smarter.smarter3.ui.login

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.util.NanumSquareRoundBTextView
import am.smarter.smarter3.util.NavigationUtils
import am.smarter.smarter3.util.QRegularButton
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class WelcomeDialog : DialogFragment() {

    /**
     * Holds the origin key. It is empty when there are no arguments or no "from" key, and then
     * accept only updates preferences and dismisses.
     */
    lateinit var login: String


    companion object {
        fun newInstance(login: String): WelcomeDialog {

            val args = Bundle()

            val fragment = WelcomeDialog()
            // The style is set at construction, before the fragment creates its dialog.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddDialogStyleFull)
            args.putString("from", login)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        login = if (arguments != null) {
            initFromActivityId(arguments)
        } else {
            ""
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.welcome_dialog, container, false)
    }

    /**
     * Returns "" when args is null or lacks the key. If the key is present but maps to null, the
     * !! throws.
     */
    private fun initFromActivityId(args: Bundle?): String {
        return if (args != null && args.containsKey("from")) {
            args.getString("from")!!
        } else ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the window background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        requireView().findViewById<QRegularButton>(R.id.welcome_yes_button).setOnClickListener {
            // Opened before the when because the network branch writes its "accepted" flag into
            // this same "Conditions" file.
            val sharedPreferences =
                activity!!.getSharedPreferences("Conditions", Context.MODE_PRIVATE)
            when (login) {
                "signIn" -> {
                    NavigationUtils.navigateToWithAnimation(
                        activity,
                        SignInFragment.newInstance()
                    )
                }
                "signUp" -> {
                    NavigationUtils.navigateToWithAnimation(
                        activity,
                        SignUpFragment()
                    )
                }
                "network" -> {
                    // Only the network origin records acceptance. signIn and signUp only navigate.
                    Dependencies.INSTANCE.userManager.setAcceptedConditions()
                    sharedPreferences.edit().putBoolean("accepted", true).commit()
                }
            }

            // Runs for every origin, including an empty or unknown one.
            sharedPreferences.edit().putBoolean("Conditions", false).commit()
            dismiss()
            // This is a separate preferences file named "accepted". It is different from the
            // "accepted" key written in "Conditions" above, so the two can hold different values.
            activity!!.getSharedPreferences("accepted", Context.MODE_PRIVATE).edit()
                .putBoolean("accepted", false)
                .commit()
        }


        requireView().findViewById<QRegularButton>(R.id.welcome_no_button).setOnClickListener {
            // Declining from network leaves this dialog open beneath the alert.
            if (login == "network") {
                val builder =
                    AlertDialog.Builder(
                        activity!!,
                        R.style.AppCompatAlertDialogStyle
                    )
                builder.setTitle(getString(R.string.welcome_dialog_builder_title))
                builder.setMessage(getString(R.string.welcome_dialog_builder_detail))
                // The OK button closes only the alert, not the welcome dialog.
                builder.setPositiveButton(getString(R.string.welcome_dialog_builder_ok)) { dialogInterface, _ ->
                    run {
                        dialogInterface.dismiss()
                    }
                }
                // The negative button opens a support page in the browser through ACTION_VIEW, and
                // the alert is not dismissed by the code here.
                builder.setNegativeButton(getString(R.string.welcome_dialog_builder_support)) { dialogInterface, _ ->
                    run {
                        val intent =
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://support.company.example/hc/en-us")
                            )
                        startActivity(intent)

                    }
                }
                val dialog = builder.create()
                dialog.show()
            } else {
                dismiss()
            }

        }


        // Both links open a fixed URL with ACTION_VIEW and leave the dialog open.
        requireView().findViewById<NanumSquareRoundBTextView>(R.id.welcome_first_link)
            .setOnClickListener {
                val intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.company.example/terms-condition")
                    )
                startActivity(intent)
            }
        requireView().findViewById<NanumSquareRoundBTextView>(R.id.welcome_second_link)
            .setOnClickListener {
                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/eula"))
                startActivity(intent)
            }


    }


}
