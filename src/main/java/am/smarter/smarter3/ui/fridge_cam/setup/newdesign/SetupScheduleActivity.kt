/*
 * Shows a screen where the user picks weekdays and times of day, then sends those choices to
 * support by email, or calls or chats with support instead. Every tap is passed to a
 * SetupSchedulePresenter, which holds all the selection flags. For the day images, the presenter
 * calls back into this activity's show methods to swap the background. For the time buttons, the
 * activity reads the flag back right after the toggle. Since all state lives in the presenter
 * field, a new instance of this activity starts with nothing selected.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign

import am.smarter.smarter3.R
import am.smarter.smarter3.util.Navigator
import am.smarter.smarter3.util.QRegularButton
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class SetupScheduleActivity : AppCompatActivity(), SetupScheduleContract.View {

    /**
     * Built during field initialisation, before onCreate; the presenter only calls back into the
     * view after a click arrives, by which time the layout is set.
     */
    val presenter = SetupSchedulePresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fc_setup_schedule)
        // Must run after setContentView, because it looks up the toolbar inside the inflated
        // layout.
        setUpToolbarWithHomeAsUp()

        // Each day image only forwards the tap; the presenter decides the new state and calls the
        // matching show method below, so the background changes there.
        findViewById<ImageView>(R.id.fc_setup_broadband_monday).setOnClickListener {
            presenter.mondayClicked()
        }

        findViewById<ImageView>(R.id.fc_setup_broadband_tue).setOnClickListener {
            presenter.tuesdayClicked()
        }

        findViewById<ImageView>(R.id.fc_setup_broadband_w).setOnClickListener {
            presenter.wednesdayClicked()
        }

        findViewById<ImageView>(R.id.fc_setup_broadband_thu).setOnClickListener {
            presenter.thursdayClicked()
        }

        findViewById<ImageView>(R.id.fc_setup_broadband_fri).setOnClickListener {
            presenter.fridayClicked()
        }

        // Both this button and the toolbar up arrow just finish the screen without sending
        // anything.
        findViewById<Button>(R.id.fc_setup_schedule_close).setOnClickListener {
            finish()
        }

        val navigator = Navigator(this)

        // The phone number is read from string resources at tap time and handed to the Navigator.
        findViewById<QRegularButton>(R.id.fc_setup_call).setOnClickListener {
            navigator.openPhoneDialer(getString(R.string.support_phone_number))
        }

        findViewById<QRegularButton>(R.id.fc_setup_live).setOnClickListener {
            navigator.toLiveChat()
        }

        // Goes through the same sendEmail the contract exposes, so the presenter's current
        // selections end up in the message body.
        findViewById<QRegularButton>(R.id.fc_setup_contact_us).setOnClickListener {
            sendEmail()
        }

        // Each time option toggles its own flag in the presenter, so several times can be chosen
        // together. The button shows that flag, as a radio button would not uncheck on a tap.
        findViewById<RadioButton>(R.id.fc_setup_ten).setOnClickListener {
            presenter.tenClicked()
            (it as RadioButton).isChecked = presenter.tenSelected
        }

        findViewById<RadioButton>(R.id.fc_setup_fourteen).setOnClickListener {
            // The presenter method for this button is named fourClicked, but it flips
            // fourteenSelected.
            presenter.fourClicked()
            (it as RadioButton).isChecked = presenter.fourteenSelected
        }

        findViewById<RadioButton>(R.id.fc_setup_twelve).setOnClickListener {
            presenter.twelveClicked()
            (it as RadioButton).isChecked = presenter.twelveSelected
        }

        findViewById<RadioButton>(R.id.fc_setup_sixteen).setOnClickListener {
            presenter.sixteenClicked()
            (it as RadioButton).isChecked = presenter.sixteenSelected
        }
    }

    /**
     * Each pair of show methods only swaps the drawable on one day image; the presenter's toggle
     * methods pick which one of the pair runs.
     */
    override fun showMondaySelected() {
        findViewById<ImageView>(R.id.fc_setup_broadband_monday).setBackgroundResource(R.drawable.btn_mon_selected)
    }

    override fun showMondayDisabled() {
        findViewById<ImageView>(R.id.fc_setup_broadband_monday).setBackgroundResource(R.drawable.btn_mon)
    }

    override fun showTuesdaySelected() {
        findViewById<ImageView>(R.id.fc_setup_broadband_tue).setBackgroundResource(R.drawable.btn_tue_selected)
    }

    override fun showTuesdayDisabled() {
        findViewById<ImageView>(R.id.fc_setup_broadband_tue).setBackgroundResource(R.drawable.btn_tue)
    }

    override fun showWednesdaySelected() {
        findViewById<ImageView>(R.id.fc_setup_broadband_w).setBackgroundResource(R.drawable.btn_wed_selected)
    }

    override fun showWednesdayDisabled() {
        findViewById<ImageView>(R.id.fc_setup_broadband_w).setBackgroundResource(R.drawable.btn_wed)
    }

    override fun showThursdaySelected() {
        findViewById<ImageView>(R.id.fc_setup_broadband_thu).setBackgroundResource(R.drawable.btn_thu_selected)
    }

    override fun showThursdayDisabled() {
        findViewById<ImageView>(R.id.fc_setup_broadband_thu).setBackgroundResource(R.drawable.btn_thu)
    }

    override fun showFridaySelected() {
        findViewById<ImageView>(R.id.fc_setup_broadband_fri).setBackgroundResource(R.drawable.btn_fri_selected)
    }

    override fun showFridayDisabled() {
        findViewById<ImageView>(R.id.fc_setup_broadband_fri).setBackgroundResource(R.drawable.btn_fri)
    }

    override fun sendEmail() {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; EXTRA_EMAIL
        // takes the recipient as an array.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.fc_setup_schedule_support)))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.fc_setup_schedule_an))
        intent.putExtra(Intent.EXTRA_TEXT, presenter.getDaysText(this))
        try {
            // If no app can take the intent, startActivity throws ActivityNotFoundException, which
            // is caught and shown as a short toast instead of crashing.
            startActivity(Intent.createChooser(intent, getString(R.string.fc_setup_schedule_send)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.fc_setup_schedule_not_email_client), Toast.LENGTH_SHORT).show()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow arrives as android.R.id.home; returning true marks it handled, and
        // other items fall through to the default.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpToolbarWithHomeAsUp() {
        setSupportActionBar(findViewById<Toolbar>(R.id.fc_setup_schedule_toolbar))
        // supportActionBar can be null, hence the safe call; hiding the title leaves only the up
        // arrow.
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }
    }
}
