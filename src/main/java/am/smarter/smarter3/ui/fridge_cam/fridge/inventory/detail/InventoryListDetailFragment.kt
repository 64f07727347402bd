/*
 * Shows one fridge inventory product and routes each user action to the presenter, which calls
 * back into the view methods here to draw results or navigate. The hosting context must implement
 * FinishInventoryListDetail, which onAttach checks. The presenter must be assigned before the
 * click listeners fire or onResume runs, because both use it without a check. Each onResume
 * reloads the item, so updateUI, showImage and showAnnotationsNumber repaint after the user
 * returns from annotation or the expiry popup. Deleting goes through RemoveInventoryItemDialog,
 * whose listener callbacks call the presenter and then close the dialog held in removeInventory.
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

class InventoryListDetailFragment : Fragment(), DetailContract.View {
    /**
     * Host callback that closes this detail screen; onAttach requires the attaching context to
     * implement it.
     */
    interface FinishInventoryListDetail {
        fun finishInventoryListDetail()
    }

    override lateinit var presenter: DetailContract.Presenter
    lateinit var listener: FinishInventoryListDetail
    /**
     * Holds the dialog built by the most recent delete(), and removeDialog() dismisses whichever
     * one is stored, so removeDialog() must come after a delete() call.
     */
    lateinit var removeInventory: Dialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(
            R.layout.fc_fridge_inventory_list_detail, container, false
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each action has an icon and a text label wired to the same call, so tapping either one
        // does the same thing.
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
            presenter.addToShoppingList(this.requireActivity())
        }

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_move).setOnClickListener {
            presenter.addToShoppingList(this.requireActivity())
        }

        requireView().findViewById<ImageView>(R.id.fridge_detail_inventory_edit_icon).setOnClickListener {
            presenter.goToExpiryPopup()
        }

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_edit).setOnClickListener {
            presenter.goToExpiryPopup()
        }

        // Three controls (icon, label and the header back button) all close the screen through the
        // host listener, not by popping the fragment here.
        requireView().findViewById<ImageView>(R.id.fridge_detail_inventory_back_icon)
            .setOnClickListener {
                finishActivity()
            }

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_back).setOnClickListener {
            finishActivity()
        }

        requireView().findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            finishActivity()
        }

    }

    override fun onResume() {
        super.onResume()
        // The item is reloaded on every resume, not just once, so the views refresh after
        // returning from another activity or popup.
        presenter.loadItem()
    }

    companion object {
        fun newInstance() = InventoryListDetailFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Failing here exposes a wrong host at attach time, rather than as an uninitialized
        // lateinit error later when a back control is tapped.
        if (context is FinishInventoryListDetail) {
            listener = context
        } else {
            throw RuntimeException(
                "$context must implement FinishInventoryListDetail"
            )
        }
    }

    /**
     * Has no effect, so an empty result leaves the views showing whatever they last displayed.
     */
    override fun emptyUI() {

    }

    override fun updateUI(item: ProductInfo) {
        // Skipped while detached, because requireView() needs an attached fragment.
        if (!isAdded) return
        val name =
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_title)
        name.text = item.name

        // The expiry text comes from an ExpirationStatus derived from the product and is formatted
        // with the current activity as context.
        val status = ExpirationStatus.forProduct(item)

        val expiry =
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_expires)

        expiry.text = status.getDateString(activity)


    }

    override fun showMovedToShoppingList() {
        if (isAdded) {
            var fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
            // The tag is the dialog's class name, the same tag used by show() below, so this finds
            // a dialog shown earlier by this method.
            var prev: Fragment? =
                requireActivity().supportFragmentManager.findFragmentByTag(AddNewShoppingItemDialog::class.java.name)
            if (prev != null) {
                fragmentTransaction.remove(prev)
            }
            fragmentTransaction.addToBackStack(null)

            var fm = requireActivity().supportFragmentManager
            val dialog = AddNewShoppingItemDialog.newInstance()

            if (!dialog.isVisible)
                dialog.show(
                    fm,
                    AddNewShoppingItemDialog::class.java.name
                )

        }

    }

    override fun showAnnotationsNumber(number: Int) {
        if (isAdded) {
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_detail_inventory_labelled).text =
                getString(R.string.fc_inventory_detail_annotations_you_have, number)
        }
    }

    /**
     * Opens annotation as a new entry with farming_pending set, so the receiving activity gets
     * both the new and farming_pending flags as true.
     */
    override fun goToAnnotationWithFarming(
        fridgeId: String,
        cameraId: String,
        thisProduct: ProductInfo
    ) {
        val goToAnnotateActivity = Intent(getActivity(), AnnotateActivity::class.java).apply {
            putExtra("extra_fridge_id", fridgeId)
            putExtra("extra_camera_id", cameraId)
            putExtra("extra_title", thisProduct.name)
            putExtra("extra_guid", thisProduct.guid)
            putExtra("new", true)
            putExtra("farming_pending", true)
        }
        activity!!.startActivity(goToAnnotateActivity)
    }

    override fun goToAnnotation(
        fridgeId: String,
        cameraId: String,
        thisProduct: ProductInfo,
        fifthGuidBoolean: Boolean
    ) {
        val goToAnnotateActivity = Intent(getActivity(), AnnotateActivity::class.java).apply {
            putExtra("extra_fridge_id", fridgeId)
            putExtra("extra_camera_id", cameraId)
            putExtra("extra_title", thisProduct.name)
            putExtra("extra_guid", thisProduct.guid)
            // Unlike the farming variant, the new flag comes from the caller's fifthGuidBoolean
            // and no farming_pending extra is sent.
            putExtra("new", fifthGuidBoolean)
        }
        requireActivity().startActivity(goToAnnotateActivity)
    }

    override fun goToExpiryPopup(thisProduct: ProductInfo) {
        if (isAdded) {
            val activity = requireActivity()
            // Only a FridgeActivity host can show the expiry popup, so with any other host this
            // does nothing; thisProduct is not passed on.
            if (activity is FridgeActivity) {
                activity.goToExpiryPopup()
            }
        }
    }

    override fun finishActivity() {
        listener.finishInventoryListDetail()
    }

    override fun onContinueClicked(year: Int, month: Int, day: Int) {
        // Year, month and day are passed to the presenter unchanged.
        presenter.onContinueClicked(year, month, day)
    }

    override fun onSkipClicked() {
        presenter.onSkipClicked()
    }

    override fun showImage(url: String) {
        // Guarded like updateUI, because Glide.with(this) and requireView() both need the fragment
        // to be attached.
        if (!isAdded) return
        Glide.with(this)
            .load(url)
            .into(requireView().findViewById<ImageView>(R.id.fridge_detail_inventory_image))
    }

    override fun delete() {
        // Each call builds a new dialog and replaces the stored one, so removeDialog() can reach
        // only the latest dialog.
        removeInventory =
            RemoveInventoryItemDialog(requireActivity(), object : RemoveInventoryItemDialog.Listener {
                override fun dismiss() {
                    removeDialog()
                }

                override fun onRemoveItemClick() {
                    // Removal is requested first, then the host is told to finish, and the dialog
                    // is dismissed last.
                    presenter.removeInventoryItem(requireActivity())
                    finishActivity()
                    removeDialog()
                }

                override fun onAddToShoppingListClick() {
                    // Adding to the shopping list keeps this screen open and closes only the
                    // dialog.
                    presenter.addToShoppingList(requireActivity())
                    removeDialog()
                }

            }).build()

        removeInventory.show()
    }

    fun removeDialog() {
        removeInventory.dismiss()
    }

}
