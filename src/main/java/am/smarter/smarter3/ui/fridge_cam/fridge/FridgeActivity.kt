/*
 * Hosts the fridge camera screen: on creation it gets the fridge camera for the current device,
 * asks it for its parent fridge ID through a Firebase listener, and only then places a
 * FridgeFragment into the activity layout. Most of the many listener interfaces it implements are
 * answered by forwarding the call to that fragment, so the activity relays between child dialogs
 * or fragments and the FridgeFragment. Two overlays, the expiry date popup and the barcode not
 * found screen, are added and removed by the activity itself over the preview container. The
 * fragment reference stays null until the Firebase lookup succeeds. A failed lookup closes the
 * screen with a toast.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseActivity
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice
import am.smarter.smarter3.model.fridge_cam.SharedPreferences
import am.smarter.smarter3.ui.fridge_cam.addproduct.AddExpiryDateCustomFragment
import am.smarter.smarter3.ui.fridge_cam.addproduct.AddExpiryDateFragment
import am.smarter.smarter3.ui.fridge_cam.addproduct.AddNewShoppingItemDialog
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanListener
import am.smarter.smarter3.ui.fridge_cam.addproductscan.BarcodeNotFoundFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.expiry.FridgeExpiryFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.FridgeInventoryFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.ItemHasBeenFoundFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.TrackingInProgressFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail.DetailFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail.InventoryListDetailFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.FridgeShoppingFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.NotFoundFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.detail.DetailsFragment
import am.smarter.smarter3.util.Utils

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class FridgeActivity : BaseActivity(), FridgeInventoryFragment.RemoveFridgeInventory,
        FridgeShoppingFragment.RemoveShopping, FridgeExpiryFragment.RemoveExpiry, BarcodeNotFoundFragment.BarcodeNotFoundListener,
        FridgeItemsHaveNotBeenFoundDialog.TryAgainListener, NotFoundFragment.NotFoundListener,
        TrackingInProgressFragment.TrackingInProgressListener, ItemHasBeenFoundFragment.ItemHasBeenFoundListener,
        AddExpiryDateFragment.AddExpiryDateListener, AddExpiryDateCustomFragment.AddExpiryDateCustomListener,
        AddProductScanListener, AddNewShoppingItemDialog.AddNewShoppingItemDialogInterface,
        DetailFragment.FinishDetail, InventoryListDetailFragment.FinishInventoryListDetail, DetailsFragment.FinishShoppingListDetail {

    override fun onClick() {

    }

    val TAG = "FridgeActivity"

    /**
     * Set in initCamera during onCreate, and every later access relies on that having run.
     */
    lateinit var currentFridgeCamera: FridgeCameraDevice
    /**
     * Assigned only in onScannedProductNotFound, so calling closeBarcodeNotFound before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var barcodeNotFoundFragment: BarcodeNotFoundFragment
    /**
     * Null until the parent fridge ID arrives in initFragment or the public initFragment overload
     * runs. Every forwarding callback below dereferences it with !!, so a callback that arrives
     * earlier throws NullPointerException.
     */
    private var fridgeFragment: FridgeFragment? = null
    /**
     * Holds only the popup most recently created by goToExpiryPopup, and removeExpiryPopup removes
     * that one.
     */
    private var addExpiryDateFragment: AddExpiryDateFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lay the content out behind the status bar.
        val decorView = window.decorView
        // LAYOUT_STABLE keeps the reported insets constant as the system bars show or hide, and
        // LAYOUT_FULLSCREEN lets the layout extend under the status bar while the bars stay
        // visible.
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = uiOptions

        // The layout must be set before initCamera, because the fragment is later placed into a
        // container view from this layout.
        setContentView(R.layout.fc_fridge_activity)
        initCamera()
    }

    private fun initCamera() {
        // Throws NullPointerException if the controller's current network has no current device.
        currentFridgeCamera = FridgeCameraDevice.getInstance(Controller.INSTANCE.currentNetwork.currentDevice!!)
        initFragment()
    }

    private fun initFragment() {
        // The fragment is created inside this callback and not directly, because FridgeFragment
        // needs the fridge ID that only the database returns.
        currentFridgeCamera.getParentFridgeID(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing value gives a null fridgeID, and a value that is not a String throws
                // ClassCastException.
                currentFridgeCamera.fridgeID = dataSnapshot.value as String?
                if (fridgeFragment == null) {
                    fridgeFragment = FridgeFragment.newInstance(currentFridgeCamera.fridgeID, currentFridgeCamera.id)
                    Utils.replaceFragmentToActivity(supportFragmentManager, fridgeFragment!!, R.id.fc_fridge_activity_constraintLayout)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Toast.makeText(mContext, getString(R.string.unable_to_load_fridge_camera), Toast.LENGTH_SHORT).show()
                // Closes the screen, since nothing can be shown without the fridge ID.
                finish()
            }
        })
    }

    /**
     * Shows the preview of the given camera in place of the current one.
     */
    fun initFragment(cameraId: String, fridgeId: String) {
        // Replaces without a null check, so any existing fragment is swapped out and all later
        // forwarded callbacks reach the new one. newInstance takes the fridge ID first and the
        // camera ID second.
        fridgeFragment = FridgeFragment.newInstance(fridgeId, cameraId)
        Utils.replaceFragmentToActivity(supportFragmentManager, fridgeFragment!!, R.id.fc_fridge_activity_constraintLayout)
    }

    override fun getContentResId(): Int {
        // Returns flMain to BaseActivity, while the fridge fragment itself goes into
        // fc_fridge_activity_constraintLayout.
        return R.id.flMain
    }

    fun goToExpiryPopup() {
        addExpiryDateFragment = AddExpiryDateFragment.newInstance()
        // Adds rather than replaces, so the popup sits over the existing content of the preview
        // container.
        Utils.addFragmentToActivity(supportFragmentManager, addExpiryDateFragment,
                R.id.fc_fragment_fridge_preview_coordinator_layout)
    }

    private fun removeExpiryPopup() {
        Utils.removeFragmentFromActivity(supportFragmentManager, addExpiryDateFragment)
    }

    override fun removeFridgeInventory() {
        fridgeFragment!!.removeInventory()
    }

    override fun onAcceptCustomItem(name: String, year: Int, month: Int, day: Int) {
        fridgeFragment!!.myCustomItem(name, year, month, day)
    }

    override fun onAcceptCustomItem(name: String) {
        fridgeFragment!!.myCustomItem(name)
    }

    override fun removeShopping() {
        fridgeFragment!!.removeShopping()
    }

    override fun onConfirmClick() {
        fridgeFragment!!.confirmHasBeenAddedInShoppingList()
    }

    override fun onClickDoNotShow(check: Boolean) {
        // The key includes the camera ID, so the don't-show choice is stored separately for each
        // fridge camera.
        SharedPreferences.setDontShowGoToShoppingListPopup(this,
                "dontShowGoToShoppingPopup-" + currentFridgeCamera.id, check)
    }

    override fun removeExpiry() {
        fridgeFragment!!.removeExpiry()
    }

    override fun finishDetail() {
        fridgeFragment!!.removeDetail()
    }

    override fun finishInventoryListDetail() {
        fridgeFragment!!.removeInventoryListDetail()
    }

    override fun finishShoppingListDetail() {
        fridgeFragment!!.removeShoppingListDetail()
    }

    /**
     * Not part of any listener interface here; it passes the picked date straight to the fragment.
     */
    fun detachedAddExpiryOnContinueClicked(yearSelected: Int, monthSelected: Int, daySelected: Int) {
        fridgeFragment!!.onContinueClicked(yearSelected, monthSelected, daySelected)
    }

    fun detachedAddExpiryonSkip() {
        fridgeFragment!!.onSkipClicked()
    }

    override fun removeAddExpiryDateFragment() {
        // The activity added this popup in goToExpiryPopup, so it removes the popup itself instead
        // of forwarding to the fragment.
        removeExpiryPopup()
    }

    override fun comebackFromItemHasBeenFound() {
        fridgeFragment!!.removeItemFound()
    }

    override fun comebackFromTrackingInProgress() {
        fridgeFragment!!.removeTrackingInProgress()
    }

    override fun comebackFromNotFoundProgress() {
        fridgeFragment!!.removeNoFound()
    }

    override fun closeBarcodeNotFound() {
        // Removes the instance most recently created by onScannedProductNotFound.
        Utils.removeFragmentFromActivity(supportFragmentManager, barcodeNotFoundFragment)
    }

    override fun onScannedProductFound(tescoId: String, imageURL: String, description: String) {
        fridgeFragment!!.scannedProductFound(tescoId, imageURL, description)
    }

    override fun onScannedProductNotFound() {
        // The fragment is told first, and then the not-found screen is laid over the preview
        // container. Each call creates a fresh instance and replaces the stored reference.
        fridgeFragment!!.scannedProductNotFound()
        barcodeNotFoundFragment = BarcodeNotFoundFragment.newInstance()
        Utils.addFragmentToActivity(supportFragmentManager, barcodeNotFoundFragment,
                R.id.fc_fragment_fridge_preview_coordinator_layout)
    }

    override fun onCloseBarcodeScannerClick() {
        fridgeFragment!!.closeBarcode()
    }
}
