/*
 * Lists four devices for setup and offers a barcode scanner as a second way to choose one; a row
 * tap or a recognized scan calls one of four methods that start a setup activity. Tapping the scan
 * button goes through the camera permission check to showCameraPreview, which opens the scanner
 * and reveals the close item in the options menu. removeCamera undoes those steps and runs from
 * that menu item and from onPause. Both camera methods use the lateinit fields register and
 * params, so onCreateOptionsMenu and onViewCreated must have set them before either runs.
 */
package am.smarter.smarter3.ui.devices.product

import am.smarter.smarter3.R
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.ui.devices.setup.DeviceSetupActivity
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity
import am.smarter.smarter3.util.QRegularButton
import am.smarter.smarter3.views.CustomZBarScannerView

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import me.dm7.barcodescanner.zbar.Result

class ProductListFragment : Fragment(), CustomZBarScannerView.ResultHandler {

    lateinit var register: MenuItem
    /**
     * Its top margin is set while the scanner is shown and put back to 0 by removeCamera.
     */
    lateinit var params: ViewGroup.MarginLayoutParams
    /**
     * Rows are dispatched by their icon drawable, not by title or position; an icon with no branch
     * here makes the tap do nothing.
     */
    private val adapter: ProductAdapter by lazy {
        ProductAdapter {
            when (it.icon) {
                R.drawable.img_coffee_sm -> onCoffeeNewClick()
                R.drawable.img_fridgecam_sm -> onFridgeCamNewClick()
                R.drawable.img_ikettle_limited_sm -> onKettleGoldNewClick()
                R.drawable.img_ikettle_sm -> onKettleNewClick()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.product_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbarWithHomeAsUp(true)
        setHasOptionsMenu(true)

        requireView().findViewById<QRegularButton>(R.id.network_list_btn).setOnClickListener {
            // Setup barcode scanner
            checkForPermissionAndShowCameraPreview()
        }
        // The cast needs the parent layout to give margin params, or it throws ClassCastException;
        // the stored object is later edited in place, so margin changes apply on the view's next
        // layout pass.
        requireView().findViewById<View>(R.id.product_list_background).apply {
            params = layoutParams as ViewGroup.MarginLayoutParams
        }

        // Rows show in this order, and each drawable passed here must be one that the adapter's
        // dispatch matches.
        val networks: MutableList<Item> = mutableListOf()
        networks.add(Item("FridgeCam", "", R.drawable.img_fridgecam_sm))
        networks.add(Item("iKettle - Limited Edition", "3rd Generation", R.drawable.img_ikettle_limited_sm))
        networks.add(Item("Smarter Coffee", "2nd Generation", R.drawable.img_coffee_sm))
        networks.add(Item("iKettle", "3rd Generation", R.drawable.img_ikettle_sm))
        adapter.setItems(networks)
        requireView().findViewById<RecyclerView>(R.id.product_list_recyclerView).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.product_list_recyclerView).adapter = adapter
    }

    /**
     * The toolbar becomes the action bar only while the fragment is added; the up arrow follows
     * show, and the title is turned off.
     */
    private fun setUpToolbarWithHomeAsUp(show: Boolean) {
        if (isAdded) {
            (requireActivity() as AppCompatActivity)
                .setSupportActionBar(requireView().findViewById(R.id.product_list_toolbar))
        }
        (requireActivity() as AppCompatActivity).supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(show)
            it.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_add_product, menu)
        // The close item starts hidden; keeping the reference lets the camera methods toggle it
        // later.
        register = menu.findItem(R.id.action_close_scan).apply { isVisible = false }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up finishes the host activity and reports the event as handled.
            android.R.id.home -> {
                if (isAdded) {
                    requireActivity().finish()
                }
                true
            }
            R.id.action_close_scan -> {
                removeCamera()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun showCameraPreview() {
        register.isVisible = true
        // The handler is set before startCamera so decoded results reach handleResult.
        requireView().findViewById<CustomZBarScannerView>(R.id.product_list_scanner).setResultHandler(this)
        requireView().findViewById<CustomZBarScannerView>(R.id.product_list_scanner).startCamera()
        requireView().findViewById<QRegularButton>(R.id.network_list_btn).visibility = View.GONE
        requireView().findViewById<CustomZBarScannerView>(R.id.product_list_scanner).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.product_list_scanner_limit).visibility = View.VISIBLE
        // Scales 190 by the screen density and adds 0.5 before rounding; at density 2.0 that is
        // 380.5, which Math.round makes 381 pixels.
        params.topMargin = Math.round(190 * requireActivity().resources.displayMetrics.density + 0.5f)
    }

    /**
     * Reverses showCameraPreview: hides the close item, drops the margin to 0, stops the camera,
     * hides the scanner and its limit image, and shows the scan button again.
     */
    private fun removeCamera() {
        register.isVisible = false
        params.topMargin = 0
        requireView().findViewById<CustomZBarScannerView>(R.id.product_list_scanner).stopCamera()
        requireView().findViewById<CustomZBarScannerView>(R.id.product_list_scanner).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.product_list_scanner_limit).visibility = View.GONE
        requireView().findViewById<QRegularButton>(R.id.network_list_btn).visibility = View.VISIBLE
    }

    override fun handleResult(result: Result) {
        // Contents are compared as exact strings against fixed codes, several per device type;
        // anything else calls resumeCameraPreview with this fragment so scanning goes on.
        when (result.contents) {
            // FridgeCam
            "5060343691193" -> onFridgeCamNewClick()
            // Kettle
            "5060343691247" -> onKettleNewClick()
            "5060343691155" -> onKettleNewClick()
            "5060343691162" -> onKettleNewClick()
            "5060343691148" -> onKettleNewClick()
            // Kettle limited edition
            "5060343691230" -> onKettleGoldNewClick()
            "5060343691223" -> onKettleGoldNewClick()
            "5060343691216" -> onKettleGoldNewClick()
            // Coffee
            "5060343691186" -> onCoffeeNewClick()
            "5060343691179" -> onCoffeeNewClick()
            "5060343691131" -> onCoffeeNewClick()
            // Not recognized
            else -> requireView().findViewById<CustomZBarScannerView>(R.id.product_list_scanner).resumeCameraPreview(this)
        }
    }

    /**
     * Builds an explicit intent to DeviceSetupActivity with the device type under the
     * "extraDeviceType" key; the two kettle methods below differ only in the DeviceType value.
     */
    fun onCoffeeNewClick() {
        val i = Intent(activity, DeviceSetupActivity::class.java)
        i.putExtra("extraDeviceType", DeviceType.COFFEE_CLOUD)
        startActivity(i)
    }

    fun onKettleNewClick() {
        val i = Intent(activity, DeviceSetupActivity::class.java)
        i.putExtra("extraDeviceType", DeviceType.KETTLE_CLOUD)
        startActivity(i)
    }

    fun onKettleGoldNewClick() {
        val i = Intent(activity, DeviceSetupActivity::class.java)
        i.putExtra("extraDeviceType", DeviceType.KETTLE_CLOUD_GOLD)
        startActivity(i)
    }

    /**
     * The intent comes from FridgeSetupActivity's own factory rather than an extra set here.
     */
    fun onFridgeCamNewClick() {
        startActivity(FridgeSetupActivity.setupNewFridgeCam(activity))
    }

    /**
     * Stops the camera whenever the fragment pauses, which includes a setup activity started from
     * a tap or scan coming to the front.
     */
    override fun onPause() {
        super.onPause()
        removeCamera()
    }

    companion object {
        /**
         * Request code sent with the camera permission request.
         */
        const val REQUEST_CAMERA = 0

        fun newInstance() = ProductListFragment()
    }

    /**
     * Without permission this only asks for it and returns, so the preview does not open on that
     * click; with permission it opens at once.
     */
    private fun checkForPermissionAndShowCameraPreview() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // Request for permission
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        } else {
            // Permission already granted, show the camera preview
            showCameraPreview()
        }
    }
}
