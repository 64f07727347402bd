/*
 * Collects the new product's name at the start of device setup. newInstance stores the product
 * title in the arguments, and onViewCreated shows it as the page title and, on a fresh page, as
 * the starting name. Next checks the length, hides the keyboard, then calls the host activity's
 * name setter and its next-step method. Up calls the host's back step, so the host must be one of
 * the two setup activities.
 */
package am.smarter.smarter3.ui.devices.product

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseFragment
import am.smarter.smarter3.ui.devices.setup.DeviceSetupActivity
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity
import am.smarter.smarter3.util.DialogUtils
import am.smarter.smarter3.util.NanumSquareRoundREditText
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularButton
import am.smarter.smarter3.util.Utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

/**
 * First setup page: the name of the new product, prefilled with the product's title. The host is
 * DeviceSetupActivity or FridgeSetupActivity; Next hands the name to it and moves on.
 */
class AddNewProductFragment : BaseFragment() {

    companion object {
        private const val EXTRA_PRODUCT_TITLE = "productTitle"
        /**
         * Names shorter than this are refused, spaces included.
         */
        private const val MIN_NAME_LENGTH = 3

        fun newInstance(productTitle: String): AddNewProductFragment {
            val fragment = AddNewProductFragment()
            val args = Bundle()
            args.putString(EXTRA_PRODUCT_TITLE, productTitle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.add_new_product_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar(view)
        // Without this the fragment never receives onOptionsItemSelected, so the toolbar's back
        // arrow would do nothing.
        setHasOptionsMenu(true)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)

        // Missing arguments give an empty title, and so an empty name that the length check then
        // refuses.
        val productTitle = arguments?.getString(EXTRA_PRODUCT_TITLE) ?: ""
        view.findViewById<NanumSquareRoundRTextView>(R.id.add_new_product_title).text = productTitle
        val name = view.findViewById<NanumSquareRoundREditText>(R.id.add_new_product_name_editText)
        // Restored state keeps what the user typed; only a fresh page is prefilled.
        if (savedInstanceState == null) {
            name.setText(productTitle)
        }

        view.findViewById<QRegularButton>(R.id.add_new_product_button).setOnClickListener {
            val productName = name.text.toString()
            // For example "TV" has length 2 and is refused with a dialog, while "TV1" passes.
            if (productName.length < MIN_NAME_LENGTH) {
                DialogUtils.showDialog(activity, R.string.name_to_short)
                return@setOnClickListener
            }
            // Hidden before the host moves to its next page.
            Utils.hideSoftKeyboard(requireActivity())
            val host = requireActivity()
            if (host is DeviceSetupActivity) {
                // The name is handed over before the step, so the next page already sees it.
                host.setName(productName)
                host.onNext()
            } else {
                // Any other host is the fridge camera setup.
                (host as FridgeSetupActivity).setDeviceName(productName)
                host.nextScreen()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // requireActivity throws once the fragment is detached. This check skips the step in
            // that case but still consumes the click.
            if (isAdded) {
                val host = requireActivity()
                if (host is DeviceSetupActivity) {
                    host.onBack()
                } else {
                    (host as FridgeSetupActivity).previousScreen()
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
