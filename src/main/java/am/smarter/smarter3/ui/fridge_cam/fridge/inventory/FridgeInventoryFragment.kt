/*
 * Shows one fridge camera's inventory list and a product search box, acting as the view half of
 * FridgeInventoryContract and forwarding user actions to the presenter. Each keystroke in the
 * search box goes to presenter.oldFetch, and results return through showSuccessful or
 * emptySearchResult. Picking a result or scanning a barcode both end in presenter.checkBarcode.
 * Helper screens (scanner, custom expiry, item detail, tracking, found) are added as fragments
 * into activity containers and kept in lateinit fields, so each remove call must come after its
 * matching add. The presenter must be assigned before onResume, and the host should implement
 * RemoveFridgeInventory.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.inventory

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.model.fridge_cam.SharedPreferences
import am.smarter.smarter3.ui.fridge_cam.addproduct.AddExpiryDateCustomFragment
import am.smarter.smarter3.ui.fridge_cam.addproduct.AddNewShoppingItemDialog
import am.smarter.smarter3.ui.fridge_cam.addproduct.SearchProductItem
import am.smarter.smarter3.ui.fridge_cam.addproduct.SearchProductItemsAdapter
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanFragment
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanPresenter
import am.smarter.smarter3.ui.fridge_cam.addproductscan.BarcodeDuplicateDialog
import am.smarter.smarter3.ui.fridge_cam.annotate.AnnotateActivity
import am.smarter.smarter3.ui.fridge_cam.farminghelp.FarmingHelpActivity
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail.DetailPresenter
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail.InventoryListDetailFragment
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryAdapter
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryExpiredNotification
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem
import am.smarter.smarter3.util.NanumSquareRoundRButton
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularEditText
import am.smarter.smarter3.util.QRegularTextView
import am.smarter.smarter3.util.Utils

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The fragment is its own TextWatcher for the search box and its own listener for both the
 * search-result adapter and the inventory adapter.
 */
class FridgeInventoryFragment : Fragment(), TextWatcher,
    FridgeInventoryContract.View, SearchProductItemsAdapter.Listener, InventoryAdapter.InventoryItemsListener {

    /**
     * Assigned from outside the fragment; onResume and onPause read it, so it must be set before
     * the fragment resumes or access throws.
     */
    override lateinit var presenter: FridgeInventoryContract.Presenter

    /**
     * Assigned only in asMyItem; closeAsMyItem and both myCustomItem overloads expect it to exist.
     */
    private lateinit var addExpiryDateCustomFragment: AddExpiryDateCustomFragment
    /**
     * Assigned only in onInventoryItemClick; removeDetail and the two InventoryListDetail
     * forwarders need that click to have happened first.
     */
    private lateinit var inventoryListDetailFragment: InventoryListDetailFragment
    /**
     * Set only when the host context implements RemoveFridgeInventory; otherwise the back button
     * throws on access.
     */
    lateinit var removedListener: RemoveFridgeInventory
    /**
     * Read from the arguments in onCreateView, then used in preference keys, launch intents and
     * the detail presenter.
     */
    lateinit var fridgeId: String
    lateinit var cameraId: String
    /**
     * Size of the last list given to updateData; cleanSearch uses it to choose between the empty
     * state and the inventory list, so before any update it counts as empty.
     */
    var inventoryItems = 0
    lateinit var trackingInProgressFragment: TrackingInProgressFragment
    lateinit var inventoryAdapter: InventoryAdapter
    lateinit var addProductScanFragment: AddProductScanFragment
    lateinit var itemHasBeenFoundFragment: ItemHasBeenFoundFragment

    /**
     * Callback the host implements to close this screen when back is pressed.
     */
    interface RemoveFridgeInventory {
        fun removeFridgeInventory()
    }

    companion object {
        /**
         * The argument keys written here must match the ones onCreateView reads back.
         */
        fun newInstance(fridgeID: String, cameraID: String): FridgeInventoryFragment {
            val args = Bundle()
            val fridgeInventoryFragment = FridgeInventoryFragment()
            args.putString("extra_fridge_id", fridgeID)
            args.putString("extra_camera_id", cameraID)
            fridgeInventoryFragment.arguments = args
            return fridgeInventoryFragment
        }
    }
    /**
     * Created in onViewCreated with an empty list and filled later by showSuccessful.
     */
    lateinit var adapter: SearchProductItemsAdapter
    //region LifeCycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view =  inflater.inflate(R.layout.fc_fridge_inventory, container, false)
        val extras = arguments
        // If arguments are missing the ids stay unset, and later reads throw; a missing key throws
        // at the !! instead.
        extras?.let {
            fridgeId = it.getString("extra_fridge_id")!!
            cameraId = it.getString("extra_camera_id")!!
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            removedListener.removeFridgeInventory()
        }

        requireView().findViewById<ImageView>(R.id.add_scan_barcode).setOnClickListener {
            scanBarcode()
            Utils.closeKeyboard(view, activity)
        }

        // The empty name is not used, because asMyItem takes the name from the search box text.
        requireView().findViewById<NanumSquareRoundRButton>(R.id.add_as_my_item_button).setOnClickListener {
            asMyItem("")
        }

        // After this, every edit of the search box calls onTextChanged.
        requireView().findViewById<QRegularEditText>(R.id.add_search_editText).addTextChangedListener(this)
        requireView().findViewById<RecyclerView>(R.id.add_recyclerView).layoutManager = LinearLayoutManager(activity)
        adapter = SearchProductItemsAdapter(ArrayList(), this)
        requireView().findViewById<RecyclerView>(R.id.add_recyclerView).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.inventory_recyclerView).layoutManager = LinearLayoutManager(activity)
        // The cast throws if the host activity is not an AppCompatActivity.
        inventoryAdapter = InventoryAdapter(ArrayList(), this, activity as AppCompatActivity)
        requireView().findViewById<RecyclerView>(R.id.inventory_recyclerView).adapter = inventoryAdapter
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RemoveFridgeInventory) {
            removedListener = context
        }
    }
    //endregion

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * True hides the search-result list and false hides the progress bar; each branch changes only
     * one view.
     */
    override fun loadingList(visibility: Boolean) {
        if (visibility) {
            requireView().findViewById<RecyclerView>(R.id.add_recyclerView).visibility = View.GONE
        } else {
            requireView().findViewById<ProgressBar>(R.id.add_loading).visibility = View.GONE
        }
    }

    //region Old
    override fun showSuccessful(searchList: List<SearchProductItem>) {
        // Shows the add-as-my-item button, reveals the result list, loads the results into the
        // adapter, then hides the progress bar.
        showAddAsMyItem()
        requireView().findViewById<RecyclerView>(R.id.add_recyclerView).visibility = View.VISIBLE
        adapter.updateData(searchList)
        loadingList(false)
    }

    /**
     * With no matches, the add-as-my-item button and the empty-state views are shown, and the
     * inventory list is hidden.
     */
    override fun emptySearchResult() {
        showAddAsMyItem()
        showEmptyList()
        requireView().findViewById<RecyclerView>(R.id.inventory_recyclerView).visibility = View.GONE
    }

    override fun showAddAsMyItem() {
        if (requireView().findViewById<NanumSquareRoundRButton>(R.id.add_as_my_item_button) != null) {
            requireView().findViewById<NanumSquareRoundRButton>(R.id.add_as_my_item_button).visibility = View.VISIBLE
        }
        loadingList(false)
    }

    override fun showEmptyList() {
        requireView().findViewById<ImageView>(R.id.inventory_empty_view_imageView).visibility = View.VISIBLE
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.inventory_empty_view_textView).visibility = View.VISIBLE
        requireView().findViewById<QRegularTextView>(R.id.inventory_empty_view_title_textView).visibility = View.VISIBLE
    }

    override fun showError() {
        loadingList(false)
    }

    /**
     * The scanner is added into fridge_inventory_container, and its presenter is constructed after
     * the add; this method keeps no reference to that presenter.
     */
    override fun scanBarcode() {
        addProductScanFragment = AddProductScanFragment()
        Utils.addFragmentToActivity(requireActivity().supportFragmentManager, addProductScanFragment, R.id.fridge_inventory_container)
        AddProductScanPresenter(addProductScanFragment)
    }

    /**
     * Removes the fragment stored by scanBarcode, so a scan must have been started first.
     */
    override fun closeBarcodeScanner() {
        Utils.removeFragmentFromActivity(requireActivity().supportFragmentManager, addProductScanFragment)
    }

    /**
     * The scanner is closed before the barcode check, which then follows the same presenter path
     * as a tap on a search result.
     */
    override fun scannedProductFound(tescoId: String, imageURL: String, description: String) {
        closeBarcodeScanner()
        presenter.checkBarcode(tescoId, imageURL, description)
    }

    override fun showAlreadyBeenAdded() {
        val barcodeDuplicateDialog = BarcodeDuplicateDialog.newInstance()
        barcodeDuplicateDialog.show(requireActivity().supportFragmentManager, "BarcodeDuplicateDialog")
    }

    /**
     * productInfo is not read here; the search state is cleared, and the expiry popup opens only
     * when the host is a FridgeActivity.
     */
    override fun showExpiryPopup(productInfo: ProductInfo) {
        Utils.hideSoftKeyboard(requireActivity())
        removeSearch()
        if (requireActivity() is FridgeActivity)
            (requireActivity() as FridgeActivity).goToExpiryPopup()
    }

    /**
     * The preference flag under "start-" plus the camera id picks the screen; for camera id c1 the
     * key is "start-c1". True opens FarmingHelpActivity, false opens AnnotateActivity with the
     * extra "new" set to true.
     */
    override fun goToAnnotation(name: String, guid: String) {
        if (SharedPreferences.getStartCameraIDInventory(activity, "start-$cameraId")) {
            val intent = Intent(activity, FarmingHelpActivity::class.java)
            intent.putExtra("extra_fridge_id", fridgeId)
            intent.putExtra("extra_camera_id", cameraId)
            intent.putExtra("extra_title", name)
            intent.putExtra("extra_guid", guid)
            requireActivity().startActivity(intent)
        }else {
            val intent = Intent(activity, AnnotateActivity::class.java)
            intent.putExtra("extra_fridge_id", fridgeId)
            intent.putExtra("extra_camera_id", cameraId)
            intent.putExtra("extra_title", name)
            intent.putExtra("extra_guid", guid)
            intent.putExtra("new", true)
            requireActivity().startActivity(intent)
        }
    }

    override fun scannedProductNotFound() {
        closeBarcodeScanner()
    }

    override fun asMyItem(name: String) {
        Utils.hideSoftKeyboard(requireActivity())
        // The name passed to the custom-expiry screen is the current search text.
        addExpiryDateCustomFragment = AddExpiryDateCustomFragment.newInstance(requireView().findViewById<QRegularEditText>(R.id.add_search_editText).text.toString())
        Utils.addFragmentToActivity(requireActivity().supportFragmentManager, addExpiryDateCustomFragment, R.id.fridge_inventory_main_container)
    }

    override fun closeAsMyItem() {
        Utils.removeFragmentFromActivity(requireActivity().supportFragmentManager,addExpiryDateCustomFragment)
    }

    /**
     * Passes the dated custom item to the presenter first, then clears the search, hides the
     * keyboard and removes the custom-expiry screen.
     */
    override fun myCustomItem(name: String, year: Int, month: Int, day: Int) {
        presenter.setExpiryDateFromCustomItem(name, year, month, day)
        removeSearch()
        Utils.hideSoftKeyboard( requireActivity())
        closeAsMyItem()
    }

    /**
     * Same order as the dated overload, but the presenter records the item without an expiry date.
     */
    override fun myCustomItem(name: String) {
        presenter.setNotExpiryDateFromCustomItem(name)
        removeSearch()
        Utils.hideSoftKeyboard( requireActivity())
        closeAsMyItem()
    }

    /**
     * Clears the text, which fires onTextChanged with an empty box and so also runs cleanSearch,
     * then hides the search widgets.
     */
    override fun removeSearch() {
        requireView().findViewById<QRegularEditText>(R.id.add_search_editText).text.clear()
        requireView().findViewById<ProgressBar>(R.id.add_loading).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.add_recyclerView).visibility = View.GONE
        requireView().findViewById<NanumSquareRoundRButton>(R.id.add_as_my_item_button).visibility = View.GONE
    }
    //endregion

    //region Inventory
    override fun updateData(items: List<InventoryItem>, farming: Boolean) {
        // Stored before the isAdded check, so cleanSearch sees the latest count even if the update
        // arrives while the view is not attached.
        inventoryItems = items.size
        // The guard keeps requireView from throwing when the fragment is not attached.
        if (isAdded) {
            if (items.isEmpty()) {
                showEmptyList()
                requireView().findViewById<RecyclerView>(R.id.inventory_recyclerView).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.inventory_empty_view_imageView).visibility = View.GONE
                requireView().findViewById<NanumSquareRoundRTextView>(R.id.inventory_empty_view_textView).visibility = View.GONE
                requireView().findViewById<QRegularTextView>(R.id.inventory_empty_view_title_textView).visibility = View.GONE
                // With items present, the add-as-my-item button is hidden along with the
                // empty-state views.
                requireView().findViewById<NanumSquareRoundRButton>(R.id.add_as_my_item_button).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.inventory_recyclerView).visibility = View.VISIBLE
            }
            // The farming flag is passed to the adapter together with the new items.
            inventoryAdapter.updateData(items, farming)
        }
    }
    //endregion

    //region Notification
    override fun showNotification(countExpiredItems: Int) {
        if (isAdded) {
            // The expired count fills the notification_you_have string resource.
            val text = requireActivity().getString(R.string.notification_you_have, countExpiredItems)
            val notification = getNotification(text)
            // The value is in milliseconds and is added to elapsedRealtime in localNotification.
            val notificationDelay = 50000 // Delay the notification by 50 seconds
            localNotification(notification, notificationDelay)
        }
    }

    override fun getNotification(content: String): Notification {
        // Builds a notification with the expiry title, the given text and the launcher icon.
        val builder = Notification.Builder(activity)
        builder.setContentTitle(requireActivity().getString(R.string.notification_expiry))
        builder.setContentText(content)
        builder.setSmallIcon(R.drawable.ic_launcher_lolipop)
        return builder.build()
    }

    /**
     * Schedules a broadcast to InventoryExpiredNotification that carries the notification and id
     * 1.
     */
    override fun localNotification(notification: Notification, delay: Int) {
        val notificationIntent = Intent(activity, InventoryExpiredNotification::class.java)
        notificationIntent.putExtra("notification-id", 1)
        notificationIntent.putExtra("notification", notification)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later call
        // replaces the extras, and AlarmManager.set replaces the pending alarm for it.
        val pendingIntent = PendingIntent.getBroadcast(activity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // ELAPSED_REALTIME_WAKEUP counts from boot, including sleep; at 1000000 ms uptime with a
        // 50000 ms delay the alarm fires at 1050000 ms and can wake the device.
        val futureInMillis = SystemClock.elapsedRealtime() + delay
        val alarmManager = requireActivity().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent)
    }
    //endregion

    //region Farming
    override fun waitingItemForFarming(inventoryItem: InventoryItem) {
        // The item is not used; a tracking screen is laid over fridge_inventory_main_container.
        trackingInProgressFragment = TrackingInProgressFragment.newInstance()
        Utils.addFragmentToActivity(requireActivity().supportFragmentManager, trackingInProgressFragment, R.id.fridge_inventory_main_container)
    }

    fun removeTrackingInProgress() {
        // Needs waitingItemForFarming to have run first, or the lateinit field throws.
        Utils.removeFragmentFromActivity(requireActivity().supportFragmentManager,trackingInProgressFragment)
    }

    override fun showFound() {
        itemHasBeenFoundFragment = ItemHasBeenFoundFragment.newInstance()
        Utils.addFragmentToActivity(requireActivity().supportFragmentManager, itemHasBeenFoundFragment, R.id.fridge_inventory_main_container)
    }

    fun removeItemFound() {
        // Needs showFound to have run first, for the same reason.
        Utils.removeFragmentFromActivity(requireActivity().supportFragmentManager,itemHasBeenFoundFragment)
    }
    //endregion

    //region ShoppingList
    override fun checkToShowGoToShoppingListPopup() {
        // The popup is shown unless the flag stored under "dontShowGoToShoppingPopup-" plus the
        // camera id is set.
        if (!SharedPreferences.isDontShowGoToShoppingListPopup(activity, "dontShowGoToShoppingPopup-$cameraId")) {
            showToastAddedInShoppingList()
        }
    }

    override fun showToastAddedInShoppingList() {
        val ft = requireActivity().supportFragmentManager.beginTransaction()
        // Dialogs are tagged with the class name, so any earlier instance can be found here.
        val prev = requireActivity().supportFragmentManager.findFragmentByTag(AddNewShoppingItemDialog::class.java.name)
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        // A new dialog instance is created on each call and shown under the same class-name tag.
        val addNewShoppingItemDialog = AddNewShoppingItemDialog.newInstance()
        if (!addNewShoppingItemDialog.isVisible) {
            addNewShoppingItemDialog.show(requireActivity().supportFragmentManager, AddNewShoppingItemDialog::class.java.name)
        }
    }
    //endregion

    //region search
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The method reads the whole box instead of s; typing "milk" triggers four fetches, for
        // "m", "mi", "mil" and "milk", while an empty box resets the view through cleanSearch.
        if (requireView().findViewById<QRegularEditText>(R.id.add_search_editText).text.toString().isEmpty())
            cleanSearch()
        else {
            requireView().findViewById<ImageView>(R.id.inventory_empty_view_imageView).visibility = View.GONE
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.inventory_empty_view_textView).visibility = View.GONE
            requireView().findViewById<QRegularTextView>(R.id.inventory_empty_view_title_textView).visibility = View.GONE
            // Hides the result list while the presenter fetches; showSuccessful shows it again.
            loadingList(true)
            presenter.oldFetch(requireView().findViewById<QRegularEditText>(R.id.add_search_editText).text.toString())
        }
    }

    override fun cleanSearch() {
        loadingList(false)
        requireView().findViewById<RecyclerView>(R.id.add_recyclerView).visibility = View.GONE
        requireView().findViewById<NanumSquareRoundRButton>(R.id.add_as_my_item_button).visibility = View.GONE
        // A count of zero from the last updateData brings back the empty state, and any other
        // count shows the inventory list again.
        if (inventoryItems == 0){
            showEmptyList()
        } else
            requireView().findViewById<RecyclerView>(R.id.inventory_recyclerView).visibility = View.VISIBLE
    }
    //endregion

    //region listeners
    override fun onItemClicked(item: SearchProductItem) {
        // The result's barcode goes in the tescoId position, the same check that a successful scan
        // uses.
        presenter.checkBarcode(item.barcode, item.imageUrl, item.description)
    }

    override fun onInventoryItemClick(inventoryItem: InventoryItem) {
        inventoryListDetailFragment = InventoryListDetailFragment()
        // The detail screen goes into fc_fragment_fridge_preview_coordinator_layout, and its
        // presenter is then built with the fridge id, camera id, item guid and shared managers
        // from Dependencies.INSTANCE.
        Utils.addFragmentToActivity(requireActivity().supportFragmentManager, inventoryListDetailFragment, R.id.fc_fragment_fridge_preview_coordinator_layout)
        DetailPresenter(inventoryListDetailFragment, fridgeId, cameraId, inventoryItem.guid, Dependencies.INSTANCE.eventManager, Dependencies.INSTANCE.newFarmingManager, Dependencies.INSTANCE.newInventoryManager)
    }

    override fun foundItemClick(inventoryItem: InventoryItem) {
        // The item is not used; this only lays the found screen over the list.
        showFound()
    }

    override fun needToTrackClick(inventoryItem: InventoryItem) {
        // The item's display name and guid drive the annotation screen choice in goToAnnotation.
        goToAnnotation(inventoryItem.displayName, inventoryItem.guid)
    }

    override fun moveToShoppingList(inventoryItem: InventoryItem) {
        presenter.addToShoppingList(inventoryItem)
    }

    override fun deleteInventoryItem(inventoryItem: InventoryItem) {
        presenter.deletedItem(inventoryItem)
    }

    override fun removeDetail() {
        // Needs onInventoryItemClick to have created the detail fragment first.
        Utils.removeFragmentFromActivity(requireActivity().supportFragmentManager, inventoryListDetailFragment)
    }

    override fun onContinueClickedInventoryListDetail(year: Int, month: Int, day: Int) {
        // Forwards the date to the detail fragment; this throws if no detail screen was opened.
        inventoryListDetailFragment.onContinueClicked(year, month, day)
    }

    override fun onSkipClickedInventoryListDetail() {
        inventoryListDetailFragment.onSkipClicked()
    }

    /**
     * Unlike the InventoryListDetail variants, this one goes to this fragment's own presenter.
     */
    override fun onSkipClicked() {
        presenter.onSkipClicked()
    }

    override fun onContinueClicked(year: Int, month: Int, day: Int) {
        presenter.onContinueClicked(year, month, day)
    }
    //endregion
}
