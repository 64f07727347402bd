/*
 * Shows a RedeemFragment in the settings layout's container, replacing any fragment already there.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class RedeemActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fc_settings_activity)

        var container = RedeemFragment.newInstance()

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // No tag is given, so the fragment can be found only by its container id.
        fragmentTransaction.replace(R.id.fc_settings_activity_container, container, null).commit()

    }
}
