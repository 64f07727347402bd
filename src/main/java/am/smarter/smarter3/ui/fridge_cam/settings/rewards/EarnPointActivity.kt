/*
 * Hosts EarnPointFragment in the shared settings container. It reads no extras, and it runs the
 * replace on every onCreate, including after recreation.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class EarnPointActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fc_settings_activity)

        val earnPointFragment = EarnPointFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fc_settings_activity_container, earnPointFragment, null)
            .commit()
    }
}
