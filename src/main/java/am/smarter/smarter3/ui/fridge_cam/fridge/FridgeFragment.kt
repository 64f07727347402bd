/*
 * Drives the fridge camera preview screen. It shows the latest fridge photo with product tags
 * plotted over it, device status labels and popups, and a bottom bar of three toggles that swap
 * inventory, shopping and expiry child fragments into one shared container. The fragment is the
 * View half of a FridgePresenter built in onViewCreated, and the presenter drives the screen back
 * through the FridgeContract.View overrides. onResume starts the camera device, status switchers,
 * image loader, popup dispatcher and online observer before the presenter, and onPause stops the
 * same set. Callbacks such as barcode results, date-picker choices and custom items go to
 * whichever child fragment findFragmentById reports in the container.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.model.fridge_cam.SharedPreferences
import am.smarter.smarter3.ui.fridge_cam.addproduct.AddExpiryDateFragment
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationActivity
import am.smarter.smarter3.ui.fridge_cam.calibration.PoorWifiCustomDialog
import am.smarter.smarter3.ui.fridge_cam.fragments.cloudvision.ProductTrackingImageView
import am.smarter.smarter3.ui.fridge_cam.fragments.cloudvision.StatusPopupDispatcher
import am.smarter.smarter3.ui.fridge_cam.fridge.expiry.FridgeExpiryFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.expiry.FridgeExpiryPresenter
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.FridgeInventoryFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.FridgeInventoryPresenter
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail.DetailFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail.DetailPresenter
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail.InventoryListDetailFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.FridgeShoppingFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.FridgeShoppingPresenter
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.detail.DetailsFragment
import am.smarter.smarter3.ui.fridge_cam.objectlisteners.PopUpStatusDialogs
import am.smarter.smarter3.ui.fridge_cam.repositon.RepositionActivity
import am.smarter.smarter3.ui.fridge_cam.settings.FcSettingsActivity
import am.smarter.smarter3.ui.fridge_cam.settings.settings.FridgeCameraSettingsActivity
import am.smarter.smarter3.util.NanumSquareRoundBTextView
import am.smarter.smarter3.util.QRegularButton
import am.smarter.smarter3.util.QRegularTextView
import am.smarter.smarter3.util.Utils
import am.smarter.smarter3.views.fridge_cam.DeviceStatusPopupView
import am.smarter.smarter3.views.fridge_cam.DeviceStatusTextSwitcher

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import android.widget.ToggleButton

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

import java.util.ArrayList

/**
 * One object takes presenter, online observer, status dispatcher, preview loader, tag-click and
 * toggle callbacks. Shared state is therefore just the fields below, with no locking, and every
 * callback reads the current view through requireView.
 */
class FridgeFragment :
    Fragment(),
    FridgeOnlineObserver.Listener,
    FridgeContract.View,
    StatusPopupDispatcher.Listener,
    FridgePreviewImageLoader.ImageLoadedListener,
    ProductTrackingImageView.OnProductItemClickListener,
    CompoundButton.OnCheckedChangeListener,
    PopUpStatusDialogs.popUpStatus
{
    // Written only by fridgeOnLine and fridgeOffLine from FridgeOnlineObserver. Read only by the
    // half-calibration popup click, which picks between opening repositioning and showing the
    // offline dialog.
    private var onLine = false
    // Passed to presenter.checkMorePictures on the first image load of this fragment instance,
    // then cleared. Later loads therefore pass false. No lifecycle method sets it back to true.
    private var firstTime = true
    private var open = true
    // Screen size in pixels, filled by getWidthHeight during onCreateView. plotProducts uses it to
    // place tags over the photo.
    internal var width = 0
    internal var height = 0
    // Assigned in onViewCreated. onPause and onResume call it, so those callbacks depend on the
    // view having been created first, which the fragment lifecycle ensures.
    override lateinit var presenter: FridgeContract.Presenter
    // Both ids come from the arguments set by newInstance. They key the device lookup, the
    // listener subscriptions, the per-camera preference names and every child fragment and
    // presenter built here.
    private lateinit var fridgeId: String
    private lateinit var cameraId: String
    // Device wrapper for cameraId on the current network. Started and stopped with the fragment's
    // resume and pause, and handed to RepositionActivity for half calibration.
    private lateinit var fridgeCam: FridgeCameraDevice
    private lateinit var fridgeOnlineObserver: FridgeOnlineObserver
    private lateinit var statusPopupDispatcher: StatusPopupDispatcher
    private lateinit var previewImageLoader: FridgePreviewImageLoader
    // Latest product list from the presenter, stored by updateInventory and drawn by showPlots. As
    // a lateinit it throws if read before the first updateInventory.
    lateinit var inventory: ArrayList<ProductInfo>
    // Each child fragment field holds the instance its go method added most recently. The matching
    // remove method and the routing callbacks reach the child through it. A lateinit read before
    // the go method has run once throws UninitializedPropertyAccessException.
    private lateinit var fridgeShoppingFragment: FridgeShoppingFragment
    private lateinit var fridgeInventoryFragment: FridgeInventoryFragment
    private lateinit var fridgeExpiryFragment: FridgeExpiryFragment
    private lateinit var addExpiryDateFragment: Fragment
    private lateinit var fridgeDetailInventoryFragment: DetailFragment
    private lateinit var noCalibrationFragment: Fragment
    // Inflates the layout, reads the two ids from the arguments, resolves the camera device and
    // measures the screen. The `!!` reads throw if newInstance was bypassed and a key is missing.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.fc_fragment_fridge_preview, container, false)
        val args = arguments
        if (args != null) {
            fridgeId = args.getString("extra_fridge_id")!!
            cameraId = args.getString("extra_camera_id")!!
        }
        // The camera device is looked up by id in the current network and then wrapped, so
        // cameraId must already be set when this line runs.
        fridgeCam = FridgeCameraDevice.getInstance(Controller.INSTANCE.getCurrentNetwork().getDeviceById(cameraId))
        // Measuring here fills width and height before any presenter callback can reach showPlots.
        getWidthHeight()
        return rootView
    }

    // Installs the fragment's own toolbar as the activity's action bar, but only while the
    // fragment is added. It then sets the up arrow and hides the title. The host must be an
    // AppCompatActivity, because the cast is forced with `!!`.
    private fun setUpToolbarWithHomeAsUp(showHomeAsUp: Boolean) {
        if (isAdded) {
            (activity as AppCompatActivity?)!!.setSupportActionBar(
                requireView().findViewById(R.id.fc_fragment_fridge_preview_toolbar)
            )
        }
        val ab = (activity as AppCompatActivity?)!!.supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(showHomeAsUp)
            ab.setDisplayShowTitleEnabled(false)
        }
    }

    // Builds the presenter now that the ids are known, then wires the toolbar, the options menu,
    // the click listeners and the helper objects. Only construction happens here; onResume starts
    // them.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = FridgePresenter(
            this,
            requireContext(),
            fridgeId,
            cameraId,
            Dependencies.INSTANCE.getNewDevicesManager()
        )
        setUpToolbarWithHomeAsUp(true)
        setHasOptionsMenu(true)
        // The debug container is hidden unconditionally.
        requireView().findViewById<LinearLayout>(
            R.id.fc_fragment_fridge_preview_debug_container
        ).visibility = View.GONE
        // Tapping a plotted tag calls onProductItemClick, which opens that product's detail
        // fragment.
        requireView().findViewById<ProductTrackingImageView>(
            R.id.fc_fragment_fridge_product_tags_surface
        ).setOnProductClickListener(this)
        // The helpers are all keyed by cameraId and report back to this fragment. Their listening
        // is started in onResume and stopped in onPause.
        statusPopupDispatcher = StatusPopupDispatcher(cameraId, this)
        // The loader draws into the tag surface and the background image. It signals progress
        // through onStartLoadingNewImage and onNewFridgePreviewImageLoaded, which toggle the
        // photo-status popup.
        previewImageLoader = FridgePreviewImageLoader(
            Glide.with(requireActivity()),
            requireActivity(),
            cameraId,
            requireView().findViewById(R.id.fc_fragment_fridge_product_tags_surface),
            this,
            requireView().findViewById(R.id.fc_fragment_fridge_background_image)
        )
        fridgeOnlineObserver = FridgeOnlineObserver(this)
        // The last-image label formats a time and the rssi label formats signal strength. The
        // photo-status switcher keeps its default renderer.
        requireView().findViewById<DeviceStatusTextSwitcher>(
            R.id.fc_fragment_fridge_preview_last_image
        ).setValueRenderer(DeviceStatusTextSwitcher.lastImageTimeValueRenderer())
        requireView().findViewById<DeviceStatusTextSwitcher>(
            R.id.fc_fragment_fridge_preview_rssi
        ).setValueRenderer(DeviceStatusTextSwitcher.rssiValueRenderer())

        // When checked, any shopping or expiry child is removed before the inventory fragment is
        // added. When unchecked, the inventory fragment is removed. CompoundButton only notifies
        // on a real state change, so the isChecked = false inside removeInventory re-enters this
        // branch only when the toggle was still checked.
        requireView().findViewById<ToggleButton>(
            R.id.fc_fragment_fridge_preview_inventory
        ) .setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                goToInventoryFromShoppingOrExpiry()
            } else {
                removeInventory()
            }
        }

        // Before adding shopping, this clears whichever single child sits in the container. For
        // example, with expiry showing, removeExpiry restores the expiry tab styling and unchecks
        // its toggle, and then goToShopping adds a fresh shopping fragment.
        requireView().findViewById<ToggleButton>(
            R.id.fc_fragment_fridge_preview_shopping
        ).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if ((requireActivity().supportFragmentManager.findFragmentById(
                        R.id.fc_fragment_fridge_preview_coordinator_layout)
                            is FridgeInventoryFragment)){
                    removeInventory()
                } else if (requireActivity().supportFragmentManager.findFragmentById(
                        R.id.fc_fragment_fridge_preview_coordinator_layout
                    )
                    is FridgeExpiryFragment
                ) {
                    removeExpiry()
                }
                goToShopping()
            } else {
                removeShopping()
            }
        }
        // Mirrors the shopping toggle. A visible inventory or shopping child is removed first, so
        // at most one bar fragment stays in the container.
        requireView().findViewById<ToggleButton>(
            R.id.fc_fragment_fridge_expiry
        ).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if ((requireActivity().supportFragmentManager.findFragmentById(
                        R.id.fc_fragment_fridge_preview_coordinator_layout)
                            is FridgeInventoryFragment)){
                    removeInventory()
                } else if (requireActivity().supportFragmentManager.findFragmentById(
                        R.id.fc_fragment_fridge_preview_coordinator_layout
                    )
                    is FridgeShoppingFragment
                ) {
                    removeShopping()
                }
                goToExpiry()
            } else {
                removeExpiry()
            }
        }

        // The setup-not-completed panel has two actions: this one opens calibration, and the close
        // button hides the panel.
        requireView().findViewById<QRegularButton>(R.id.no_calibration_dialog_button).setOnClickListener {
            goToSetup()
        }

        requireView().findViewById<ImageButton>(R.id.no_calibration_dialog_remove).setOnClickListener {
            removeNoCalibrationPopup()
        }

        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val heightPixels = displayMetrics.heightPixels

    }

    // Stops everything onResume started, using the same attribute keys per switcher, so no status
    // updates arrive while paused. The presenter is paused first.
    override fun onPause() {
        super.onPause()
        presenter.onPause()
        fridgeCam.stopListening()
        requireView().findViewById<DeviceStatusTextSwitcher>(
            R.id.fc_fragment_fridge_preview_photo_status
        ).stopListening(cameraId, "photo_status")
        requireView().findViewById<DeviceStatusTextSwitcher>(
            R.id.fc_fragment_fridge_preview_rssi
        ).stopListening(cameraId, "rssi")
        requireView().findViewById<DeviceStatusTextSwitcher>(
            R.id.fc_fragment_fridge_preview_last_image
        ).stopListening(cameraId, "last_update")
        previewImageLoader.stopListening()
        statusPopupDispatcher.stopListening()
        fridgeOnlineObserver.stopListening(cameraId)
    }

    // The menu only appears because onViewCreated called setHasOptionsMenu(true).
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_camera_preview, menu)
    }

    // Up finishes the whole host activity, and Settings opens the settings activity. Both return
    // true to consume the event, and any other item falls through to the default handling.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                if (isAdded) {
                    finishActivity()
                }
                true
            }
            R.id.action_settings -> {
                goToSettings()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Resets the status popup so a stale message is not shown. It then starts every listener
    // before resuming the presenter, so the listeners are registered before sendCommand is issued.
    override fun onResume() {
        super.onResume()
        requireView().findViewById<DeviceStatusPopupView>(
            R.id.fc_fragment_fridge_preview_status_popup
        ).reset()
        fridgeCam.startListening()
        requireView().findViewById<DeviceStatusTextSwitcher>(
            R.id.fc_fragment_fridge_preview_photo_status
        ).startListening(cameraId, "photo_status")
        requireView().findViewById<DeviceStatusTextSwitcher>(
            R.id.fc_fragment_fridge_preview_rssi
        ).startListening(cameraId, "rssi")
        requireView().findViewById<DeviceStatusTextSwitcher>(
            R.id.fc_fragment_fridge_preview_last_image
        ).startListening(cameraId, "last_update")
        previewImageLoader.startListening()
        statusPopupDispatcher.startListening()
        fridgeOnlineObserver.startListening(cameraId)
        presenter.onResume()
        presenter.sendCommand()
    }

    // The preference key is per camera, for example "firstImage-abc" for camera "abc". The
    // open-door hint is hidden while that flag reads false.
    override fun showFirstText() {
        if (!SharedPreferences.getFirstImageCameraID(activity, "firstImage-$cameraId")) {
            requireView().findViewById<QRegularTextView>(
                R.id.fc_fragment_fridge_preview_open_textView
            ).visibility = View.GONE
        }
    }

    // Shows the retrieving-image message under the same per-camera flag and condition as
    // showFirstText.
    override fun showRetrievingImageMessage() {
        if (!SharedPreferences.getFirstImageCameraID(activity, "firstImage-$cameraId")) {
            requireView().findViewById<DeviceStatusPopupView>(
                R.id.fc_fragment_fridge_preview_photo_status_popup
            ).showRetrievingImageMessage()
        }
    }

    // Runs once a new image has loaded. It clears the photo-status popup, shows the tag surface
    // and the last-image label again, then asks the presenter for more pictures. The first call
    // after creation passes true and every later call passes false.
    private fun hidePhotoStatusPopup() {
        if (isFragmentStateValid) {
            requireView().findViewById<DeviceStatusPopupView>(
                R.id.fc_fragment_fridge_preview_photo_status_popup
            ).reset()
            if (requireView().findViewById<ProductTrackingImageView>(
                    R.id.fc_fragment_fridge_product_tags_surface) != null){
                requireView().findViewById<ProductTrackingImageView>(
                    R.id.fc_fragment_fridge_product_tags_surface).visibility = View.VISIBLE
            }
            requireView().findViewById<DeviceStatusTextSwitcher>(
                R.id.fc_fragment_fridge_preview_last_image
            ).visibility = View.VISIBLE
            presenter.checkMorePictures(firstTime)
            firstTime = false
        }
    }

    // Runs while a new image is loading. The last-image time is hidden so it is not shown next to
    // a photo that is still loading.
    private fun showPhotoStatusPopup() {
        if (isFragmentStateValid) {
            showFirstText()
            showRetrievingImageMessage()
            requireView().findViewById<DeviceStatusTextSwitcher>(
            R.id.fc_fragment_fridge_preview_last_image
            ).visibility = View.GONE
        }
    }

    // For a non-empty inventory it plots the tags at screen size and shows the positions toggle,
    // unchecked so the tags start visible. For an empty inventory it hides the toggle and detaches
    // its listener. isChecked is reset before this fragment is attached as the listener, so the
    // reset does not call onCheckedChanged.
    override fun showPlots() {
        if (inventory != null && !inventory.isEmpty()) {
            if (requireView().findViewById<ProductTrackingImageView>(
                    R.id.fc_fragment_fridge_product_tags_surface) != null
            ) {
                requireView().findViewById<ProductTrackingImageView>(
                    R.id.fc_fragment_fridge_product_tags_surface
                ).plotProducts(inventory, width, height)
                requireView().findViewById<ToggleButton>(
                    R.id.fc_fragment_fridge_preview_hide_show_item_positions
                ).visibility = View.VISIBLE
                requireView().findViewById<ToggleButton>(
                    R.id.fc_fragment_fridge_preview_hide_show_item_positions
                ).isChecked = false
                requireView().findViewById<ToggleButton>(
                    R.id.fc_fragment_fridge_preview_hide_show_item_positions
                ).setOnCheckedChangeListener(this)
            }
        } else if (requireView().findViewById<ToggleButton>(
                R.id.fc_fragment_fridge_preview_hide_show_item_positions)!= null) {
            // INVISIBLE keeps the toggle's layout space, so the bar does not shift when the
            // inventory becomes empty.
            requireView().findViewById<ToggleButton>(
                R.id.fc_fragment_fridge_preview_hide_show_item_positions
            ).visibility = View.INVISIBLE
            requireView().findViewById<ToggleButton>(
                R.id.fc_fragment_fridge_preview_hide_show_item_positions
            ).setOnCheckedChangeListener(null)
        }
    }

    // Ignores loads that finish after the fragment is detached, because hidePhotoStatusPopup
    // touches the view.
    override fun onNewFridgePreviewImageLoaded() {
        if (isAdded) {
            hidePhotoStatusPopup()
        }
    }

    override fun onStartLoadingNewImage() {
        showPhotoStatusPopup()
    }

    // Uses the full default-display metrics in pixels. For a 1080 by 2280 display it sets width
    // 1080 and height 2280.
    override fun getWidthHeight() {
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        height = displayMetrics.heightPixels
        width = displayMetrics.widthPixels
    }


    // Old tags are cleared before a new recognition request. The presenter then delivers fresh
    // results through updateInventory.
    override fun callCloudCV() {
        if (requireView().findViewById<ProductTrackingImageView>(
                R.id.fc_fragment_fridge_product_tags_surface
            ) != null) {
            requireView().findViewById<ProductTrackingImageView>(
                R.id.fc_fragment_fridge_product_tags_surface
            ).clearPlottedProducts()
        }
        presenter.callToCV()
    }

    // Replaces the stored list and clears the plotted tags before redrawing, so products missing
    // from the new list do not leave tags behind.
    override fun updateInventory(inventory: ArrayList<ProductInfo>) {
        this.inventory = inventory
        if (requireView().findViewById<ProductTrackingImageView>(
                R.id.fc_fragment_fridge_product_tags_surface
            ) != null) {
            requireView().findViewById<ProductTrackingImageView>(
                R.id.fc_fragment_fridge_product_tags_surface
            ).clearPlottedProducts()
        }
        showPlots()
    }

    // Looks up any existing wifi dialog by its class-name tag. A new dialog is shown only when
    // none is found, so repeated taps do not stack dialogs.
    override fun testWifi() {
        val ft = requireActivity().supportFragmentManager.beginTransaction()
        val prev =
            requireActivity().supportFragmentManager.findFragmentByTag(PoorWifiCustomDialog::class.java.name)
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        val fm =
            requireActivity().supportFragmentManager
        val dialog = PoorWifiCustomDialog.newInstance()
        if (prev == null) {
            dialog.show(fm, PoorWifiCustomDialog::class.java.name)
        }
    }


    // Shows the count of items not found, then stores "itemsNoHaveBeenFoundShow" as true whenever
    // the fragment is added. showBrightPopup reads that flag and skips its own dialog once it is
    // set.
    override fun showItemsHaveNotBeenFoundPopup(number: Int) {
        if (isAdded) {
            val ft = requireActivity().supportFragmentManager.beginTransaction()
            val prev: Fragment? =
                requireActivity().supportFragmentManager.findFragmentByTag(FridgeItemsHaveNotBeenFoundDialog::class.java.name)
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)
            val fm =
                requireActivity().supportFragmentManager
            val dialog = FridgeItemsHaveNotBeenFoundDialog.newInstance(number)
            if (dialog != null && !dialog.isVisible) {
                dialog.show(fm, PoorWifiCustomDialog::class.java.name)
            }
            SharedPreferences.setShowItemsHaveBeenFound(requireActivity(), "itemsNoHaveBeenFoundShow", true)
        }
    }

    // The setup-not-completed panel is toggled only through visibility. GONE also removes its
    // space from the layout.
    override fun showNoCalibrationPopup() {
        requireView().findViewById<ConstraintLayout>(R.id.setup_not_completed)
            .visibility = View.VISIBLE
    }

    override fun removeNoCalibrationPopup() {
        requireView().findViewById<ConstraintLayout>(R.id.setup_not_completed)
            .visibility = View.GONE
    }

    // Shown only while the items-not-found flag is still unset, so a brightness warning never
    // follows that popup.
    override fun showBrightPopup() {
        if (!SharedPreferences.isShowingItemsHaveBeenFound(activity, "itemsNoHaveBeenFoundShow")) {
            val ft = requireActivity().supportFragmentManager.beginTransaction()
            val prev: Fragment? =
                requireActivity().supportFragmentManager.findFragmentByTag(FridgeBrightDialog::class.java.name)
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)
            val fm = requireActivity().supportFragmentManager
            val dialog = FridgeBrightDialog.newInstance()
            if (dialog != null && !dialog.isVisible) {
                dialog.show(fm, FridgeBrightDialog::class.java.name)
            }
        }
    }

    // A plain one-button alert that only dismisses itself. The half-calibration popup uses it when
    // the camera is offline.
    override fun showOffLine() {
        val dialogBuilder = AlertDialog.Builder(requireActivity())
        dialogBuilder.setMessage(getString(R.string.fc_fridge_offLine))
            .setPositiveButton(getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }
        val alert = dialogBuilder.create()
        alert.show()
    }

    // Finishes the host activity, not just this fragment.
    public override fun finishActivity() {
        requireActivity().finish()
    }

    // Opens settings with a push-left enter and exit animation passed as the start options.
    override fun goToSettings() {
        val options = ActivityOptions.makeCustomAnimation(activity, R.anim.push_left_in, R.anim.push_left_out).toBundle()
        val intent = Intent(activity, FcSettingsActivity::class.java)
        requireActivity().startActivity(intent, options)
    }

    // Adds a fresh DetailFragment to the shared container and builds a DetailPresenter for it with
    // the product's guid. The presenter object is not stored here. The fragment reference is kept
    // so that removeDetail and the date-picker routing can reach it.
    override fun goToDetailProduct(item: ProductInfo) {
        fridgeDetailInventoryFragment = DetailFragment.newInstance()
        Utils.addFragmentToActivity(
            requireActivity().supportFragmentManager,
            fridgeDetailInventoryFragment,
            R.id.fc_fragment_fridge_preview_coordinator_layout
        )
        DetailPresenter(
            fridgeDetailInventoryFragment,
            fridgeId,
            cameraId,
            item.getGuid(),
            Dependencies.INSTANCE.getEventManager(),
            Dependencies.INSTANCE.getNewFarmingManager(),
            Dependencies.INSTANCE.getNewInventoryManager()
        )
    }

    // Removes the DetailFragment most recently added by goToDetailProduct.
    override fun removeDetail() {
        Utils.removeFragmentFromActivity(
            requireActivity().supportFragmentManager, fridgeDetailInventoryFragment
        )
    }

    override fun goToSetup() {
        val intent: Intent? = CalibrationActivity.getIntentFor(requireActivity())
        requireActivity().startActivity(intent)
    }

    // Stored under a per-camera key, for example "dontShowFiveItemPopup-abc" for camera "abc".
    override fun setDontShowFiveItemPopupPresenter(dontShow: Boolean) {
        SharedPreferences.setDontShowFiveItemPopup(activity,
            "dontShowFiveItemPopup-$cameraId", dontShow
        )
    }

    // The online and offline callbacks only swap the point and power icons, and both are skipped
    // when the fragment is not added.
    override fun online() {
        if (isAdded) {
            requireView().findViewById<ImageView>(R.id.fc_fragment_fridge_preview_point)
                .setBackgroundResource(R.drawable.fc_setup_green_point)
            requireView().findViewById<ImageView>(R.id.fc_fragment_fridge_preview_on)
                .setBackgroundResource(R.drawable.fc_setup_ic_on)
        }
    }

    override fun offline() {
        if (isAdded) {
            requireView().findViewById<ImageView>(R.id.fc_fragment_fridge_preview_point)
                .setBackgroundResource(R.drawable.fc_setup_red_point)
            requireView().findViewById<ImageView>(R.id.fc_fragment_fridge_preview_on)
                .setBackgroundResource(R.drawable.fc_setup_ic_off)
        }
    }

    override fun noCalibrationComplete() {
        if (isAdded) {
            Toast.makeText(context, "calibration needs completing", Toast.LENGTH_LONG).show()
        }
    }

    override fun calibrationComplete() {
        if (isAdded) {
            Toast.makeText(context, "calibration is complete", Toast.LENGTH_LONG).show()
        }
    }

    // Highlights the inventory tab and shows the bar background. It then adds a new inventory
    // fragment and builds its presenter. Every call creates a new instance and replaces the stored
    // reference.
    override fun goToInventory() {
        requireView().findViewById<NanumSquareRoundBTextView>(
            R.id.fc_fridge_inventory
        ).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fc_ic_menu_inventory_pressed, 0, 0)
        requireView().findViewById<NanumSquareRoundBTextView>(
            R.id.fc_fridge_inventory
        ).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dialog_title))
        requireView().findViewById<ConstraintLayout>(
            R.id.fc_fragment_fridge_buttons
        ).setBackgroundResource(R.drawable.background_bottom)
        fridgeInventoryFragment = FridgeInventoryFragment.newInstance(fridgeId, cameraId)
        Utils.addFragmentToActivity(
            requireActivity().supportFragmentManager,
            fridgeInventoryFragment,
            R.id.fc_fragment_fridge_preview_coordinator_layout
        )
        FridgeInventoryPresenter(
            fridgeInventoryFragment,
            fridgeId,
            cameraId,
            Dependencies.INSTANCE.getInventoryManager(),
            Dependencies.INSTANCE.getNewFarmingManager(),
            Dependencies.INSTANCE.getNewInventoryManager(),
            Dependencies.INSTANCE.getEventManager()
        )
    }

    // Removes the inventory fragment, unchecks its toggle and restores the tab to its idle colour
    // and icon. It also clears the bar background, which assumes no other bar fragment is still
    // showing.
    override fun removeInventory() {
        Utils.removeFragmentFromActivity(
            requireActivity().supportFragmentManager, fridgeInventoryFragment
        )
        requireView().findViewById<ToggleButton>(
            R.id.fc_fragment_fridge_preview_inventory).isChecked = false
        requireView().findViewById<NanumSquareRoundBTextView>(
            R.id.fc_fridge_inventory
        ).setTextColor(ContextCompat.getColor(requireActivity(), R.color.title_alpha))
        requireView().findViewById<NanumSquareRoundBTextView>(
            R.id.fc_fridge_inventory
        ).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fc_ic_menu_inventory, 0, 0)
        requireView().findViewById<ConstraintLayout>(
            R.id.fc_fragment_fridge_buttons
        ).setBackgroundResource(android.R.color.transparent)
    }

    // Same flow as goToInventory, for the shopping tab with a shopping fragment and its presenter.
    override fun goToShopping() {
        requireView().findViewById<NanumSquareRoundBTextView>(
            R.id.fc_fridge_shopping
        ).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fc_ic_menu_shopping_pressed, 0, 0)
        requireView().findViewById<NanumSquareRoundBTextView>(
            R.id.fc_fridge_shopping
        ).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dialog_title))
        requireView().findViewById<ConstraintLayout>(
            R.id.fc_fragment_fridge_buttons
        ).setBackgroundResource(R.drawable.background_bottom)
        fridgeShoppingFragment = FridgeShoppingFragment.newInstance(fridgeId, cameraId)
        Utils.addFragmentToActivity(
            requireActivity().supportFragmentManager,
            fridgeShoppingFragment,
            R.id.fc_fragment_fridge_preview_coordinator_layout
        )
        FridgeShoppingPresenter(
            fridgeShoppingFragment,
            fridgeId,
            cameraId,
            Dependencies.INSTANCE.getInventoryManager(),
            Dependencies.INSTANCE.getNewFarmingManager(),
            Dependencies.INSTANCE.getNewInventoryManager(),
            Dependencies.INSTANCE.getEventManager()
        )
    }

    // Undoes goToShopping: restores the tab styling, removes the fragment, unchecks the toggle and
    // clears the bar background.
    override fun removeShopping() {
        requireView().findViewById<NanumSquareRoundBTextView>(
            R.id.fc_fridge_shopping
        ).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fc_ic_menu_shopping, 0, 0)
        requireView().findViewById<NanumSquareRoundBTextView>(
            R.id.fc_fridge_shopping
        ).setTextColor(ContextCompat.getColor(requireActivity(), R.color.title_alpha))
        Utils.removeFragmentFromActivity(
            requireActivity().supportFragmentManager, fridgeShoppingFragment
        )
        requireView().findViewById<ToggleButton>(
            R.id.fc_fragment_fridge_preview_shopping
        ).isChecked = false

        requireView().findViewById<ConstraintLayout>(
            R.id.fc_fragment_fridge_buttons
        ).setBackgroundResource(android.R.color.transparent)
    }

    // Same flow for the best-before tab. The expiry presenter gets only the inventory manager.
    override fun goToExpiry() {
        requireView().findViewById<NanumSquareRoundBTextView>(
            R.id.fc_fridge_expiry
        ).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fc_ic_menu_bestbefore_pressed, 0, 0)
        requireView().findViewById<NanumSquareRoundBTextView>(
            R.id.fc_fridge_expiry
        ).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dialog_title))
        requireView().findViewById<ConstraintLayout>(
            R.id.fc_fragment_fridge_buttons
        ).setBackgroundResource(R.drawable.background_bottom)
        fridgeExpiryFragment = FridgeExpiryFragment.newInstance(fridgeId, cameraId)
        Utils.addFragmentToActivity(
            requireActivity().supportFragmentManager,
            fridgeExpiryFragment,
            R.id.fc_fragment_fridge_preview_coordinator_layout
        )
        FridgeExpiryPresenter(
            fridgeExpiryFragment,
            fridgeId,
            cameraId,
            Dependencies.INSTANCE.getInventoryManager()
        )
    }

    // Undoes goToExpiry in the same order as removeShopping.
    override fun removeExpiry() {
        requireView().findViewById<NanumSquareRoundBTextView>(
            R.id.fc_fridge_expiry
        ).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fc_ic_menu_bestbefore, 0, 0)
        requireView().findViewById<NanumSquareRoundBTextView>(
            R.id.fc_fridge_expiry
        ).setTextColor(ContextCompat.getColor(requireActivity(), R.color.title_alpha))
        Utils.removeFragmentFromActivity(
            requireActivity().supportFragmentManager, fridgeExpiryFragment
        )
        requireView().findViewById<ToggleButton>(
            R.id.fc_fragment_fridge_expiry
        ).isChecked = false
        requireView().findViewById<ConstraintLayout>(
            R.id.fc_fragment_fridge_buttons
        ).setBackgroundResource(android.R.color.transparent)
    }

    // The add-expiry-date fragment is added on top of whatever is in the shared container.
    // removeExpiryPopup removes this stored instance.
    override fun goToExpiryPopup() {
        addExpiryDateFragment = AddExpiryDateFragment.newInstance()
        Utils.addFragmentToActivity(
            requireActivity().supportFragmentManager,
            addExpiryDateFragment,
            R.id.fc_fragment_fridge_preview_coordinator_layout
        )
    }

    override fun removeExpiryPopup() {
        Utils.removeFragmentFromActivity(
            requireActivity().supportFragmentManager, addExpiryDateFragment
        )
    }

    // Clears at most one child, chosen by the container's current fragment, then adds inventory.
    // If the container holds a detail fragment instead, nothing is removed first.
    override fun goToInventoryFromShoppingOrExpiry() {
        if (requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is FridgeShoppingFragment
        ){
            removeShopping()
        } else if (requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is FridgeExpiryFragment
        ) {
            removeExpiry()
        }
        goToInventory()
    }

    // The barcode result callbacks share this routing: inventory when it is in the container,
    // otherwise the shopping fragment. The shopping fragment must therefore have been created if
    // inventory is not showing.
    override fun closeBarcode() {
        if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is FridgeInventoryFragment)
        ){
            fridgeInventoryFragment.closeBarcodeScanner()
        } else{
            fridgeShoppingFragment.closeBarcodeScanner()
        }
    }

    override fun scannedProductNotFound() {
        if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is FridgeInventoryFragment)
        ){
            fridgeInventoryFragment.scannedProductNotFound()
        } else{
            fridgeShoppingFragment.scannedProductNotFound()
        }
    }

    override fun scannedProductFound(tescoId: String, imageURL: String, description: String) {
        if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is FridgeInventoryFragment)
        ){
            fridgeInventoryFragment.scannedProductFound(tescoId, imageURL, description)
        } else{
            fridgeShoppingFragment.scannedProductFound(tescoId, imageURL, description)
        }
    }

    // Does nothing unless the fragment is visible, then routes by the container's fragment type.
    // For example, InventoryListDetailFragment in the container calls the inventory fragment's
    // list-detail handler, DetailsFragment calls the shopping detail handler, and any unmatched
    // type falls to the shopping fragment.
    override fun onContinueClicked(year: Int, month: Int, day: Int) {
        if (!isVisible) return else {
            if ((requireActivity().supportFragmentManager.findFragmentById(
                    R.id.fc_fragment_fridge_preview_coordinator_layout)
                        is FridgeInventoryFragment)
            ){
                fridgeInventoryFragment.onContinueClicked(year, month, day)
            } else if ((requireActivity().supportFragmentManager.findFragmentById(
                    R.id.fc_fragment_fridge_preview_coordinator_layout)
                        is DetailFragment)){
                fridgeDetailInventoryFragment.onContinueClicked(year, month, day)
            } else if ((requireActivity().supportFragmentManager.findFragmentById(
                    R.id.fc_fragment_fridge_preview_coordinator_layout)
                        is InventoryListDetailFragment)){
                fridgeInventoryFragment.onContinueClickedInventoryListDetail(year, month, day)
            } else if
                        (requireActivity().supportFragmentManager.findFragmentById(
                            R.id.fc_fragment_fridge_preview_coordinator_layout)
                                    is DetailsFragment)
            {
                fridgeShoppingFragment.onContinueClickedDetail(year, month, day)
            } else {
                fridgeShoppingFragment.onContinueClicked(year, month, day)
            }
        }
    }

    // Same routing as onContinueClicked, without its visibility check.
    override fun onSkipClicked() {

        if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is FridgeInventoryFragment)
        ){
            fridgeInventoryFragment.onSkipClicked()
        } else if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is DetailFragment)){
            fridgeDetailInventoryFragment.onSkipClicked()
        } else if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is InventoryListDetailFragment)){
            fridgeInventoryFragment.onSkipClickedInventoryListDetail()
        } else if (
            (requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is DetailsFragment)
        ){
            fridgeShoppingFragment.onSkipClickedDetail()
        } else {
            fridgeShoppingFragment.onSkipClicked()
        }
    }

    // Both overloads send the custom item to inventory when it is in the container and to shopping
    // otherwise.
    override fun myCustomItem(name: String, year: Int, month: Int, day: Int) {
        if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is FridgeInventoryFragment)
        ){
            fridgeInventoryFragment.myCustomItem(name, year, month, day)
        } else
            fridgeShoppingFragment.myCustomItem(name, year, month, day)
    }

    override fun myCustomItem(name: String) {
        if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is FridgeInventoryFragment)
        ){
            fridgeInventoryFragment.myCustomItem(name)
        } else
            fridgeShoppingFragment.myCustomItem(name)
    }

    // Each container state gets its own follow-up after adding to the shopping list. Inventory
    // clears its search, a product detail is closed, an inventory list detail is closed by the
    // inventory fragment, and anything else clears the shopping search.
    override fun confirmHasBeenAddedInShoppingList() {
        if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is FridgeInventoryFragment)
        ){
            fridgeInventoryFragment.cleanSearch()
        } else if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is DetailFragment)){
            removeDetail()
        } else if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is InventoryListDetailFragment)){
            fridgeInventoryFragment.removeDetail()
        } else
            fridgeShoppingFragment.cleanSearch()
    }

    override fun removeShoppingListDetail() {
        fridgeShoppingFragment.removeDetail()
    }

    override fun removeInventoryListDetail() {
        fridgeInventoryFragment.removeDetail()
    }

    // Only the positions toggle reaches this method, attached in showPlots. Checked hides the tag
    // positions and unchecked shows them.
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            requireView().findViewById<ProductTrackingImageView>(
                R.id.fc_fragment_fridge_product_tags_surface
            ).hideProductPositions()
        } else {
            requireView().findViewById<ProductTrackingImageView>(
                R.id.fc_fragment_fridge_product_tags_surface
            ).showProductPositions()
        }
    }

    override fun onProductItemClick(item: ProductInfo) {
        goToDetailProduct(item)
    }


    override fun fridgeOnLine() {
       onLine = true
    }

    override fun fridgeOffLine() {
        onLine = false
    }

    // True only while the fragment is added and cameraId is non-empty. The popup helpers check it
    // before touching the view.
    private val isFragmentStateValid: Boolean
        get() = isAdded && !TextUtils.isEmpty(cameraId)

    // The popup's click listener is replaced on every call, so only the latest message's action
    // runs. Tapping opens the wifi dialog and clears the popup.
    override fun showBadWifiMessage() {
        if (isFragmentStateValid) {
            requireView().findViewById<DeviceStatusPopupView>(
                R.id.fc_fragment_fridge_preview_status_popup
            ).showBadWifiMessage()
            requireView().findViewById<DeviceStatusPopupView>(
                R.id.fc_fragment_fridge_preview_status_popup
            ).setOnClickListener {
                testWifi()
                requireView().findViewById<DeviceStatusPopupView>(
                    R.id.fc_fragment_fridge_preview_status_popup
                ).reset()
            }
        }
    }

    // Tapping opens CalibrationActivity directly rather than through getIntentFor, then clears the
    // popup.
    override fun showRecalibrationMessage() {
        if (isFragmentStateValid) {
            requireView().findViewById<DeviceStatusPopupView>(
                R.id.fc_fragment_fridge_preview_status_popup
            ).showReCalibrateMessage()
            requireView().findViewById<DeviceStatusPopupView>(
            R.id.fc_fragment_fridge_preview_status_popup
            ).setOnClickListener {
                startActivity(Intent(requireActivity(), CalibrationActivity::class.java))
                requireView().findViewById<DeviceStatusPopupView>(
                    R.id.fc_fragment_fridge_preview_status_popup
                ).reset()
            }
        }
    }

    // On tap it checks the last online state. When online it opens half-calibration repositioning
    // and clears the popup, and when offline it shows the offline dialog and leaves the popup in
    // place.
    override fun showHalfCalibrationMessage() {
        if (isFragmentStateValid) {
            requireView().findViewById<DeviceStatusPopupView>(
                R.id.fc_fragment_fridge_preview_status_popup
            ).showRePositionMessage()
            requireView().findViewById<DeviceStatusPopupView>(
                R.id.fc_fragment_fridge_preview_status_popup
            ).setOnClickListener {
                if (onLine) {
                    startActivity(RepositionActivity.getIntentForCameraHalfCalibration(activity, fridgeCam))
                    requireView().findViewById<DeviceStatusPopupView>(
                        R.id.fc_fragment_fridge_preview_status_popup
                    ).reset()
                } else showOffLine()
            }
        }
    }

    // Tapping opens the camera settings and clears the popup.
    override fun showBatteryLowMessage() {
        if (isFragmentStateValid) {
            requireView().findViewById<DeviceStatusPopupView>(
                R.id.fc_fragment_fridge_preview_status_popup
            ).showBatteryLowMessage()
            requireView().findViewById<DeviceStatusPopupView>(
                R.id.fc_fragment_fridge_preview_status_popup
            ).setOnClickListener{
                startActivity(FridgeCameraSettingsActivity.getCameraSettingsIntent(activity))
                requireView().findViewById<DeviceStatusPopupView>(
                    R.id.fc_fragment_fridge_preview_status_popup
                ).reset()
            }
        }
    }

    override fun doorClosedTooQuickly() {

    }

    override fun factoryReset() {

    }

    override fun thirdImageCheck() {

    }

    // Clears the status popup only when isFragmentStateValid holds.
    override fun hideStatusPopup() {
        if (isFragmentStateValid) requireView().findViewById<DeviceStatusPopupView>(
            R.id.fc_fragment_fridge_preview_status_popup
        ).reset()
    }

    override fun checkYourInternet() {
        if (isAdded)Toast.makeText(activity, getString(R.string.check_your_internet), Toast.LENGTH_SHORT).show()
    }

    // Acts only while inventory is in the container, and is silently ignored otherwise. The same
    // holds for removeTrackingInProgress.
    fun removeItemFound() {
        if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is FridgeInventoryFragment)
        ){
            fridgeInventoryFragment.removeItemFound()
        }
    }

    fun removeTrackingInProgress() {
        if ((requireActivity().supportFragmentManager.findFragmentById(
                R.id.fc_fragment_fridge_preview_coordinator_layout)
                    is FridgeInventoryFragment)
        ){
            fridgeInventoryFragment.removeTrackingInProgress()
        }
    }

    // Always targets the shopping fragment, whatever the container shows.
    fun removeNoFound() {
        fridgeShoppingFragment.removeNotFoundFragment()
    }

    companion object {
        /**
         * The argument keys must match the ones onCreateView reads with `!!`, or view creation
         * throws.
         */
        fun newInstance(fridgeID: String, cameraID: String): FridgeFragment {
            val fridgeFragment = FridgeFragment()
            val args = Bundle()
            args.putString("extra_fridge_id", fridgeID)
            args.putString("extra_camera_id", cameraID)
            fridgeFragment.arguments = args
            return fridgeFragment
        }
    }
}
