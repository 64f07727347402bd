/*
 * Shows the user's networks as swipeable pages and the selected network's devices in a horizontal,
 * snapping carousel. NetworksPresenter is created in initUI and is resumed and paused with the
 * fragment. It reports back through getNetwork or emptyList for networks and through devicesLoaded
 * for devices. getNetwork rebuilds the pages, publishes the networks and the current network to
 * Controller, and fetches the page owner through NetworkOwnerFetcher, whose answer sets the owner
 * flag passed to the settings screen. The carousel holds one item per device plus a trailing
 * add-product item, and taps on the centred item open a device screen or the product-adding flow.
 */
package am.smarter.smarter3.ui.networks

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.INewUserManager
import am.smarter.smarter3.data.SharedPref
import am.smarter.smarter3.model.CloudDevice
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.model.Network
import am.smarter.smarter3.ui.MainActivity
import am.smarter.smarter3.ui.SmarterSupportActivity
import am.smarter.smarter3.ui.dashboard.DashboardActivity
import am.smarter.smarter3.ui.devices.product.AskPhoneNumberActivity
import am.smarter.smarter3.ui.devices.product.ProductListActivity
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity
import am.smarter.smarter3.ui.location.LocationDialog
import am.smarter.smarter3.ui.location.LocationPresenter
import am.smarter.smarter3.ui.networks.detail.NetworkDetailActivity
import am.smarter.smarter3.ui.networks.quicksettings.QuickSettingsActivity
import am.smarter.smarter3.ui.support.SmarterSupportListActivity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import kotlinx.android.synthetic.main.networks_fragment.*

class NetworksFragment : Fragment(), INewUserManager.ElectroluxUser, NetworkOwnerFetcher.Listener {

    // Page fragments rebuilt by buildFragments; the same list instance is handed to the pager
    // adapter on each update.
    private lateinit var fragments: ArrayList<Fragment>
    lateinit var pagerAdapter: NetworkFragmentPageAdapter
    // Leftmost page index reported during scrolling; getNetwork uses it to choose the ID for
    // checkSave, and buildFragments clamps it when the list shrinks.
    private var currentPosition = 0
    // Network ID to name, as delivered by the presenter; its key iteration order defines both the
    // page order and networksIDs.
    lateinit var networkWithKeyHashMap: HashMap<String, String>
    // Network names in the order the presenter delivered them, indexed by the same page position
    // as networksIDs.
    private lateinit var networks: ArrayList<String>
    private lateinit var networksIDs: ArrayList<String>
    lateinit var presenter: NetworksPresenter
    internal lateinit var prefs: SharedPref


    // True only when the fetched owner ID equals the current user's ID; sent as the "owner" extra
    // to NetworkDetailActivity.
    var owner = false
    private var positionSelected = 0
    // Written by the carousel scroll listener with the last completely visible item position.
    private var positionSelectedRecyclerView = 0

    // Set once the carousel cannot scroll further in either direction.
    private var itemIsStop = false
     // Must be assigned by devicesLoaded before any carousel tap or goToProductList reads it.
     internal lateinit var currentDevices: List<CloudDevice>

    // Built on first access in initUI. The click callback gets the tapped position and acts only
    // when it equals the first completely visible item, so taps on partly visible neighbours do
    // nothing. The visit callback is also handed to the adapter.
    private val itemAdapter by lazy {
        ProductAdapter(requireActivity(), onClick@{
            val itemPosition = (product_recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            if (itemPosition == it) {
                // Positions below currentDevices.size are devices and position size is the
                // trailing add item; with 2 devices, a tap at 2 opens the add flow, and anything
                // higher reinitialises the screen.
                if (it >= currentDevices.size) {
                    if (it == currentDevices.size) {
                        prefs.lastUsedDeviceId = ""
                        goToProductList()

                    } else {
                        initUI()
                    }
                    return@onClick
                }
                // The chosen device is stored on the controller's current network before the next
                // screen is started.
                Controller.INSTANCE.currentNetwork.currentDevice = currentDevices[it]
                // Both fridge-camera types open FridgeActivity; every other type opens
                // DashboardActivity.
                val intent = when (currentDevices[it].type) {
                    DeviceType.FRIDGE_CAMERA, DeviceType.FRIDGE_CAMERA_ELECTROLUX -> Intent(activity, FridgeActivity::class.java)
                    else -> Intent(activity, DashboardActivity::class.java)
                }
                // Remembered so the next refresh scrolls the carousel back to this device.
                prefs.lastUsedDeviceId = currentDevices[it].id
                startActivity(intent)
            }
        }, 200, { visit() })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.networks_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before initUI because the click handler and refresh both read it.
        prefs = SharedPref(requireContext())

        initUI()
    }

    // Error callback from the owner fetch; nothing is done with it.
    override fun error() {

    }


    // Rebuilds the whole screen and is also called again from carousel tap paths. Each call resets
    // the lists, creates a new pager adapter with its own page listener, and replaces the
    // presenter.
    internal fun initUI() {
        setUpToolbarWithHomeAsUp()
        setHasOptionsMenu(true)
        product_recyclerView.adapter = itemAdapter
        product_recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Starts with no pages; the real pages arrive through pagerAdapter.update in getNetwork.
        createPager(ArrayList())
        fragments = ArrayList()
        networksIDs = ArrayList()
        networkWithKeyHashMap = HashMap()
        // The presenter receives this view, the user and device managers, and the dynamic-link
        // string from resources.
        presenter = NetworksPresenter(this, Dependencies.INSTANCE.newUserManager, Dependencies.INSTANCE.devicesManager, requireActivity().resources.getString(R.string.dynamic_link))



        // The user manager decides which support screen opens by answering through one of the two
        // INewUserManager callbacks below.
        network_support.setOnClickListener {
            Dependencies.INSTANCE.newUserManager.getElectroluxUser(this)
        }

        // The preference defaults to true when absent; showTutorial immediately writes false, so
        // the overlay appears only once.
        if (requireActivity().getSharedPreferences("showTutorialNetwork", Context.MODE_PRIVATE).getBoolean("showTutorialNetwork", true))

            showTutorial()

        // Both buttons only hide the overlay, because the flag was already cleared when it was
        // shown.
        network_got_it.setOnClickListener {
            hideTutorial()
        }

        network_not_again.setOnClickListener {
            hideTutorial()
        }

    }

    // Opens a fixed web address with ACTION_VIEW; the adapter receives this as a callback.
    internal fun visit() {
        val uri = Uri.parse("http://www.appliance-vendor.example")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    // The progress bar stays visible until the presenter answers through getNetwork or emptyList.
    override fun onResume() {
        super.onResume()
        showProgress(true)
        view_center.visibility = View.GONE
        presenter.resume()
    }

    // Paired with presenter.resume in onResume.
    override fun onPause() {
        super.onPause()
        presenter.pause()

    }

    // The adapter is attached to the activity's fragment manager and starts with no fragments and
    // the given names.
    private fun createPager(networkList: List<String>) {
        pagerAdapter = NetworkFragmentPageAdapter(requireActivity(), requireActivity().supportFragmentManager, ArrayList(), ArrayList(networkList))
        network_pager.adapter = pagerAdapter


        network_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Called on every scroll frame, so currentPosition follows the leftmost visible page
            // even before a selection settles.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                currentPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
            // Publishes the network at this position to Controller using networksIDs and networks,
            // then refreshes the owner flag. That flag keeps its old value until the fetch
            // answers.
            override fun onPageSelected(position: Int) {
                Log.d("onPageSelected", position.toString() + "")
                Controller.INSTANCE.setCurrentNetwork(Network(networksIDs[position], networks[position]))
                network_indicator_view.setCurrentPage(position, true)
                positionSelected = position
                NetworkOwnerFetcher().getOwner(networksIDs[positionSelected], this@NetworksFragment)
                presenter.checkSave(networksIDs[position])
            }
        })

        // The host activity must be MainActivity, since the cast is unchecked.
        network_add_new_network.setOnClickListener {
            (requireActivity() as MainActivity).addNewNetWork()
        }

        network_settings.setOnClickListener {
            startSettings()
        }
    }


    // Rebuilds IDs and page fragments in map key order, then clamps positions. Example:
    // positionSelected 3 with 2 networks becomes 1, and currentPosition 5 then becomes 1. With no
    // networks, positionSelected is 0, which equals the size 0, so the owner fetch is skipped.
    private fun buildFragments(): ArrayList<Fragment> {
        fragments.clear()
        networksIDs.clear()
        for (key in networkWithKeyHashMap.keys) {
            Log.i(NetworksFragment::class.java.name, "networkWithKeyHashMap:" + networkWithKeyHashMap[key])
            networksIDs.add(key)
            fragments.add(NetworkPageFragment.newInstance(key, networkWithKeyHashMap[key] ?: ""))
        }
        if (positionSelected >= networksIDs.size)
            positionSelected = maxOf(networksIDs.size - 1, 0)
        if (currentPosition >= networksIDs.size)
            currentPosition = positionSelected
        if (positionSelected != networksIDs.size)
            NetworkOwnerFetcher().getOwner(networksIDs[positionSelected], this)
        return fragments
    }

     // Presenter callback for an account with no networks; the host activity moves to the
     // new-network screen.
     fun emptyList() {
        showProgress(false)
         (activity as MainActivity).goToNewNetwork()
    }

     // Order matters here: the names and the map must be assigned before saveNetworks and
     // buildFragments read them, and buildFragments must refill networksIDs before it is indexed
     // below.
     fun getNetwork(networkList: ArrayList<String>, networkListWithKey: HashMap<String, String>) {
        networks = networkList
        showProgress(false)
        networkWithKeyHashMap = networkListWithKey
        saveNetworks()
        pagerAdapter.update(networks, buildFragments())
        network_indicator_view.setPageCount(networkList.size)
         // Combines the ID taken from map order with the name at the same index of the delivered
         // list.
         Controller.INSTANCE.setCurrentNetwork(Network(networksIDs[positionSelected], networks[positionSelected]))
        initProductList()
        presenter.checkSave(networksIDs[currentPosition])

    }

    // Attaches the snap helper only if no fling listener is set, because attachToRecyclerView
    // throws IllegalStateException when one already exists.
    private fun initProductList() {
        product_recyclerView.visibility = View.VISIBLE
        val snapHelper = LinearSnapHelper()
        if (view!!.findViewById<RecyclerView>(R.id.product_recyclerView).onFlingListener == null) {
            snapHelper.attachToRecyclerView(view!!.findViewById(R.id.product_recyclerView))
        }
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager: LinearLayoutManager = LinearLayoutManager::class.java.cast(recyclerView.layoutManager)!!
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItem = layoutManager.findFirstVisibleItemPosition()
                positionSelectedRecyclerView = layoutManager.findLastCompletelyVisibleItemPosition()

                // The empty title shows only when the first visible item is the last one. With 3
                // items, 1 child and first visible 2, 1+2 ≥ 3 and 2 == 2 show it; with first
                // visible 1 and 2 children it stays hidden.
                if ((visibleItemCount + pastVisibleItem) >= totalItemCount && pastVisibleItem >= 0) {
                    if (pastVisibleItem == totalItemCount - 1) {
                        product_empty_title.visibility = View.VISIBLE
                    } else {
                        product_empty_title.visibility = View.GONE
                    }
                } else {
                    product_empty_title.visibility = View.GONE
                }


                // The centre marker shows while scrolling and hides at either end of the list or
                // when scrolling goes idle.
                view_center.visibility = View.VISIBLE
                if (!recyclerView.canScrollHorizontally(1)) {
                    view_center.visibility = View.GONE
                    itemIsStop = true

                }
                if (!recyclerView.canScrollHorizontally(-1)) {
                    view_center.visibility = View.GONE
                    itemIsStop = true

                }

            }


            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    view_center.visibility = View.GONE
                }
            }

        }

        product_recyclerView.addOnScrollListener(scrollListener)

        // Shown while the "location" preference is true, which is also its default. A
        // LocationPresenter is built for the dialog with the user manager and is not kept here.
        if (requireActivity().getSharedPreferences("location", Context.MODE_PRIVATE).getBoolean("location", true)) {

            val locationDialog = LocationDialog.newInstance()
            locationDialog.show(childFragmentManager, "")
            LocationPresenter(locationDialog, Dependencies.INSTANCE.userManager)
        }

    }


    // Returns when the fragment is not added, so a late presenter callback does not touch views.
    private fun showProgress(show: Boolean) {
        if (!isAdded)
            return
        if (show) network_progressBar.visibility = View.VISIBLE else network_progressBar.visibility = View.GONE
    }

    // The navigation icon opens QuickSettingsActivity only when the carousel has items; after any
    // refresh it holds at least the add item.
    private fun setUpToolbarWithHomeAsUp() {
        if (!isAdded)
            return

        (requireActivity() as AppCompatActivity).setSupportActionBar(network_toolbar)
        network_toolbar.setNavigationOnClickListener {
            if (itemAdapter.items.isNotEmpty()) {
                startActivity(Intent(requireActivity(), QuickSettingsActivity::class.java))
            }
        }
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle("")
    }

    private fun startSettings() {
        val intent = Intent(requireActivity(), NetworkDetailActivity::class.java)
        intent.putExtra("owner", owner)
        startActivity(intent)
    }


    override fun electroluxUser() {
        startActivity(Intent(activity, SmarterSupportListActivity::class.java))
    }

    override fun noElectroluxUser() {
        startActivity(Intent(activity, SmarterSupportActivity::class.java))
    }


    // A null owner ID gives false unless the current user ID is also null.
    override fun onNetworkOwnerLoaded(ownerUserId: String?) {
        this.owner = ownerUserId == Dependencies.INSTANCE.userManager.currentUserID
    }

    // Publishes the map as Network objects to Controller, in key iteration order.
    private fun saveNetworks() {
        val list = ArrayList<Network>()
        for (key in networkWithKeyHashMap.keys) {
            list.add(Network(key, networkWithKeyHashMap[key]))
        }
        Controller.INSTANCE.setNetworks(list)
    }


    // Same toggle as showProgress but without the isAdded guard.
    private fun showLoading(show: Boolean) {
        if (show) network_progressBar.visibility = View.VISIBLE else network_progressBar.visibility = View.GONE
    }


    // Presenter callback; ignored once detached. Otherwise it stores the devices for the click
    // handler and redraws the carousel.
    fun devicesLoaded(devices: List<CloudDevice>) {
        Log.d("NetworksFragment", devices.size.toString())
        if (!isAdded) {
            return
        }
        currentDevices = devices
        refresh(devices)
    }

    private fun refresh(devices: List<CloudDevice>) {


        // Pads both ends so the first and last items can be centred. For example, with a 1080 px
        // screen, getMetrics() is 540; the list is as wide as the screen (it may not be laid out
        // yet), so padding is 540 - 270 = 270 on each side.
        val padding = resources.displayMetrics.widthPixels / 2 - getMetrics() / 2
        view!!.findViewById<RecyclerView>(R.id.product_recyclerView).setPadding(padding, 0, padding, 0)


        // Stays 0, the first item, when no item matches the last-used device ID.
        var index = 0

        if (devices.isNotEmpty()) {
            // Devices followed by the add item, so position devices.size is the add item, matching
            // the click handler's rule.
            val list = getLargeListOfItems(devices)
            itemAdapter.setItems(list, getMetrics())
            val lastUsedDeviceId = prefs.lastUsedDeviceId
            // The first matching item wins.
            for ((idx, item) in list.withIndex()) {
                if (item.id == lastUsedDeviceId) {
                    index = idx
                    break
                }
            }

            view!!.findViewById<RecyclerView>(R.id.product_recyclerView).scrollToPosition(index)
        } else {
            // With no devices the add item is alone at position 0, which equals
            // currentDevices.size, so tapping it goes to goToProductList.
            val list = ArrayList<Item>()
            list.add(Item("", "", resources.getString(R.string.product_add_product), R.drawable.ic_network_add_product))
            itemAdapter.setItems(list, getMetrics())
        }
        // Each side view is half of getMetrics, a quarter of the screen width: 270 px on a 1080 px
        // display.
        if (view!!.findViewById<View>(R.id.view_left) != null) {
            val layoutParams: ViewGroup.LayoutParams =
                    view!!.findViewById<View>(R.id.view_left).layoutParams
            layoutParams.width = getMetrics() / 2
            view!!.findViewById<View>(R.id.view_left).layoutParams = layoutParams
            if (view!!.findViewById<View>(R.id.view_right) != null) {
                val layoutParams1: ViewGroup.LayoutParams =
                        view!!.findViewById<View>(R.id.view_right).layoutParams
                layoutParams1.width = getMetrics() / 2
                view!!.findViewById<View>(R.id.view_right).layoutParams = layoutParams1
            }
        }
    }

    // Returns half the display width in pixels, used for item sizing, list padding and side-view
    // widths.
    @Suppress("DEPRECATION")
    private fun getMetrics(): Int {
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        val width = metrics.widthPixels
        return width / 2
    }

    // Maps each device to an Item with its ID, name, label and image, in the given order, and
    // appends the add-product item last.
    private fun getLargeListOfItems(devices: List<CloudDevice>): List<Item> {
        val list = ArrayList<Item>()
        for (device in devices) {
            list.add(Item(device.id,
                    device.name
                    , resources.getString(getTitleButtonFromDevice(device)),
                    getDrawableFromDevice(device)))
        }
        list.add(Item("", "", resources.getString(R.string.product_add_product), R.drawable.ic_network_add_product))
        return list
    }


    // Camera, kettle and coffee types get the quick-empty label; every other type gets the
    // add-product label.
    private fun getTitleButtonFromDevice(device: CloudDevice): Int {
        return when (device.type) {
            DeviceType.FRIDGE_CAMERA, DeviceType.FRIDGE_CAMERA_ELECTROLUX,
            DeviceType.KETTLE, DeviceType.KETTLE_CLOUD, DeviceType.KETTLE_CLOUD_GOLD,
            DeviceType.COFFEE, DeviceType.COFFEE_CLOUD

            -> R.string.product_quick_empty
            else -> R.string.network_details_add_product
        }
    }

    // Kettle and coffee types get their own images; every other type, fridge cameras included,
    // gets the camera image.
    private fun getDrawableFromDevice(device: CloudDevice): Int {
        return when (device.type) {
            DeviceType.KETTLE, DeviceType.KETTLE_CLOUD, DeviceType.KETTLE_CLOUD_GOLD -> R.drawable.img_network_kettle
            DeviceType.COFFEE, DeviceType.COFFEE_CLOUD -> R.drawable.img_network_coffee
            else -> R.drawable.img_network_cam
        }
    }

    // Clears the flag first, then underlines the "not again" button. The bold spans cover the
    // first 17 and 13 characters, so those strings must be at least that long or setSpan throws.
    private fun showTutorial() {
        requireActivity().getSharedPreferences("showTutorialNetwork", Context.MODE_PRIVATE).edit().putBoolean("showTutorialNetwork", false).apply() // show one time

        network_not_again.paintFlags = network_not_again.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        val edit_and_add = SpannableString(resources.getString(R.string.network_Edit))
        edit_and_add.setSpan(StyleSpan(Typeface.BOLD), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        network_edit_and_add.text = edit_and_add

        val add_a_product = SpannableString(resources.getString(R.string.network_add_a_product))
        add_a_product.setSpan(StyleSpan(Typeface.BOLD), 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        network_add_a_product.text = add_a_product



        // hideTutorial hides exactly these sixteen overlay views.
        network_indicator_view_tutorial.visibility = View.VISIBLE
        network_title_tutorial.visibility = View.VISIBLE
        network_first_background.visibility = View.VISIBLE
        network_add_new_network_tutorial.visibility = View.VISIBLE
        network_settings_tutorial.visibility = View.VISIBLE
        network_second_background.visibility = View.VISIBLE
        network_edit_and_add.visibility = View.VISIBLE
        network_add_a_product_tutorial.visibility = View.VISIBLE
        network_arrow_edit.visibility = View.VISIBLE
        network_arrow_create_new.visibility = View.VISIBLE
        network_create.visibility = View.VISIBLE
        network_swipe.visibility = View.VISIBLE
        network_arrow_product.visibility = View.VISIBLE
        network_add_a_product.visibility = View.VISIBLE
        network_not_again.visibility = View.VISIBLE
        network_got_it.visibility = View.VISIBLE


    }

    private fun hideTutorial() {
        network_indicator_view_tutorial.visibility = View.GONE
        network_title_tutorial.visibility = View.GONE
        network_first_background.visibility = View.GONE
        network_add_new_network_tutorial.visibility = View.GONE
        network_settings_tutorial.visibility = View.GONE
        network_second_background.visibility = View.GONE
        network_edit_and_add.visibility = View.GONE
        network_add_a_product_tutorial.visibility = View.GONE
        network_arrow_edit.visibility = View.GONE
        network_arrow_create_new.visibility = View.GONE
        network_create.visibility = View.GONE
        network_swipe.visibility = View.GONE
        network_arrow_product.visibility = View.GONE
        network_add_a_product.visibility = View.GONE
        network_not_again.visibility = View.GONE
        network_got_it.visibility = View.GONE

    }


    // Continues only when the adapter holds exactly one item more than currentDevices, meaning it
    // was built from the current devices; with 2 devices that is 3 items. Otherwise the screen is
    // rebuilt.
    internal fun goToProductList() {
        if (itemAdapter.items.size == currentDevices.size + 1) {
            checkVIPNumber()
        } else
            initUI()
    }

    // The "telephone_number" flag defaults to false; when it is true the product list opens
    // directly, otherwise the phone-number screen opens first.
    private fun checkVIPNumber() {
        val telephoneNumber = requireActivity().getSharedPreferences("telephone_number", Context.MODE_PRIVATE)!!.getBoolean("telephone_number", false)

        if (telephoneNumber)
            startActivity(Intent(requireActivity(), ProductListActivity::class.java))
        else
            startActivity(Intent(requireActivity(), AskPhoneNumberActivity::class.java))
    }


    companion object {
        /**
         * Takes no arguments; the fragment loads its data through the presenter once resumed.
         */
        fun newInstance(): NetworksFragment {
            return NetworksFragment()
        }
    }
}
