/*
 * Hosts the points history screen. It sets up a toolbar whose navigation button closes the
 * activity, places a PointsHistoryManagerFragment in the container and attaches a
 * PointsHistoryPresenter to it.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class PointsHistoryActivity : AppCompatActivity() {

    lateinit var managerFragment : PointsHistoryManagerFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fc_points_history)

        var tooolbar = findViewById<Toolbar>(R.id.fc_point_history_toolbar)
        tooolbar.title =  getString(R.string.fc_rewards_history)

        setSupportActionBar(findViewById(R.id.fc_point_history_toolbar))
        findViewById<Toolbar>(R.id.fc_point_history_toolbar).setNavigationOnClickListener{
            finish()
        }

        // The fragment transaction commits asynchronously. The presenter created below is
        // therefore already set on the fragment by the time its onViewCreated calls
        // presenter.getList.
        managerFragment = PointsHistoryManagerFragment.newInstance()
        var manager = supportFragmentManager.beginTransaction()
        manager.replace(R.id.fc_point_container,managerFragment,"tag")
        manager.commit()

        // The presenter registers itself on the fragment
        PointsHistoryPresenter(managerFragment)

    }

}
