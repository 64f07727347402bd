/*
 * Shows a settings screen with two rows, each opening a fixed URL from string resources in
 * ElectroluxWebViewActivity. onViewCreated makes the fragment's own toolbar the activity's action
 * bar, with an Up arrow and no title. onOptionsItemSelected handles that arrow by navigating to a
 * new FcSettingsFragment.
 */
package am.smarter.smarter3.ui.fridge_cam.settings

import am.smarter.smarter3.R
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
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * Fridge Cam integrations (the "Alexa / IFTTT" settings row): each row opens the service's page
 * in the in-app web view.
 */
class IntegrationFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fc_integration_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The casts to AppCompatActivity below throw ClassCastException if the host activity is
        // any other kind.
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as AppCompatActivity).setSupportActionBar(view.findViewById<Toolbar>(R.id.fc_integration_toolbar))
        (requireActivity() as AppCompatActivity).supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        // Without this call, the fragment would not receive the home item in
        // onOptionsItemSelected.
        setHasOptionsMenu(true)

        view.findViewById<NanumSquareRoundRTextView>(R.id.fc_integration_alexa).setOnClickListener {
            openPage(getString(R.string.fc_integration_alexa_url))
        }
        view.findViewById<NanumSquareRoundRTextView>(R.id.fc_integration_ifttt).setOnClickListener {
            openPage(getString(R.string.fc_integration_ifttt_url))
        }
    }

    private fun openPage(url: String) {
        val intent = Intent(requireActivity(), ElectroluxWebViewActivity::class.java)
        // The page URL travels under the extra key valueURL.
        intent.putExtra("valueURL", url)
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar's Up arrow; any other item goes to the default
        // handling.
        if (item.itemId == android.R.id.home) {
            // Like the other settings sub-screens, Up shows a fresh settings list.
            NavigationUtils.navigateTo(requireActivity(), FcSettingsFragment(), true, true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
