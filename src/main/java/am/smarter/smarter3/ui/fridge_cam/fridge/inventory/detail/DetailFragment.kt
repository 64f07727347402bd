/*
 * Implements the inventory detail screen as the View half of DetailContract. It inflates the
 * detail layout, turns each icon-and-label pair into one presenter call or local action, and
 * renders whatever the presenter pushes back. The presenter must be assigned from outside before
 * onResume, where loadItem runs each time the screen returns to the foreground. Closing goes
 * through the host's FinishDetail callback, and removal goes through a RemoveInventoryItemDialog
 * kept in removeInventory.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.ui.fridge_cam.addproduct.AddNewShoppingItemDialog
import am.smarter.smarter3.ui.fridge_cam.annotate.AnnotateActivity
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity
import am.smarter.smarter3.ui.fridge_cam.fridge.expiry.ExpirationStatus
import am.smarter.smarter3.util.NanumSquareRoundRTextView

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

class DetailFragment : Fragment(), DetailContract.View {

    /**
     * Bound to the host activity in onAttach. finishActivity relies on it, so the fragment can
     * only close through a FinishDetail host.
     */
    lateinit var listener: FinishDetail
    /**
     * Declared lateinit and never assigned in this class, so it must be set from outside before
     * onResume or any click, or an UninitializedPropertyAccessException is thrown.
     */
    override lateinit var presenter: DetailContract.Presenter
    /**
     * Holds the dialog built by the latest delete call. removeDialog dismisses whatever is stored
     * here.
     */
    lateinit var removeInventory: Dialog
    companion object {
        fun newInstance() = DetailFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fc_fridge_detail_inventory, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each action has an icon and a text label. Both views in a pair get the same handler, so
        // tapping either one has the same effect.
        requireView().findViewById<ImageView>(R.id.fridge_detail_inventory_re_icon).setOnClickListener {
            presenter.goToAnnotate()
        }

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_re).setOnClickListener {
            presenter.goToAnnotate()
        }

        requireView().findViewById<ImageView>(R.id.fridge_detail_inventory_delete_icon).setOnClickListener {
            delete()
        }
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_delete).setOnClickListener {
            delete()
        }

        requireView().findViewById<ImageView>(R.id.fridge_detail_inventory_move_icon).setOnClickListener {
            presenter.addToShoppingList(requireActivity())
        }
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_move).setOnClickListener {
            presenter.addToShoppingList(requireActivity())
        }

        requireView().findViewById<ImageView>(R.id.fridge_detail_inventory_edit_icon).setOnClickListener {
            presenter.goToExpiryPopup()
        }
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_edit).setOnClickListener {
            presenter.goToExpiryPopup()
        }
        requireView().findViewById<ImageView>(R.id.fridge_detail_inventory_back_icon).setOnClickListener {
            finishActivity()
        }
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_back).setOnClickListener {
            finishActivity()
        }
        requireView().findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            finishActivity()
        }
    }

    /**
     * Reloading here, rather than in onViewCreated, refreshes the item after returning from
     * screens this fragment starts, such as AnnotateActivity.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadItem()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails at attach time with a RuntimeException when the host lacks FinishDetail, so later
        // close requests never reach an unset listener.
        if (context is FinishDetail) {
            listener= context
        } else {
            throw RuntimeException(context.toString() + " must implement DetailFragment.FinishDetail")
        }
    }

    override fun updateUI(item: ProductInfo) {

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_title)
            .text = item.name

        // The expiry text is built by ExpirationStatus from the whole product rather than read
        // from a single field, and it is formatted with the fragment's activity as context.
        val expirationInfo = ExpirationStatus.forProduct(item)

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_expires)
            .text = expirationInfo.getDateString(activity)

    }

    override fun showMovedToShoppingList() {
        // The isAdded guard lets the presenter call this after the fragment has been detached
        // without requireActivity throwing.
        if (isAdded) {
            val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
            // Queues removal of any dialog already registered under the class-name tag, in a
            // transaction marked for the back stack.
            val prev = requireActivity().supportFragmentManager.findFragmentByTag(AddNewShoppingItemDialog::class.java.name)
            if (prev != null) {
                fragmentTransaction.remove(prev)
            }
            fragmentTransaction.addToBackStack(null)

            val fragmentManager = requireActivity().supportFragmentManager
            val newShoppingItemDialog = AddNewShoppingItemDialog.newInstance()
            if (!newShoppingItemDialog.isVisible) {
                // The dialog is shown under the same class-name tag that the lookup above uses.
                newShoppingItemDialog.show(fragmentManager, AddNewShoppingItemDialog::class.java.name)
            }
        }
    }

    override fun showAnnotationsNumber(number: Int) {
        if (isAdded) {
            // The count fills the format argument of the string resource. For example, a number of
            // 3 is substituted into fc_inventory_detail_annotations_you_have.
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_labelled).text = getString(R.string.fc_inventory_detail_annotations_you_have, number)
        }
    }

    override fun goToAnnotationWithFarming(
        fridgeId: String,
        cameraId: String,
        thisProduct: ProductInfo
    ) {
        // Uses the same extras as goToAnnotation, except that "new" is forced to true and
        // "farming_pending" is added.
        val intent = Intent(activity, AnnotateActivity::class.java)
        intent.putExtra("extra_fridge_id", fridgeId)
        intent.putExtra("extra_camera_id", cameraId)
        intent.putExtra("extra_title", thisProduct.name)
        intent.putExtra("extra_guid", thisProduct.guid)
        intent.putExtra("new", true)
        intent.putExtra("farming_pending", true)
        activity!!.startActivity(intent)
    }

    override fun goToAnnotation(
        fridgeId: String,
        cameraId: String,
        thisProduct: ProductInfo,
        fifthGuidBoolean: Boolean
    ) {
        val intent = Intent(activity, AnnotateActivity::class.java)
        intent.putExtra("extra_fridge_id", fridgeId)
        intent.putExtra("extra_camera_id", cameraId)
        intent.putExtra("extra_title", thisProduct.name)
        intent.putExtra("extra_guid", thisProduct.guid)
        // The caller decides the "new" extra, and AnnotateActivity receives exactly this boolean.
        intent.putExtra("new", fifthGuidBoolean)
        requireActivity().startActivity(intent)
    }

    override fun goToExpiryPopup(thisProduct: ProductInfo) {
        if (isAdded) {
            // Only a FridgeActivity host can show the expiry popup. Under any other host, this
            // call does nothing.
            requireActivity().let {
                if (it is FridgeActivity) {
                    it.goToExpiryPopup()
                }
            }
        }
    }

    override fun finishActivity() {
        listener.finishDetail()
    }

    /**
     * Entry points for the expiry popup's results. Each one is passed straight to the presenter.
     */
    override fun onContinueClicked(year: Int, month: Int, day: Int) {
        presenter.onContinueClicked(year, month, day)
    }

    override fun onSkipClicked() {
        presenter.onSkipClicked()
    }

    override fun showImage(url: String) {

        // Glide.with(this) ties the load to this fragment's lifecycle. requireView means this must
        // run while the view exists.
        Glide.with(this)
            .load(url)
            .into(requireView().findViewById<ImageView>(R.id.fridge_detail_inventory_image))

    }

    override fun delete() {
        // This local listener shadows the FinishDetail field inside this method. The dialog's
        // callbacks reach the presenter, finishActivity and removeDialog instead.
        val listener = object : RemoveInventoryItemDialog.Listener {
            override fun onRemoveItemClick() {
                // Order matters here. The removal is requested while requireActivity is still
                // valid, then the host is asked to close the detail, and the dialog is dismissed
                // last.
                presenter.removeInventoryItem(requireActivity())
                finishActivity()
                removeDialog()
            }

            override fun dismiss() {
                removeDialog()
            }

            override fun onAddToShoppingListClick() {
                presenter.addToShoppingList(requireActivity())
                removeDialog()
            }
        }
        // A new dialog is built on every call and replaces the stored one, so removeDialog only
        // ever dismisses the most recent.
        removeInventory = RemoveInventoryItemDialog(requireActivity(), listener).build()
        removeInventory.show()
    }

    /**
     * Must follow delete. Before the first delete, removeInventory is unset and this call throws.
     */
    fun removeDialog() {
        removeInventory.dismiss()
    }

    /**
     * Left empty, so a presenter request to clear the screen changes nothing visible.
     */
    override fun emptyUI() {

    }

    /**
     * Implemented by the host activity, which decides what closing the detail means.
     */
    interface FinishDetail {
        fun finishDetail()
    }
}
