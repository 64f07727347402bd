/*
 * The flash-instruction step of device setup opens ConfirmLightDialog over itself as soon as its
 * view is ready, and its button opens PhotoEpilepsyDialog. Both dialogs go through the child
 * fragment manager, so they belong to this fragment. The device type read from DeviceSetupActivity
 * picks a coffee image or keeps the layout default. The toolbar's home arrow hands navigation back
 * to the activity's onBack.
 */
package am.smarter.smarter3.ui.devices.setup

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseFragment
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.ui.fridge_cam.setup.PhotoEpilepsyDialog
import am.smarter.smarter3.util.QRegularButton
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class FlashInstructionFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.setup_flash_instruction_fragment, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar(view)
        // Needed so that onOptionsItemSelected receives the toolbar's home click.
        setHasOptionsMenu(true)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // This runs on every view creation, so the dialog shows each time this view is built.
        ConfirmLightDialog.newInstance().show(childFragmentManager, "")
        val type = (activity as DeviceSetupActivity).type
        when (type) {
            DeviceType.COFFEE,
            DeviceType.COFFEE_CLOUD -> {
                with(view.findViewById<ImageView>(R.id.flash_imageView)) {
                    setImageResource(R.drawable.img_setup_coffee_second)
                }
            }
            else -> {
            }
        }
        requireView().findViewById<QRegularButton>(R.id.flash_button).setOnClickListener {
            PhotoEpilepsyDialog.newInstance().show(childFragmentManager, PhotoEpilepsyDialog::class.java.name)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (isAdded) {
                    (requireActivity() as DeviceSetupActivity).onBack()
                }
                // Home is reported as handled even when the fragment is detached and onBack is
                // skipped.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun newInstance(): FlashInstructionFragment {
            return FlashInstructionFragment()
        }
    }
}
