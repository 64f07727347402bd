/*
 * Lets a user invite someone by email to the current network and then share an invitation link.
 * onViewCreated builds an InvitePresenter and wires the send button to its lookForUser. The
 * presenter reports back through the show methods, onPost and errorWhenUserSentInvitation, and
 * each of these hides the progress bar. onPost reads the shortLink field from the link service's
 * JSON reply, opens a share chooser with it, then dismisses the dialog and finishes the host
 * activity.
 */
package am.smarter.smarter3.ui.networks.account

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.ui.networks.UserDoesNotExitDialog
import am.smarter.smarter3.util.DialogUtils
import am.smarter.smarter3.util.NanumSquareRoundREditText
import am.smarter.smarter3.util.QRegularButton

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import java.util.Objects

import org.json.JSONException
import org.json.JSONObject

class InviteDialog : DialogFragment() {
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: InvitePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? = inflater.inflate(R.layout.network_invite_user_dialog, container, false).also {
        // Only touches outside the dialog stop closing it; back can still cancel it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the window background so that only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        presenter = InvitePresenter(this, Dependencies.INSTANCE.newUserManager, Dependencies.INSTANCE.newNetworkManager,
                Dependencies.INSTANCE.devicesManager, requireActivity().resources.getString(R.string.dynamic_link))

        // The email text, package name and Controller's current network id are read on each click,
        // not when the dialog opens.
        requireView().findViewById<QRegularButton>(R.id.invite_sent_btn).setOnClickListener {
            presenter.lookForUser(requireView().findViewById<NanumSquareRoundREditText>(R.id.invite_editText).text
                    .toString(), Objects.requireNonNull(requireActivity()).packageName, Controller.INSTANCE.currentNetwork.id)
        }
    }

    /**
     * GONE also frees the bar's space in the layout, unlike INVISIBLE.
     */
    fun showLoading(show: Boolean) = if (show) {
        requireView().findViewById<ProgressBar>(R.id.invite_progressBar).visibility = View.VISIBLE
    } else {
        requireView().findViewById<ProgressBar>(R.id.invite_progressBar).visibility = View.GONE
    }

    fun showInvalidEmail() {
        Toast.makeText(requireActivity(), R.string.enter_valid_email, Toast.LENGTH_SHORT).show()
        showLoading(false)
    }

    fun showNotFoundDialog() {
        UserDoesNotExitDialog.newInstance().show(childFragmentManager, "")
        showLoading(false)
    }

    fun showUserHasBeenAdded() {
        Toast.makeText(requireActivity(), R.string.user_has_been_added, Toast.LENGTH_SHORT).show()

        showLoading(false)
    }

    /**
     * Returns early when detached, because getString and requireActivity would throw. If shortLink
     * holds S, the shared text is the invitation_link string, a space, then S. A reply without
     * shortLink throws JSONException and shows the server error dialog.
     */
    fun onPost(response: String) {
        if (!isAdded) return
        try {
            val jsonObj = JSONObject(response)
            val shortLink = jsonObj.get("shortLink") as String

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invitation_link) + " " + shortLink)
            // If no app can take the chooser, the error is only printed and the dialog is still
            // closed below.
            try {
                startActivity(Intent.createChooser(shareIntent, ""))
                showLoading(false)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            // Runs whether or not the chooser started; an IllegalStateException from dismissing or
            // finishing is only printed.
            try {
                removeInvite()
                showLoading(false)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            DialogUtils.showDialog(requireActivity(), R.string.server_error)
            showLoading(false)
        }
    }

    /**
     * Finishing the activity closes the whole invite screen, not just this dialog.
     */
    fun removeInvite() {
        dismiss()
        requireActivity().finish()
    }

    /**
     * Shows nothing unless the dialog is visible, so a late failure after it closes is dropped.
     */
    fun errorWhenUserSentInvitation() {
        if (isVisible) {
            DialogUtils.showDialog(requireActivity(), R.string.server_error)
            showLoading(false)
        }
    }

    companion object {
        fun newInstance(): InviteDialog {
            val inviteDialog = InviteDialog()
            // The style must be set before show for the frameless theme to apply.
            inviteDialog.setStyle(STYLE_NO_FRAME, R.style.AddExpiryDialogStyle)

            return inviteDialog
        }
    }
}
