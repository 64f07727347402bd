/*
 * Shows a fixed layout with a toolbar whose Up arrow finishes the activity.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign.blinkup

import am.smarter.smarter3.R

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Explains what BlinkUp is, from the link on the pin press step. Static; Up returns to the setup
 * wizard.
 */
class BlinkUpWhatIsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fc_blink_up_what_is_activity)

        val toolbar = findViewById<Toolbar>(R.id.fc_blink_up_what_is_toolbar)
        // An empty title keeps the action bar from showing the activity label.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Set after setSupportActionBar, so this listener handles the arrow and Up finishes the
        // activity directly.
        toolbar.setNavigationOnClickListener { finish() }
    }
}
