/*
 * Splash screen that works with IntroPresenter to handle an optional link. If the link path names
 * a network where the current user is pending, the screen asks whether to accept or decline;
 * otherwise it moves on. Every route ends in goToMainScreen, which posts a delayed message. The
 * handler then opens MainActivity and finishes this screen. onPause removes that message, so
 * leaving early cancels the navigation.
 */
package am.smarter.smarter3.ui.intro

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.ui.MainActivity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

class IntroActivity : AppCompatActivity(), IntroContract.View {

    private lateinit var presenter: IntroContract.Presenter

    /**
     * Delay in milliseconds before MainActivity is opened.
     */
    private val SCREEN_TIME: Long = 700
    private val MSG_NAVIGATE_TO_FIRST_ACTIVITY = 1
    /**
     * The callback ignores the message's what value and navigates on any message it receives;
     * returning true marks the message handled.
     */
    var mHandler: Handler = Handler() {
        navigateToFirstActivity()
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_intro)

        // The presenter registers itself through setPresenter from its init block, so the instance
        // is not stored here.
        IntroPresenter(
            this,
            Dependencies.INSTANCE.newNetworkManager,
            Dependencies.INSTANCE.newUserManager
        )

    }

    override fun onPause() {
        // Nothing here posts the message again on resume, so once it is removed the app stays on
        // this screen.
        mHandler.removeMessages(MSG_NAVIGATE_TO_FIRST_ACTIVITY)
        super.onPause()
    }

    private fun navigateToFirstActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun setPresenter(presenter: IntroContract.Presenter) {
        this.presenter = presenter
        val intent: Intent = getIntent()
        val data: Uri? = intent.getData()
        // When there is no link data or no path, the screen goes straight to the delayed
        // navigation.
        if (data != null) {
            if (data.path != null) {
                val uri: String = data.path!!
                presenter.checkPendingList(presenter.convertLinkToNetworkID(uri))
            } else {
                goToMainScreen()
            }
        } else {
            goToMainScreen()
        }
    }

    override fun showUserAdded(){
        Toast.makeText(this, getString(R.string.fc_intro_user_ready), Toast.LENGTH_SHORT).show()
    }

    override fun showInviteDialog(uri: String, userId: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.fc_intro_title_invite)
        builder.setMessage(R.string.fc_intro_detail_invite)
        builder.setPositiveButton(R.string.fc_intro_accept,
            { dialog, which -> accept(uri, userId) })
        builder.setNegativeButton(R.string.fc_intro_cancel,
            { dialog, which -> cancel(uri, userId) })
        builder.show()
    }

    /**
     * Navigation is scheduled at once, without waiting for the join request to complete.
     */
    fun accept(uri: String, userId: String) {
        presenter.getInvitation(uri, userId)
        goToMainScreen()
    }

    fun cancel(uri: String, userId: String) {
        presenter.removeFromPending(uri, userId)
        goToMainScreen()
    }

    override fun goToMainScreen() {
        mHandler.sendEmptyMessageDelayed(MSG_NAVIGATE_TO_FIRST_ACTIVITY, SCREEN_TIME)
    }

}
