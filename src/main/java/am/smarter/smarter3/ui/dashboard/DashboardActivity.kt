/*
 * Hosts the device dashboard: on first creation it asks the new-devices manager to check network
 * settings, and only on success picks a fragment by the current device's type and puts it in
 * flMain. An empty result shows a toast and closes the activity, and an error closes it without a
 * message. Back first hides an open bottom control panel if the shown fragment has one.
 */
package am.smarter.smarter3.ui.dashboard

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseActivity
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.INewDevicesManager
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.model.Network

import android.os.Bundle
import android.view.MenuItem
import android.view.Window
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

class DashboardActivity : BaseActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        // On restore the FragmentManager brings back the fragment that was already committed, so
        // the check and replace run once.
        if (savedInstanceState == null)
            checkNetwork()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        // The toolbar up arrow acts like back, so it also closes an open panel first.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        else
            return super.onOptionsItemSelected(item)
        return true
    }

    override fun onBackPressed()
    {
        val fm = supportFragmentManager
        // Holds whatever fragment is in the content container, of any device type.
        val dashboardCoffeeFragment = fm.findFragmentById(contentResId)
        dashboardCoffeeFragment?.let {
            if (it is BottomDeviceControlPanel)
            {
                if ((it as BottomDeviceControlPanel).isBottomDeviceControlPanelVisible)
                {
                    (it as BottomDeviceControlPanel).hideDeviceControlPanel()
                    return
                }
            }
        }
        super.onBackPressed()
    }

    fun checkNetwork()
    {
        Dependencies.INSTANCE.newDevicesManager.checkSettings(object : INewDevicesManager.CheckNetwork
        {
            override fun successful()
            {
                continueSuccessful()
            }

            override fun empty()
            {
                Toast.makeText(mContext, getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun error(error: String)
            {
                finish()
            }
        })
    }

    fun continueSuccessful()
    {
        val controller: Controller = controller
        val currentNetwork: Network = controller.currentNetwork
        // A current device is required, because the !! throws NullPointerException when it is
        // null.
        val type: DeviceType = currentNetwork.currentDevice!!.type
        val window: Window = window
        val decorView = window.decorView
        decorView.setBackgroundColor(resources.getColor(R.color.dashboard_coffee))

        // Both cloud kettle types share DashboardKettleFragment, and any type not listed gets
        // DashboardCoffeeFragment.
        val fragment: Fragment? = when (type)
        {
            DeviceType.COFFEE -> DashboardOldCoffeeFragment()
            DeviceType.KETTLE -> DashboardOldKettleFragment()
            DeviceType.KETTLE_CLOUD -> DashboardKettleFragment()
            DeviceType.KETTLE_CLOUD_GOLD -> DashboardKettleFragment()
            else -> DashboardCoffeeFragment()
        }

        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        ft.replace(contentResId, fragment!!, null)

        val fm: FragmentManager = supportFragmentManager
        // The callback can arrive after state is saved, when a plain commit would throw
        // IllegalStateException.
        if (fm.isStateSaved) ft.commitAllowingStateLoss()
        else ft.commit()
    }

    /**
     * The replace and the back-press lookup both use this id, so they target the same fragment.
     */
    override fun getContentResId(): Int
    {
        return R.id.flMain
    }
}
