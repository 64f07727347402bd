/*
 * Signs a user in by email and password, or hands off to Facebook, Twitter or Google sign-in.
 * onCreateView builds the Google client, fixes one timestamp and creates the SignInPresenter from
 * the shared Dependencies managers. onViewCreated then wires the buttons and text watchers. Email
 * login goes to lookForUser, while a Google result returns through onActivityResult and goes to
 * loginGoogleTwitter as a Firebase credential. The presenter answers through the
 * SignInContract.View overrides, which toggle loading, navigate onward or show error dialogs.
 */
package am.smarter.smarter3.ui.login

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.INetworksManager
import am.smarter.smarter3.base.INewUserManager
import am.smarter.smarter3.base.IUserManager
import am.smarter.smarter3.ui.networks.NetworksFragment
import am.smarter.smarter3.ui.networks.add.NetworkNewFragment
import am.smarter.smarter3.util.NanumSquareRoundREditText
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.NavigationUtils
import am.smarter.smarter3.util.NetworkDetection
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.GoogleAuthProvider
import java.util.Objects

class SignInFragment : TwitterGenericFragment(), GoogleApiClient.OnConnectionFailedListener, SignInContract.View {
    /**
     * First and last name taken from the Google display name by getNamePhotoLastName; they stay
     * empty when the account has no display name.
     */
    private var mName = ""
    private var mLastName = ""
    /**
     * Seconds since the epoch as text, set once per view in onCreateView and passed unchanged to
     * the email, Facebook and Google paths.
     */
    private var timestamp = ""
    /**
     * Assigned in onCreateView, which runs before onViewCreated, so the click listeners can use
     * it.
     */
    lateinit var loginPresenter: SignInPresenter

    /**
     * Read by signIn and onDestroyView, both of which rely on googleInit having assigned it.
     */
    lateinit var mGoogleApiClient: GoogleApiClient

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.login_fragment, container, false)

        setUpToolbar(rootView)
        setHasOptionsMenu(true)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // Runs here, while the fragment is attached, because the client builder needs
        // requireActivity().
        googleInit()
        // Integer division drops the milliseconds: 1234567890123 ms becomes "1234567890".
        timestamp = (System.currentTimeMillis() / 1000).toString()

        val newUserManager: INewUserManager = Dependencies.INSTANCE.newUserManager
        val userManager: IUserManager = Dependencies.INSTANCE.userManager
        val networkManager: INetworksManager = Dependencies.INSTANCE.networkManager

        // The fragment passes itself as the view, so the presenter's results come back through the
        // overrides below.
        loginPresenter = SignInPresenter(this, newUserManager, userManager, networkManager)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty email makes the click do nothing. An empty password only repaints the button as
        // disabled. A request is sent only with both fields filled and connectivity present;
        // otherwise a toast is shown.
        requireView().findViewById<Button>(R.id.login_done).setOnClickListener {
            if (requireView().findViewById<NanumSquareRoundREditText>(R.id.login_email_textView).text.isNotEmpty()) {
                if (requireView().findViewById<NanumSquareRoundREditText>(R.id.login_password_editText).text.isEmpty())
                    requireView().findViewById<Button>(R.id.login_done).setBackgroundResource(R.drawable.ic_login_next_disable)
                else if (NetworkDetection.hasConnectivity(Objects.requireNonNull<Context>(this.context), true)) {
                    // Turned on before the request so the fields cannot be edited while the
                    // presenter works.
                    setLoading(true)
                    val email = requireView().findViewById<NanumSquareRoundREditText>(R.id.login_email_textView).text.toString()
                    // The email is sent twice, Base64-encoded and raw. NO_WRAP leaves out the
                    // trailing newline, so "ab" encodes to exactly "YWI=".
                    loginPresenter.lookForUser(Base64.encodeToString(email.toByteArray(Charsets.UTF_8), Base64.NO_WRAP), email, requireView().findViewById<NanumSquareRoundREditText>(R.id.login_password_editText).text.toString(), timestamp)
                } else
                    Toast.makeText(this.context, R.string.check_your_internet, Toast.LENGTH_LONG).show()
            }
        }

        // The reset link and the image below both open ResetPasswordFragment.
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.login_reset_password).setOnClickListener { NavigationUtils.navigateToWithAnimation(requireActivity(), ResetPasswordFragment()) }

        requireView().findViewById<ImageView>(R.id.login_imageView).setOnClickListener { NavigationUtils.navigateToWithAnimation(requireActivity(), ResetPasswordFragment()) }

        requireView().findViewById<ImageView>(R.id.login_facebook).setOnClickListener {
            if (NetworkDetection.hasConnectivity(Objects.requireNonNull<Context>(this.context), true)) {
                // Facebook sign-in runs in its own activity and gets this screen's timestamp as
                // the "timestamp" extra.
                val intent = Intent(this.activity, FacebookSignInActivity::class.java)
                intent.putExtra("timestamp", timestamp)
                this.startActivity(intent)
            } else
                Toast.makeText(this.context, R.string.check_your_internet, Toast.LENGTH_LONG).show()
        }

        requireView().findViewById<ImageView>(R.id.login_twitter).setOnClickListener {
            if (NetworkDetection.hasConnectivity(Objects.requireNonNull<Context>(this.context), true))
                setUpTwitter()
            else
                Toast.makeText(this.context, R.string.check_your_internet, Toast.LENGTH_LONG).show()
        }

        requireView().findViewById<ImageView>(R.id.login_google_plus).setOnClickListener {
            if (NetworkDetection.hasConnectivity(Objects.requireNonNull<Context>(this.context), true))
                signIn()
            else
                Toast.makeText(this.context, R.string.check_your_internet, Toast.LENGTH_LONG).show()
        }

        // Checked shows the password as plain text, unchecked masks it again
        requireView().findViewById<ToggleButton>(R.id.login_switch_eye).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<NanumSquareRoundREditText>(R.id.login_password_editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                requireView().findViewById<ToggleButton>(R.id.login_switch_eye).setButtonDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_wifi_eye))
                // Changing inputType can move the cursor, so it is put back at the end of the
                // typed text.
                requireView().findViewById<NanumSquareRoundREditText>(R.id.login_password_editText).setSelection(requireView().findViewById<NanumSquareRoundREditText>(R.id.login_password_editText).text.length)
            } else {
                requireView().findViewById<NanumSquareRoundREditText>(R.id.login_password_editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                requireView().findViewById<ToggleButton>(R.id.login_switch_eye).setButtonDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_wifi_no_eye))
                // Same cursor reset as in the checked branch, after the password is masked again.
                requireView().findViewById<NanumSquareRoundREditText>(R.id.login_password_editText).setSelection(requireView().findViewById<NanumSquareRoundREditText>(R.id.login_password_editText).text.length)
            }
        }

        // The email watcher below does the same check. Each edit in either field repaints the done
        // button as enabled only when both fields hold text. Only the background changes; the
        // button stays clickable, and its click handler checks the fields again.
        requireView().findViewById<NanumSquareRoundREditText>(R.id.login_password_editText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (requireView().findViewById<NanumSquareRoundREditText>(R.id.login_email_textView).text.isNotEmpty())
                    if (requireView().findViewById<NanumSquareRoundREditText>(R.id.login_password_editText).text!!.isEmpty())
                        requireView().findViewById<Button>(R.id.login_done).setBackgroundResource(R.drawable.ic_login_next_disable)
                    else
                        requireView().findViewById<Button>(R.id.login_done).setBackgroundResource(R.drawable.ic_login_next)
                else
                    requireView().findViewById<Button>(R.id.login_done).setBackgroundResource(R.drawable.ic_login_next_disable)
            }
        })

        requireView().findViewById<NanumSquareRoundREditText>(R.id.login_email_textView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (requireView().findViewById<NanumSquareRoundREditText>(R.id.login_email_textView).text.isNotEmpty())
                    if (requireView().findViewById<NanumSquareRoundREditText>(R.id.login_password_editText).text!!.isEmpty())
                        requireView().findViewById<Button>(R.id.login_done).setBackgroundResource(R.drawable.ic_login_next_disable)
                    else
                        requireView().findViewById<Button>(R.id.login_done).setBackgroundResource(R.drawable.ic_login_next)
                else
                    requireView().findViewById<Button>(R.id.login_done).setBackgroundResource(R.drawable.ic_login_next_disable)
            }
        })
    }

    /**
     * Disables the email, password, reset link, done button and the Facebook and Twitter icons
     * while loading. Called with true before lookForUser, and reachable by the presenter through
     * SignInContract.View.
     */
    override fun setLoading(isLoading: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.login_progressBar).visibility = if (isLoading) ProgressBar.VISIBLE else ProgressBar.GONE
        requireView().findViewById<NanumSquareRoundREditText>(R.id.login_email_textView).isEnabled = !isLoading
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.login_reset_password).isEnabled = !isLoading
        requireView().findViewById<NanumSquareRoundREditText>(R.id.login_password_editText).isEnabled = !isLoading
        requireView().findViewById<Button>(R.id.login_done).isEnabled = !isLoading
        requireView().findViewById<ImageView>(R.id.login_facebook).isEnabled = !isLoading
        requireView().findViewById<ImageView>(R.id.login_twitter).isEnabled = !isLoading
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's back arrow arrives as android.R.id.home and is handled by goBack.
        if (item.itemId == android.R.id.home) {
            goBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun signIn() {
        // Starts Google's account picker. Its result comes back to onActivityResult under
        // RC_SIGN_IN.
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    private fun googleInit() {
        // Requesting the ID token with the web client id is what gives account.idToken a value for
        // the Firebase credential built later.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.web_client_id))
                .requestEmail()
                .build()

        try {
            // enableAutoManage ties the client to the activity's lifecycle and reports failures to
            // onConnectionFailed. Any exception from the builder is printed and swallowed.
            mGoogleApiClient = GoogleApiClient.Builder(requireActivity())
                    .enableAutoManage(requireActivity(), this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroyView() {
        if (mGoogleApiClient.isConnected || mGoogleApiClient.isConnecting) {
            // Releases the activity's auto-managed client, also one still connecting. The activity
            // outlives this view, so the next onCreateView can register a client again.
            mGoogleApiClient.stopAutoManage(activity ?: throw NullPointerException())
            mGoogleApiClient.disconnect()
        }
        super.onDestroyView()
    }

    /**
     * A failed result only shows a toast. A successful one without an account throws instead of
     * reaching the presenter.
     */
    private fun handleSignInResult(result: GoogleSignInResult) {
        if (result.isSuccess) {
            val acct = result.signInAccount ?: throw NullPointerException()
            successfulLoginWithGoogle(acct)
        } else
            Toast.makeText(activity, getString(R.string.error), Toast.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // getSignInResultFromIntent can return null, for example when data is null, and then
        // nothing is handled.
        if (requestCode == RC_SIGN_IN) Auth.GoogleSignInApi.getSignInResultFromIntent(data)?.let { handleSignInResult(it) }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        // Connection failures are only logged; no message is shown to the user.
        Log.e(TAG, "onConnectionFailed:$connectionResult")
    }

    private fun successfulLoginWithGoogle(account: GoogleSignInAccount) {
        // The credential is built from the ID token alone, with no access token.
        val credential: AuthCredential = GoogleAuthProvider.getCredential(account.idToken, null)
        // Must run before the presenter call so mName and mLastName hold this account's names.
        getNamePhotoLastName(account)
        // An account without an email throws here instead of reaching the presenter. One without
        // a photo goes on with an empty photo URL.
        loginPresenter.loginGoogleTwitter(credential, mName, mLastName, account.email ?: throw NullPointerException(), account.photoUrl?.toString() ?: "", timestamp)
    }

    private fun getNamePhotoLastName(account: GoogleSignInAccount) {
        val displayName = account.displayName
        if (displayName != null) {
            // Splits on runs of whitespace and drops trailing empty parts. "first last" gives
            // mName "first" and mLastName "last". "first" gives mName only. Three or more parts
            // put the whole display name in mName and leave mLastName as it was.
            val split = displayName.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            when {
                split.size == 1 -> this.mName = split[0]
                split.size == 2 -> {
                    this.mName = split[0]
                    this.mLastName = split[1]
                }
                else -> this.mName = displayName
            }
        }
    }

    override fun goToNetwork() {
        // Shown once the presenter has found a network for the user.
        NavigationUtils.navigateTo(activity, NetworksFragment.newInstance(), true, true)
    }

    override fun goToNewNetworks() {
        // Shown when the presenter has no network to open; newInstance is called with false.
        NavigationUtils.navigateTo(activity, NetworkNewFragment.newInstance(false), true, true)
    }

    override fun showEmailNotFound() {
        // Each error dialog is shown in the child fragment manager with an empty tag.
        GenericDialog.newInstance(getString(R.string.error), getString(R.string.login_wrong_email)).show(childFragmentManager, "")
    }

    override fun showPasswordIncorrect() {
        GenericDialog.newInstance(getString(R.string.error), getString(R.string.login_error)).show(childFragmentManager, "")
    }

    override fun showErrorSocialNetwork() {
        GenericDialog.newInstance(getString(R.string.error), getString(R.string.log_in_error_social_network)).show(childFragmentManager, "")
    }

    override fun showError() {
        // The user is signed out before the dialog appears, so a failed step does not leave a
        // half-signed-in session. The dialog text is the same as in showPasswordIncorrect.
        controller.signOutUser(activity)
        GenericDialog.newInstance(getString(R.string.error), getString(R.string.login_error)).show(childFragmentManager, "")
    }

    companion object {
        const val TAG = "SignInFragment"

        /**
         * Request code shared by signIn and onActivityResult to recognise the Google sign-in
         * result.
         */
        const val RC_SIGN_IN = 7

        fun newInstance(): SignInFragment {
            return SignInFragment()
        }
    }
}
