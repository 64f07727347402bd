/*
 * Hosts a DetailPointFragment in the shared settings container, built from the "title", "subtitle"
 * and "explanation" extras of the launching intent.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class DetailPointActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fc_settings_activity)

        val parameter = intent.extras
        parameter?.let {
            val title = it.getString("title")
            val subtitle = it.getString("subtitle")
            val explanation = it.getString("explanation")

            // If the extras are missing, or title or subtitle is null, no fragment is added and
            // the container stays empty.
            if(title != null && subtitle != null){
                val detailPointFragment = DetailPointFragment.newInstance(title,subtitle, explanation!!)

                supportFragmentManager.beginTransaction()
                    .replace(R.id.fc_settings_activity_container, detailPointFragment, null)
                    .commit()
            }

        }
    }
}
