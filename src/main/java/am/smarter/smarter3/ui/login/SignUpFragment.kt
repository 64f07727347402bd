/*
 * Collects a name, surname, email and password to create an account, and also offers Facebook,
 * Twitter and Google sign-in. When all four fields are non-empty, the done button sends the
 * password to SignUpPresenter for checking. The presenter answers through the SignUpContract.View
 * callbacks here: showErrorPassword, or gotLogin, which rereads the fields and calls createUser.
 * The Google path runs googleInit during onCreateView, then signIn and onActivityResult, then
 * splits the display name into mName and mLastName before loginGoogleTwitter reads them. Both
 * paths finish in one of the error dialogs or in the two navigation callbacks.
 */
package am.smarter.smarter3.ui.login

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.ui.networks.NetworksFragment
import am.smarter.smarter3.ui.networks.add.NetworkNewFragment
import am.smarter.smarter3.util.NanumSquareRoundREditText
import am.smarter.smarter3.util.NavigationUtils

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ToggleButton

import androidx.core.content.ContextCompat

import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.auth.GoogleAuthProvider

/**
 * Sign up fragment
 */
class SignUpFragment : TwitterGenericFragment(), GoogleApiClient.OnConnectionFailedListener, SignUpContract.View {

    /**
     * Written only by getNamePhotoLastName and read straight after it in
     * successfulLoginWithGoogle.
     */
    private var mName = ""
    private var mLastName = ""
    /**
     * Stays uninitialized if the builder in googleInit throws, so signIn and onStop check
     * isInitialized before using it.
     */
    lateinit var mGoogleApiClient: GoogleApiClient
    /**
     * Built in onCreateView, which runs before onViewCreated registers the click handlers that use
     * it.
     */
    lateinit var presenter: SignUpPresenter

    /**
     * The order matters here: the Facebook SDK is initialized before LoginManager is used, and
     * logOut clears any earlier Facebook session so the Facebook button starts fresh. The Google
     * client and the presenter are also created here, before any listener can fire.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.sign_up_fragment, container, false)
        FacebookSdk.sdkInitialize(requireActivity().applicationContext)
        LoginManager.getInstance().logOut()
        googleInit()
        setUpToolbar(view)
        setHasOptionsMenu(true)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        presenter = SignUpPresenter(this, Dependencies.INSTANCE.newUserManager, Dependencies.INSTANCE.userManager)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap does nothing unless all four fields are non-empty; no message is shown. For
        // example, name "Ann" with an empty surname never reaches the presenter. The presenter's
        // verdict comes back through showErrorPassword or gotLogin.
        requireView().findViewById<ImageView>(R.id.sign_up_done).setOnClickListener {

            val name = requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_name_textView).text!!.toString()
            val surname = requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_surname_textView).text!!.toString()
            val email = requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_email_textView).text!!.toString()
            val password = requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_password_editText).text!!.toString()

            if (!(name.isEmpty() || surname.isEmpty() || email.isEmpty() || password.isEmpty())) {
                presenter.checkNumberIterateString(password)
            }
        }

        requireView().findViewById<ImageView>(R.id.sign_up_facebook).setOnClickListener {
            val intent = Intent(requireActivity(), FacebookSignInActivity::class.java)
            startActivity(intent)
        }

        requireView().findViewById<ImageView>(R.id.sign_up_twitter).setOnClickListener {
            setUpTwitter()
        }

        requireView().findViewById<ImageView>(R.id.sign_up_google_plus).setOnClickListener { signIn() }

        // Checked shows the password as plain text with suggestions off; unchecked masks it again.
        // Each branch also swaps the eye icon to match.
        requireView().findViewById<ToggleButton>(R.id.sign_up_switch_eye).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_password_editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                requireView().findViewById<ToggleButton>(R.id.sign_up_switch_eye).setButtonDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_wifi_eye))

                // Moves the cursor back to the end of the text after the input type is changed.
                requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_password_editText).setSelection(requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_password_editText).text.length)
            } else {
                requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_password_editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                requireView().findViewById<ToggleButton>(R.id.sign_up_switch_eye).setButtonDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_wifi_no_eye))

                requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_password_editText).setSelection(requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_password_editText).text.length)
            }
        }

        // The done icon is updated only when the password text changes, so editing the other
        // fields alone leaves it as it was. It shows enabled only when all four fields hold text.
        // The icon is purely visual; the click handler repeats its own emptiness check.
        requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_password_editText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_name_textView).text.length > 0) {
                    if (requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_surname_textView).text.length > 0 && requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_email_textView).text.length > 0) {
                        if (requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_password_editText).text!!.isEmpty()) {
                            requireView().findViewById<ImageView>(R.id.sign_up_done).setImageResource(R.drawable.ic_login_next_disable)
                        } else {
                            requireView().findViewById<ImageView>(R.id.sign_up_done).setImageResource(R.drawable.ic_login_next)
                        }
                    } else {
                        requireView().findViewById<ImageView>(R.id.sign_up_done).setImageResource(R.drawable.ic_login_next_disable)
                    }
                } else {
                    requireView().findViewById<ImageView>(R.id.sign_up_done).setImageResource(R.drawable.ic_login_next_disable)
                }
            }
        })
    }

    override fun showErrorPassword() {
        GenericDialog.newInstance(getString(R.string.error),
            getString(R.string.password_field_to_short))
            .show(childFragmentManager, "")
    }

    /**
     * setLoading(true) runs first and disables every field. The values read next therefore cannot
     * change while createUser is in flight.
     */
    override fun gotLogin() {
        setLoading(true)
        val name = requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_name_textView).text!!.toString()
        val surname = requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_surname_textView).text!!.toString()
        val email = requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_email_textView).text!!.toString()
        val password = requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_password_editText).text!!.toString()
        presenter.createUser(name, surname, email, password)
    }

    /**
     * Uses the same error string for both the title and the message.
     */
    override fun showErrorCreateUser() {
        GenericDialog.newInstance(getString(R.string.error),
            getString(R.string.error))
            .show(childFragmentManager, "")
    }

    override fun showEmailIsAlreadyUsed() {
        GenericDialog.newInstance(getString(R.string.error),
            getString(R.string.sign_up_email_is_used))
            .show(childFragmentManager, "")
    }

    /**
     * Passing true shows the progress bar and disables the done button, all four fields and the
     * three social buttons; passing false reverses all of it.
     */
    override fun setLoading(enabled: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.sign_up_progressBar).visibility = if(enabled) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.sign_up_done).isEnabled = !enabled
        requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_name_textView).isEnabled = !enabled
        requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_surname_textView).isEnabled = !enabled
        requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_email_textView).isEnabled = !enabled
        requireView().findViewById<NanumSquareRoundREditText>(R.id.sign_up_password_editText).isEnabled = !enabled
        requireView().findViewById<ImageView>(R.id.sign_up_facebook).isEnabled = !enabled
        requireView().findViewById<ImageView>(R.id.sign_up_twitter).isEnabled = !enabled
        requireView().findViewById<ImageView>(R.id.sign_up_google_plus).isEnabled = !enabled
    }

    /**
     * The result comes back in onActivityResult under the request code SignInFragment.RC_SIGN_IN.
     */
    private fun signIn() {
        // googleInit may have failed, leaving the client unset
        if (this::mGoogleApiClient.isInitialized){
            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
            startActivityForResult(signInIntent, SignInFragment.RC_SIGN_IN)
        }

    }

    /**
     * The ID token is requested because successfulLoginWithGoogle turns acct.idToken into a
     * Firebase credential. The email is requested because it is later read with a non-null
     * assertion. enableAutoManage ties the client's connection to the activity's lifecycle. Any
     * exception while building is only printed, which leaves mGoogleApiClient unset.
     */
    private fun googleInit() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.web_client_id))
            .requestEmail()
            .build()
        try {
            mGoogleApiClient = GoogleApiClient.Builder(requireActivity())
                .enableAutoManage(requireActivity(), this )
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        if (this::mGoogleApiClient.isInitialized) {
            // This check is always true for a non-null lateinit property that has been
            // initialized.
            if (mGoogleApiClient != null) {
                if (mGoogleApiClient.isConnected || mGoogleApiClient.isConnecting) {
                    // Auto-management is released before disconnecting so a later googleInit on
                    // the same activity can register again, also for a client still connecting.
                    mGoogleApiClient.stopAutoManage(activity!!)
                    mGoogleApiClient.disconnect()
                }
            }
        }
    }

    /**
     * On success the account is assumed present. On failure the user sees a toast and nothing
     * else.
     */
    private fun handleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            val acct = result.signInAccount!!
            successfulLoginWithGoogle(acct)
        } else {
            Toast.makeText(activity, getString(R.string.error), Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SignInFragment.RC_SIGN_IN) {
            // A failed result reaches handleSignInResult, which shows a generic error toast when
            // isSuccess is false; a null one is ignored.
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            result?.let { handleSignInResult(it) }
            Log.i("Activity Result", "test")
        }
    }

    /**
     * The credential uses only the ID token, with a null access token. The name is split first so
     * the presenter receives this account's parts. A missing photo URL is sent as an empty string,
     * and a missing email throws at the assertion.
     */
    private fun successfulLoginWithGoogle(acct: GoogleSignInAccount) {
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        getNamePhotoLastName(acct)
        presenter.loginGoogleTwitter(credential, mName, mLastName, acct.email!!, acct.photoUrl?.toString() ?: "")
    }

    /**
     * The display name is split on runs of whitespace; only the first two pieces are used. For
     * example, "Ana Maria Lopez" gives mName "Ana" and mLastName "Maria". A single word "Ana" sets
     * only mName and leaves mLastName unchanged. For a blank name, the trailing empty pieces are
     * all dropped, so mName falls back to the raw display name.
     */
    private fun getNamePhotoLastName(account: GoogleSignInAccount) {
        if (account.displayName != null) {
            val arrayName = account.displayName!!.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            mName = if (arrayName.isNotEmpty()) arrayName[0] else account.displayName!!
            if (arrayName.size > 1)
                mLastName = arrayName[1]
        }
    }

    /**
     * This is the listener registered through enableAutoManage; connection failures get no
     * response in the UI.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    /**
     * Contract callback that leaves this screen for the networks list through NavigationUtils.
     */
    override fun goToNetwork() {
        NavigationUtils.navigateTo(activity, NetworksFragment.newInstance(), true, true)
    }

    /**
     * Contract callback that opens the new-network screen, created with newInstance(false).
     */
    override fun goToNewNetworks() {
        NavigationUtils.navigateTo(activity, NetworkNewFragment.newInstance(false), true, true)
    }

    /**
     * The home item goes back and reports the event as handled; every other item is passed to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            goBack()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }
}
