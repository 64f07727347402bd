/*
 * Renders the detail screen for one shopping-list item and forwards each user action to a
 * presenter. The presenter must be set before onViewCreated, which wires the back, delete and move
 * controls and then calls presenter.start(). Closing the screen goes through the host activity,
 * which onAttach requires to implement FinishShoppingListDetail.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.shopping.detail

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem
import am.smarter.smarter3.util.NanumSquareRoundRTextView

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.norbsoft.typefacehelper.TypefaceHelper

class DetailsFragment : Fragment(), DetailsContract.View {

    companion object {
        fun newInstance() = DetailsFragment()
    }


    /**
     * Assigned from outside the fragment. Reading it before assignment, as onViewCreated does,
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: DetailsContract.Presenter

    lateinit var listener: FinishShoppingListDetail

    interface FinishShoppingListDetail {
        fun finishShoppingListDetail()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fc_fridge_shopping_list_detail, container, false)
        // The typeface helper runs on the whole inflated tree before it is returned, so its text
        // views are styled before display.
        TypefaceHelper.typeface(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button, the label and the icon all share one handler, which closes the screen
        // through the host listener.
        requireView().findViewById<Button>(R.id.fridge_shopping_list_detail_back_button).setOnClickListener { finishFragment() }
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_shopping_list_detail_back).setOnClickListener { finishFragment() }
        requireView().findViewById<ImageView>(R.id.fridge_shopping_list_detail_back_icon).setOnClickListener { finishFragment() }
        // The delete icon and label both leave deleting and closing to the presenter's
        // deletedAndFinish.
        requireView().findViewById<ImageView>(R.id.fridge_shopping_list_detail_delete_icon).setOnClickListener { presenter.deletedAndFinish() }
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_shopping_list_detail_delete).setOnClickListener { presenter.deletedAndFinish() }
        requireView().findViewById<ImageView>(R.id.fridge_shopping_list_detail_move_icon).setOnClickListener { presenter.addToInventoryClick() }
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_shopping_list_detail_move).setOnClickListener { presenter.addToInventoryClick() }

        // Called after every handler is set, so anything the presenter triggers lands on a fully
        // wired view.
        presenter.start()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FinishShoppingListDetail) {
            listener = context
        } else {
            throw RuntimeException("$context must implement FinishShoppingListDetail")
        }
    }

    //////////////////// inner logic here for updating

    override fun updateUI(empty:Boolean) {
        // Only the empty case is acted on. A value of false leaves the screen as it is.
        if(empty){
            showEmptyScreen()
        }
    }

    override fun showImage(url: String) {
        // Glide.with(this) ties the image load to the fragment's lifecycle.
        Glide.with(this)
                .load(url)
                .into(requireView().findViewById<ImageView>(R.id.fridge_shopping_list_detail_image))
    }

    override fun fill(shoppingItem: ShoppingItem) {
        val title = requireView().findViewById<NanumSquareRoundRTextView>(R.id.fridge_shopping_list_detail_title)
        title.text = shoppingItem.description
    }

    override fun showEmptyScreen() {

    }

    override fun finishFragment(){
        listener.finishShoppingListDetail()
    }

    override fun showExpiryPopup(productInfo: ProductInfo) {
        val fc = requireActivity()
        // The popup opens only when the host is FridgeActivity. Any other host ignores the call.
        if(fc is FridgeActivity){
            fc.goToExpiryPopup()
        }
    }

    override fun onContinueClicked(year: Int, month: Int, day: Int) {
        // The date chosen in the popup goes to the presenter unchanged.
        presenter.onContinueClicked(year,month,day)
    }

    override fun onSkipClicked() {
        presenter.onSkipClicked()
    }

}
