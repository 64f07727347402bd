/*
 * Lists broadband providers as image buttons and opens a help web page for the tapped one in
 * whatever app handles ACTION_VIEW. The caller's boolean extra fiveType picks between two URL
 * sets: the FIVE_G_ constants when true and the DUAL_ constants when false, with one of each per
 * provider. A separate contact button opens SetupScheduleActivity, and the toolbar's up arrow
 * finishes the activity.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class SetupBroadbandActivity : AppCompatActivity() {

    /**
     * Each provider has one FIVE_G_ and one DUAL_ entry with the same suffix. Adding a provider
     * needs both constants, an image in the layout and its own click handler in onCreate.
     */
    companion object {
        const val FIVE_G_SKY = "https://www.sky.com/help/home/broadband"
        const val FIVE_G_BT = "https://www.bt.com/help/home/contactus/index.html"
        const val FIVE_G_VO = "https://www.vodafone.co.uk/contact-us-b2/index.htm?adobe_mc_sdid=SDID=0B284DD88D452EFE-57AB61559262506C|MCORGID=BB2A12535131457C0A490D45@AdobeOrg|TS=1581507006&adobe_mc_ref=https://www.google.com|https://www.vodafone.co.uk/contact-us-b2/index.htm?adobe_mc_sdid=SDID=0B284DD88D452EFE-57AB61559262506C|MCORGID=BB2A12535131457C0A490D45@AdobeOrg|TS=1581507006&adobe_mc_ref=https://www.google.com/"
        const val FIVE_G_VI = "https://www.virginmedia.com/shop/contactus"
        const val FIVE_G_EE = "https://ee.co.uk/help/contact-us"
        const val FIVE_G_TA = "https://community.talktalk.co.uk"
        const val DUAL_SKY =
            "https://helpforum.sky.com/t5/Archive/Splitting-SSID-Separating-2-4-and-5-GHz/td-p/2822780"
        const val DUAL_BT =
            "https://www.bt.com/help/broadband/fix-a-problem/broadband-and-wi-fi/i-want-to-improve-my-wi-fi/how-do-i-split-my-bt-hub-s-ssid--wireless-network-name--"
        const val DUAL_VO =
            "https://support.vodafone.co.uk/Broadband-Landline/Home-Broadband/Connectivity-Speed/57355757/What-s-the-difference-between-2-4GHz-and-5GHz-wireless-bands.htm"
        const val DUAL_VI =
            "https://www.virginmediabusiness.co.uk/help-and-advice/technical-support/what-is-dual-concurrent-wifi/"
        const val DUAL_EE =
            "https://community.ee.co.uk/t5/Broadband-home-phone/How-do-I-switch-from-2-4ghz-to-5ghz-frequency-on-my-smart-hub/td-p/769852"
        const val DUAL_TA =
            "https://community.talktalk.co.uk/t5/Articles/Split-your-router-s-SSID-wireless-network-name/ta-p/2300366"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fc_setup_broadband)

        setUpToolbarWithHomeAsUp()

        val intent = this.intent
        // Without extras the method returns here, after the layout and toolbar are set up but
        // before any click listener is attached, so none of the buttons on the screen respond.
        val extras = intent.extras ?: return
        // A missing key reads as false, so extras that lack fiveType select the DUAL_ pages.
        // SetupFaqActivity always sends the flag explicitly.
        val fiveType = extras.getBoolean("fiveType")

        findViewById<QRegularButton>(R.id.fc_setup_contact_us).setOnClickListener {
            startActivity(Intent(this, SetupScheduleActivity::class.java))
        }

        // fiveType is captured once when the activity is created, so every provider tap uses the
        // same choice. For example, true opens FIVE_G_SKY and false opens DUAL_SKY.
        findViewById<ImageView>(R.id.fc_setup_broadband_sky).setOnClickListener {
            if (fiveType)
                goToSky(FIVE_G_SKY)
            else
                goToSky(DUAL_SKY)
        }

        findViewById<ImageView>(R.id.fc_setup_broadband_bt).setOnClickListener {
            if (fiveType)
                goToBt(FIVE_G_BT)
            else
                goToBt(DUAL_BT)
        }

        findViewById<ImageView>(R.id.fc_setup_broadband_voda).setOnClickListener {
            if (fiveType) goToVoda(FIVE_G_VO) else goToVoda(DUAL_VO)
        }

        findViewById<ImageView>(R.id.fc_setup_broadband_virgin).setOnClickListener {
            if (fiveType)
                goToVirgin(FIVE_G_VI)
            else
                goToVirgin(DUAL_VI)
        }

        findViewById<ImageView>(R.id.fc_setup_broadband_ee).setOnClickListener {
            if (fiveType) goToEE(FIVE_G_EE) else goToEE(DUAL_EE)
        }

        findViewById<ImageView>(R.id.fc_setup_broadband_talk).setOnClickListener {
            if (fiveType) goToTalk(FIVE_G_TA) else goToTalk(DUAL_TA)
        }
    }

    /**
     * goToSky and the five goTo methods below share one body: they parse the string into a Uri and
     * start an ACTION_VIEW intent for it, so the URL alone decides the destination.
     */
    private fun goToSky(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }

    private fun goToBt(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }

    private fun goToVoda(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }

    private fun goToVirgin(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }

    private fun goToEE(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }

    private fun goToTalk(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }


    /**
     * The home item is the up arrow enabled in setUpToolbarWithHomeAsUp. It finishes this activity
     * and returns to whichever screen started it, while any other item falls through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Installs the layout's toolbar as the action bar, shows the up arrow and hides the title. The
     * null check skips both settings if no support action bar is available after
     * setSupportActionBar.
     */
    private fun setUpToolbarWithHomeAsUp() {
        val toolbar = findViewById<Toolbar>(R.id.fc_setup_broadband_toolbar)

        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }
}
