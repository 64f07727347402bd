/*
 * Shows the warranty screen that the register screen opens. The toolbar setup matches the register
 * screen: the layout's toolbar becomes the host's action bar, with an up arrow and a blank title.
 * A single text link opens the web-view activity with the warranty registration address from
 * string resources. The up arrow runs the user manager's initialisation call and then moves
 * forward to a new RegisterFragment instead of popping the back stack. The host must be an
 * AppCompatActivity.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.register

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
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

class RegisterJohnLewisWarrantyFragment : Fragment() {

    companion object {
        fun newInstance() = RegisterJohnLewisWarrantyFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fc_register_warranty, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureToolbar()
        // This call is what routes the up arrow's press to onOptionsItemSelected below.
        setHasOptionsMenu(true)

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.warranty_link)
            .setOnClickListener {
                goToJohn()
            }
    }

    fun goToJohn()
    {
        val intent = Intent(requireActivity(), ElectroluxWebViewActivity::class.java)
        // Same "valueURL" extra key as the register screen's web link, with a different string
        // resource as the address.
        intent.putExtra("valueURL", getString(R.string.john_register))
        startActivity(intent)
    }

    private fun configureToolbar() {
        // Installing the toolbar is skipped when the fragment is detached. The action bar styling
        // below then applies to whichever bar the activity already has.
        if (isAdded) {
            (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.fc_warranty_toolbar))
        }
        (activity as AppCompatActivity).supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                Dependencies.INSTANCE.userManager.initZendesk()
                // A new RegisterFragment is built on every press, so no state from the earlier
                // register screen carries over.
                NavigationUtils.navigateTo(requireActivity(), RegisterFragment(), true, true)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
