/*
 * Shows the static explanation of how points work. Its toolbar is set as the action bar with an
 * empty title, and its navigation button closes this activity.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class SmarterPointWhatActivity : AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.fc_smarter_points_what_activity)

		findViewById<Toolbar>(R.id.fc_what_toolbar).title = ""
		setSupportActionBar(findViewById(R.id.fc_what_toolbar))
		findViewById<Toolbar>(R.id.fc_what_toolbar).setNavigationOnClickListener {
			this.finish()
		}
	}

}
