/*
 * Shows the setup FAQ's dual and five answers, and each answer links to broadband provider help.
 * Each answer text is a gray response string followed by an underlined prompt in the
 * setup_blue_line color. Tapping an answer starts SetupBroadbandActivity with the fiveType extra,
 * which is false for the dual answer and true for the five answer. The up arrow closes the screen.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign

import am.smarter.smarter3.R
import am.smarter.smarter3.util.NanumSquareRoundBTextView
import am.smarter.smarter3.views.color
import am.smarter.smarter3.views.plus
import am.smarter.smarter3.views.spannable
import am.smarter.smarter3.views.underline

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

class SetupFaqActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fc_setup_faq)
        setUpToolbarWithHomeAsUp()

        // The plus operator joins the gray part and the underlined part into one text, so the
        // colored prompt reads as a continuation of the response.
        val dualDetail = spannable {
            val responseText = color(
                ContextCompat.getColor(
                    this@SetupFaqActivity,
                    R.color.list_gray
                ),
                this@SetupFaqActivity.getString(R.string.faq_what_response)
            )
            val pleaseText = color(
                ContextCompat.getColor(
                    this@SetupFaqActivity,
                    R.color.setup_blue_line
                ),
                underline(this@SetupFaqActivity.getString(R.string.faq_what_response_please))
            )


            responseText + pleaseText
        }





        // Built the same way as dualDetail, but from the faq_what_five_response strings.
        val fiveDetail = spannable {
            val responseText = color(
                ContextCompat.getColor(
                    this@SetupFaqActivity,
                    R.color.list_gray
                ),
                this@SetupFaqActivity.getString(R.string.faq_what_five_response)
            )
            val pleaseText = color(
                ContextCompat.getColor(
                    this@SetupFaqActivity,
                    R.color.setup_blue_line
                ),
                underline(this@SetupFaqActivity.getString(R.string.faq_what_five_response_blue))
            )


            responseText + pleaseText
        }
        val faqDual = findViewById<NanumSquareRoundBTextView>(R.id.fc_setup_faq_dual_detail)

        faqDual.setText(dualDetail)
        val faqFive = findViewById<NanumSquareRoundBTextView>(R.id.fc_setup_faq_five_detail)

        faqFive.setText(fiveDetail)

        findViewById<NanumSquareRoundBTextView>(R.id.fc_setup_faq_dual_detail).setOnClickListener {
            val intent = Intent(this, SetupBroadbandActivity::class.java)
            // The key must stay spelled fiveType to match what SetupBroadbandActivity reads; false
            // there selects its DUAL_ URLs.
            intent.putExtra("fiveType", false)
            startActivity(intent)
        }

        findViewById<NanumSquareRoundBTextView>(R.id.fc_setup_faq_five_detail).setOnClickListener {
            val intent = Intent(this, SetupBroadbandActivity::class.java)
            // true makes SetupBroadbandActivity open its FIVE_G_ URLs when a provider is tapped.
            intent.putExtra("fiveType", true)
            startActivity(intent)
        }
    }

    /**
     * Home is the up arrow shown by setUpToolbarWithHomeAsUp, and pressing it simply finishes the
     * FAQ screen.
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
     * Uses the same toolbar setup as SetupBroadbandActivity, with this layout's toolbar id.
     */
    private fun setUpToolbarWithHomeAsUp() {
        val toolbar = findViewById<Toolbar>(R.id.fc_setup_faq_toolbar)

        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }
}
