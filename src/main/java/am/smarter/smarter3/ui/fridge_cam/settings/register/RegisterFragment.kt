/*
 * Shows the register screen. It inflates a layout, installs that layout's toolbar as the host
 * activity's action bar with an up arrow and a blank title, and wires two text links. One link
 * opens a web-view activity with a registration address read from string resources. The other
 * pushes the warranty fragment through NavigationUtils. Pressing the up arrow runs the user
 * manager's initialisation call and then moves to the fridge-cam settings fragment. The host
 * activity must be an AppCompatActivity, because the toolbar code casts it without checking.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.register

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.ui.fridge_cam.settings.FcSettingsFragment
import am.smarter.smarter3.ui.fridge_cam.settings.IntegrationFragment
import am.smarter.smarter3.ui.settings.electrolux.ElectroluxWebViewActivity
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.NavigationUtils

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

class RegisterFragment : Fragment() {

    companion object {
        /**
         * The fragment takes no arguments and keeps no state, so this factory is the same as
         * calling the constructor.
         */
        fun newInstance() = RegisterFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view returned by the base call is thrown away; the layout inflated below is the one
        // the fragment shows.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fc_settings_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureToolbar()
        // Without this call the fragment would not get onOptionsItemSelected for the up arrow that
        // configureToolbar turns on.
        setHasOptionsMenu(true)

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_register_zanussi)
            .setOnClickListener {
                goToZanussi()
            }

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_register_john)
            .setOnClickListener {
                goToJohnLewisWarranty()
            }

    }

    private fun configureToolbar() {
        // The toolbar is only installed while the fragment is attached. The block below still
        // styles whatever support action bar the activity has at that moment.
        if (isAdded) {
            (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.fc_register_toolbar))
        }
        (activity as AppCompatActivity).supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }
    }

    fun goToZanussi()
    {
        val intent = Intent(requireActivity(), ElectroluxWebViewActivity::class.java)
        // The address is passed under the "valueURL" extra key. The warranty screen's link uses
        // the same key.
        intent.putExtra("valueURL", getString(R.string.zanussi_register))
        startActivity(intent)
    }

    fun goToJohnLewisWarranty()
    {
        NavigationUtils.navigateToWithAnimation(requireActivity(), RegisterJohnLewisWarrantyFragment())

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The user manager's initialisation runs before the navigation, and it runs again
                // on every press of the up arrow.
                Dependencies.INSTANCE.userManager.initZendesk()
                // This builds a new settings fragment instead of popping the back stack. The two
                // boolean flags are passed as NavigationUtils defines them.
                NavigationUtils.navigateTo(requireActivity(), FcSettingsFragment(), true, true)
                true
            }
            else -> {
                // Any other menu item goes to the default handling, which returns false.
                super.onOptionsItemSelected(item)
            }
        }
    }
}
