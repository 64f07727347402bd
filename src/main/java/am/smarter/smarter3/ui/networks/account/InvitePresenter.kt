/*
 * Runs the invite flow for InviteDialog. The email is Base64 encoded and looked up by the user
 * manager. A found user id passes through onUserExists and checkPendingUser to sendInvitation,
 * which adds the user to the network's pending members. When that write completes, setUser sends
 * one device notification. If the write succeeded, GenerateLinkTask POSTs a dynamic link request
 * in the background and gives the reply to the dialog. Every result goes back through InviteDialog
 * methods, so the dialog must stay attached for them to show.
 */
package am.smarter.smarter3.ui.networks.account

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IDevicesManager
import am.smarter.smarter3.base.INewNetworkManager
import am.smarter.smarter3.base.INewUserManager
import am.smarter.smarter3.model.CloudDevice
import am.smarter.smarter3.model.fridge_cam.electrolux.Number

import android.os.AsyncTask
import android.util.Base64

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset

import org.json.JSONException
import org.json.JSONObject

/**
 * dynamicLink is the link domain placed in the request body built by getInviteUrl.
 */
class InvitePresenter(var view: InviteDialog, var newUserManager: INewUserManager, var newNetworkManager: INewNetworkManager, var devicesManager: IDevicesManager, var dynamicLink: String) {
    /**
     * One AsyncTask instance can be executed only once, so each invite starts a new one; a retry
     * after a failure needs it.
     */
    private inner class GenerateLinkTask : AsyncTask<String, Void, String>() {
        /**
         * params[0] is the JSON body and params[1] the endpoint URL. The reply's lines are joined
         * with no separator, so lines "{" and "}" become "{}". Any exception returns null.
         */
        override fun doInBackground(vararg params: String): String? {
            try {
                val url = URL(params[1])
                val connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.doOutput = true
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                val writer = OutputStreamWriter(connection.outputStream)
                writer.write(params[0])
                writer.flush()
                val bufferedReader = BufferedReader(InputStreamReader(connection.inputStream))
                return bufferedReader.lineSequence().iterator().asSequence().fold("") { r, t -> r + t }
            } catch (e: Exception) {
                // The error is reported on the main thread in onPostExecute
                e.printStackTrace()
            }
            return null
        }

        /**
         * Runs on the main thread. A non-empty reply goes to onPost; a null or empty one becomes
         * the error path.
         */
        override fun onPostExecute(response: String?) {
            response?.takeIf { it.isNotEmpty() }?.let { view.onPost(it) } ?: view.errorWhenUserSentInvitation()
        }
    }

    fun lookForUser(email: String, packageName: String, networkID: String) {
        try {
            val data = email.toByteArray(Charset.forName("UTF-8"))
            val emailBase64 = Base64.encodeToString(data, Base64.NO_WRAP)
            newUserManager.lookForUser(emailBase64, object : INewUserManager.SendEmail {
                override fun showInvalidEmail() {
                    view.showInvalidEmail()
                }

                // The user manager's result string is used as the user id.
                override fun onUserExists(result: String) {
                    this@InvitePresenter.onUserExists(result, packageName, networkID)
                }

                override fun showNotFoundDialog() {
                    view.showNotFoundDialog()
                }
            })
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            view.showInvalidEmail()
        }
    }

    fun onUserExists(userId: String, packageName: String, networkID: String) {
        checkPendingUser(userId, packageName, networkID)
    }

    /**
     * Passes the same three arguments straight on to sendInvitation.
     */
    fun checkPendingUser(userId: String, packageName: String, networkID: String) {
        sendInvitation(userId, packageName, networkID)
    }

    private fun sendInvitation(userId: String, packageName: String, networkID: String) {
        Dependencies.INSTANCE.newNetworkManager.addUserInNetworkPendingMember(networkID, userId, object : DatabaseReference.CompletionListener {
            override fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference) {
                // Runs on every completion, whether or not the pending member write failed.
                setUser(networkID)

                if (databaseError != null) {
                    view.errorWhenUserSentInvitation()
                } else {
                    try {
                        // The system property dynamic_links_api_url, if set, overrides the URL
                        // from resources. view.getString throws IllegalStateException once the
                        // dialog is detached, and that is caught here.
                        GenerateLinkTask().execute(getInviteUrl(networkID, packageName), System.getProperty("dynamic_links_api_url", view.getString(R.string.dynamic_links_api_url)))
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        view.errorWhenUserSentInvitation()
                    }
                }
            }
        })
    }

    /**
     * Loads the network's devices and sends the notification command only to the first device with
     * a non-null id; break stops after that one. A null list, or no device with an id, sends
     * nothing. The timestamp is in whole seconds.
     */
    fun setUser(networkId: String) {
        Dependencies.INSTANCE.devicesManager.fetchDevicesForNetwork(networkId, object : IDevicesManager.Listener {
            override fun onDevicesLoaded(devices: List<CloudDevice>?) {
                devices?.let {
                    for (i in devices.indices) {
                        if (devices[i].id != null) {
                            Dependencies.INSTANCE.newDevicesManager.sendCommandNotificationNumber(devices[i].id, Number(System.currentTimeMillis() / 1000, 4, true, 1.0f, "total_user"))

                            break
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds the body as {"dynamicLinkInfo": {dynamicLinkDomain, link, androidInfo, iosInfo}},
     * where the link ends with the network id. If a put throws, the error is only printed and the
     * partly built object is still returned.
     */
    private fun getInviteUrl(networkId: String, packageName: String): String {
        val json = JSONObject()
        try {
            val jsonInnerOne = JSONObject()
            jsonInnerOne.put("androidPackageName", packageName)
            val jsonInnerTwo = JSONObject()
            jsonInnerTwo.put("iosBundleId", "com.example.app")
            val jsonInnerThree = JSONObject()
            jsonInnerThree.put("dynamicLinkDomain", dynamicLink)
            jsonInnerThree.put("link", "http://app.example/network/$networkId")
            jsonInnerThree.put("androidInfo", jsonInnerOne)
            jsonInnerThree.put("iosInfo", jsonInnerTwo)
            json.put("dynamicLinkInfo", jsonInnerThree)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json.toString()
    }
}
