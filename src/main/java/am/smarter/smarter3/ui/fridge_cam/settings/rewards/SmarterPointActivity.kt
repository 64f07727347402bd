/*
 * Hosts SmarterPointFragment. It sets the settings container layout and, in one committed
 * transaction, replaces whatever is in the container view with a new fragment instance.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SmarterPointActivity : AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.fc_settings_activity)

		val fragment = SmarterPointFragment.newInstance()
		val transaction = supportFragmentManager.beginTransaction()
		transaction.replace(R.id.fc_settings_activity_container, fragment, null)
		transaction.commit()
	}
}
