/*
 * Support screen that opens four help channels from buttons: the Zendesk help centre, a Zendesk
 * contact-us request form, live chat and the phone dialer. onCreate first applies a Zendesk
 * configuration through userManager, then wires the toolbar and buttons. Leaving through the
 * toolbar home button calls userManager.initZendesk before going back.
 */
package am.smarter.smarter3.ui.fridge_cam

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration
import com.zendesk.sdk.requests.RequestActivity
import com.zendesk.sdk.support.SupportActivity
import com.zopim.android.sdk.prechat.ZopimChatActivity
import java.util.Arrays

/**
 * Activity that has access to help centre and contact us features.
 */
class ElectroluxSupportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smarter_support)

        // Runs before the buttons are wired, so every Zendesk screen they open starts after this
        // configuration call.
        Dependencies.INSTANCE.userManager.initElectroluxZendeskConfigurations()

        val activity_smarter_support_toolbar = findViewById<Toolbar>(R.id.activity_smarter_support_toolbar)
        setSupportActionBar(activity_smarter_support_toolbar)


        // supportActionBar may be null, and then let skips it. Enabling the home button is what
        // sends android.R.id.home to onOptionsItemSelected.
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }


        // Set listeners to the support buttons
        findViewById<Button>(R.id.activity_smarter_support_button_help_centre).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the help centre with its categories collapsed and this activity as the
                // parent.
                SupportActivity.Builder()
                        .withCategoriesCollapsed(true)
                        .show(this@ElectroluxSupportActivity);
            }
        })

        findViewById<Button>(R.id.activity_smarter_support_button_contact_us).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Supplies the subject and tags attached to the request the user sends. getTags
                // returns a one-element list.
                val configuration = object : BaseZendeskFeedbackConfiguration() {
                    override fun getRequestSubject(): String? {
                        return "electrolux_products"
                    }

                    override fun getTags(): List<String?> {
                        return Arrays.asList("")
                    }
                };

                RequestActivity.startActivity(this@ElectroluxSupportActivity, configuration)
            }


        })

        findViewById<Button>(R.id.activity_smarter_support_button_live_chat).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@ElectroluxSupportActivity, ZopimChatActivity::class.java))
            }

        })

        findViewById<Button>(R.id.activity_smarter_support_button_call_us).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + getString(R.string.electrolux_support_phone_number))

                // resolveActivity is null when no installed app handles dialing. In that case the
                // tap does nothing instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.getItemId()){
            android.R.id.home -> {
                // Only this home-button path calls initZendesk. Leaving through the system back
                // button skips it.
                Dependencies.INSTANCE.userManager.initZendesk()
                onBackPressed()
                return true
            }
        }
        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item)
    }
}
