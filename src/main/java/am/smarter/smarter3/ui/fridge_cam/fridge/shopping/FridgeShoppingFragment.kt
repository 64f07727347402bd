/*
 * Shows a fridge camera's shopping list and lets the user add items by typing a search, picking a
 * result or scanning a barcode. It implements a view contract: the presenter pushes list data and
 * search results in through methods such as updateData and showSuccessful, and the fragment
 * forwards clicks and dialog answers back to it. Typing in the search box drives the flow: each
 * change either restores the list view or starts a fetch, and the results replace the list area
 * until the search is cleared. Barcode scanner, detail and not-found screens are added as
 * fragments over the activity and removed later through fields that hold them, so each remove must
 * follow its matching add.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.shopping

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.model.fridge_cam.SharedPreferences
import am.smarter.smarter3.ui.fridge_cam.addproduct.AddNewShoppingItemDialog
import am.smarter.smarter3.ui.fridge_cam.addproduct.SearchProductItem
import am.smarter.smarter3.ui.fridge_cam.addproduct.SearchProductItemsAdapter
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanFragment
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanPresenter
import am.smarter.smarter3.ui.fridge_cam.addproductscan.BarcodeDuplicateDialog
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.detail.DetailsFragment
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.detail.DetailsPresenter
import am.smarter.smarter3.ui.settings.electrolux.ElectroluxWebViewActivity
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularEditText
import am.smarter.smarter3.util.QRegularTextView
import am.smarter.smarter3.util.Utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class FridgeShoppingFragment : Fragment(), TextWatcher, FridgeShoppingContract.View,
    SearchProductItemsAdapter.Listener, ShoppingAdapter.Listener {
    /**
     * Read from the fragment arguments in onCreateView; passed to DetailsPresenter and, for
     * cameraId, used to build a per-camera preference key.
     */
    lateinit var fridgeId: String
    lateinit var cameraId: String
    /**
     * Must be assigned from outside before onViewCreated runs, because that method calls
     * sendCommand on it.
     */
    override lateinit var presenter: FridgeShoppingContract.Presenter
    lateinit var adapter: SearchProductItemsAdapter
    private lateinit var adapterShopping: ShoppingAdapter
    lateinit var addProductScanFragment: AddProductScanFragment
    /**
     * Set only in onAttach when the host implements RemoveShopping; otherwise the back button's
     * click reads an unset lateinit and throws.
     */
    lateinit var removedListener: RemoveShopping
    /**
     * Last list size from updateData, kept even when the fragment is not added, so cleanSearch can
     * choose between the empty view and the list.
     */
    var numberShoppingItems = 0
    lateinit var detailsFragment: DetailsFragment
    lateinit var notFoundFragment: NotFoundFragment


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fc_fridge_shopping, container, false)
        // When arguments are absent, both ids stay unset and any later read throws; a bundle
        // missing either key throws here instead.
        arguments?.let {
            fridgeId = it.getString(ARG_FRIDGE_ID) ?: throw NullPointerException()
            cameraId = it.getString(ARG_CAMERA_ID) ?: throw NullPointerException()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.back_button).setOnClickListener { removedListener.removeShopping() }

        requireView().findViewById<ImageView>(R.id.add_scan_barcode).setOnClickListener {
            scanBarcode()
            Utils.closeKeyboard(view, activity)
        }

        // Runs before the adapters below exist, so any view callback reached synchronously from
        // here must not touch them.
        presenter.sendCommand(requireContext())


        // The fragment is its own TextWatcher, so every edit, including the clear() calls in
        // updateData and removeSearch, goes through onTextChanged.
        requireView().findViewById<QRegularEditText>(R.id.add_search_editText).addTextChangedListener(this)
        requireView().findViewById<RecyclerView>(R.id.add_recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            this@FridgeShoppingFragment.adapter = SearchProductItemsAdapter(ArrayList(), this@FridgeShoppingFragment)
            requireView().findViewById<RecyclerView>(R.id.add_recyclerView).adapter =
                this@FridgeShoppingFragment.adapter
        }

        requireView().findViewById<RecyclerView>(R.id.shopping_recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            adapterShopping = ShoppingAdapter(ArrayList(), this@FridgeShoppingFragment, activity)
            requireView().findViewById<RecyclerView>(R.id.shopping_recyclerView).adapter = adapterShopping
        }

        requireView().findViewById<ConstraintLayout>(R.id.fridge_shopping_amazon).setOnClickListener {
            presenter.sendToAmazon()
        }
    }


    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    /**
     * Switches between the empty-state views and the list plus store button, then clears the
     * search and hands items to the shopping adapter; if the fragment is not added, only the count
     * is updated.
     */
    override fun updateData(items: List<ShoppingItem>) {
        numberShoppingItems = items.size
        if (isAdded) {
            if (items.isEmpty()) {
                requireView().findViewById<ImageView>(R.id.inventory_empty_view_imageView).visibility = View.VISIBLE
                requireView().findViewById<NanumSquareRoundRTextView>(R.id.inventory_empty_view_textView).visibility =
                    View.VISIBLE
                requireView().findViewById<QRegularTextView>(R.id.inventory_empty_view_title_textView).visibility =
                    View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.shopping_recyclerView).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.fridge_shopping_amazon).visibility = View.GONE

            } else {
                requireView().findViewById<ImageView>(R.id.inventory_empty_view_imageView).visibility = View.GONE
                requireView().findViewById<NanumSquareRoundRTextView>(R.id.inventory_empty_view_textView).visibility =
                    View.GONE
                requireView().findViewById<QRegularTextView>(R.id.inventory_empty_view_title_textView).visibility =
                    View.GONE
                requireView().findViewById<RecyclerView>(R.id.shopping_recyclerView).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.fridge_shopping_amazon).visibility = View.VISIBLE

            }

            // we clear the current search
            requireView().findViewById<QRegularEditText>(R.id.add_search_editText).text.clear()

            adapterShopping.updateData(items)
        }

    }


    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Reads the box's current text rather than s; empty text restores the list via cleanSearch,
     * and any other text hides the empty-state views, shows loading and asks the presenter to
     * fetch matches. Results arrive in showSuccessful, emptySearchResult or showError.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (requireView().findViewById<QRegularEditText>(R.id.add_search_editText).text.toString().isEmpty()) {
            cleanSearch()
        } else {
            requireView().findViewById<ImageView>(R.id.inventory_empty_view_imageView).visibility = View.GONE
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.inventory_empty_view_textView).visibility =
                View.GONE
            requireView().findViewById<QRegularTextView>(R.id.inventory_empty_view_title_textView).visibility =
                View.GONE

            loadingList(visibility = true)
            presenter.oldFetch(requireView().findViewById<QRegularEditText>(R.id.add_search_editText).text.toString())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RemoveShopping) {
            removedListener = context
        }
    }

    interface RemoveShopping {
        fun removeShopping()
    }

    /**
     * True hides only the search results list; false hides only the progress bar, so the two calls
     * are not mirror images.
     */
    override fun loadingList(visibility: Boolean) {
        if (visibility) {
            requireView().findViewById<RecyclerView>(R.id.add_recyclerView).visibility = View.GONE
        } else {
            requireView().findViewById<ProgressBar>(R.id.add_loading).visibility = View.GONE

        }
    }

    /**
     * The results list is made visible before its data is swapped, and the progress bar is hidden
     * last.
     */
    override fun showSuccessful(searchList: List<SearchProductItem>) {
        requireView().findViewById<RecyclerView>(R.id.add_recyclerView).visibility = View.VISIBLE
        adapter.updateData(searchList)
        loadingList(visibility = false)
    }

    /**
     * Shows the empty-state views and also hides the shopping list and store button, so a search
     * with no matches hides the list until cleanSearch restores it.
     */
    override fun emptySearchResult() {
        showEmptyList()
        requireView().findViewById<RecyclerView>(R.id.shopping_recyclerView).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.fridge_shopping_amazon).visibility = View.GONE
    }

    override fun showEmptyList() {
        requireView().findViewById<ImageView>(R.id.inventory_empty_view_imageView).visibility = View.VISIBLE
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.inventory_empty_view_textView).visibility =
            View.VISIBLE
        requireView().findViewById<QRegularTextView>(R.id.inventory_empty_view_title_textView).visibility = View.VISIBLE
    }

    override fun showError() {

        loadingList(visibility = false)

    }

    // scan barcode
    override fun scanBarcode() {
        // A new scanner fragment replaces the field each time; closeBarcodeScanner removes
        // whichever was added last.
        addProductScanFragment = AddProductScanFragment()
        Utils.addFragmentToActivity(
            requireActivity().supportFragmentManager,
            addProductScanFragment,
            R.id.fridge_inventory_container
        )
        // The presenter is built with the scanner as its view and is not stored here.
        AddProductScanPresenter(addProductScanFragment)
    }

    /**
     * Throws if called before any scanBarcode, since the field is lateinit.
     */
    override fun closeBarcodeScanner() {
        Utils.removeFragmentFromActivity(requireActivity().supportFragmentManager, addProductScanFragment)
    }

    /**
     * The scanner is removed first, then the presenter checks the scanned product, which can lead
     * to showAlreadyBeenAdded or showExpiryPopup.
     */
    override fun scannedProductFound(tescoId: String, imageURL: String, description: String) {
        closeBarcodeScanner()
        presenter.checkBarcode(tescoId, imageURL, description)
    }

    override fun showAlreadyBeenAdded() {

        val dialog = BarcodeDuplicateDialog.newInstance()
        dialog.show(requireActivity().supportFragmentManager, "BarcodeDuplicateDialog")
    }

    override fun showExpiryPopup(productInfo: ProductInfo) {
        // Only a FridgeActivity host gets the expiry popup; on any other host nothing happens and
        // productInfo goes unused.
        if (requireActivity() is FridgeActivity) {
            (requireActivity() as FridgeActivity).goToExpiryPopup()
        }
    }

    /**
     * Expiry popup answer: the presenter stores the date, then the search box and results are
     * reset.
     */
    override fun onContinueClicked(year: Int, month: Int, day: Int) {

        presenter.onContinueClicked(year, month, day)

        removeSearch()
    }

    override fun onSkipClicked() {

        presenter.onSkipClicked()

        removeSearch()
    }

    override fun scannedProductNotFound() {
        closeBarcodeScanner()
    }

    // Custom product: WITH EXPIRY DATE
    override fun myCustomItem(name: String, year: Int, month: Int, day: Int) {
        presenter.setExpiryDateFromCustomItem(name, year, month, day)
        removeSearch()
    }

    // Custom product: NO EXPIRY DATE
    override fun myCustomItem(name: String) {
        presenter.setNotExpiryDateFromCustomItem(name)
        removeSearch()
    }

    /**
     * Clears the text, which also runs onTextChanged, and then hides both the progress bar and the
     * results list directly.
     */
    override fun removeSearch() {
        requireView().findViewById<QRegularEditText>(R.id.add_search_editText).text.clear()
        requireView().findViewById<ProgressBar>(R.id.add_loading).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.add_recyclerView).visibility = View.GONE
    }

    override fun moveToInventoryList(shoppingItem: ShoppingItem) {
        presenter.onMoveToInventory(shoppingItem)
    }

    override fun deleteInventoryItem(shoppingItem: ShoppingItem) {
        presenter.deleted(shoppingItem)
    }

    /**
     * Loading is ended first; then, for example, with numberShoppingItems 0 the empty-state views
     * show, and with 3 the shopping list and store button reappear.
     */
    override fun cleanSearch() {
        loadingList(false)
        requireView().findViewById<RecyclerView>(R.id.add_recyclerView).visibility = View.GONE
        if (numberShoppingItems == 0) {
            showEmptyList()
        } else {
            requireView().findViewById<RecyclerView>(R.id.shopping_recyclerView).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.fridge_shopping_amazon).visibility = View.VISIBLE
        }
    }

    /**
     * A picked search result takes the same presenter path as a scanned barcode, using its
     * barcode, image and description.
     */
    override fun onItemClicked(item: SearchProductItem) {
        presenter.checkBarcode(
            item.barcode,
            item.imageUrl,
            item.description
        )
    }

    /**
     * Search state is reset before deciding on the popup; the preference key includes cameraId, so
     * an opt-out holds for one camera only.
     */
    override fun checkToShowGoToShoppingListPopup() {
        cleanSearch()
        if (!SharedPreferences
                .isDontShowGoToShoppingListPopup(activity, "dontShowGoToShoppingPopup-$cameraId")
        ) {
            showGoToShoppingListPopup()
        }
    }

    override fun showGoToShoppingListPopup() {
        val ft = requireActivity().supportFragmentManager.beginTransaction()
        // Looks up an earlier fragment under the tag the dialog below is shown with.
        val prev =
            requireActivity().supportFragmentManager.findFragmentByTag(
                FridgeShoppingFragment::class.java.name
            )
        prev?.let {
            ft.remove(it)
        }
        ft.addToBackStack(null)

        val dialog = AddNewShoppingItemDialog.newInstance()
        // The dialog was just created, so this check passes whenever it is reached.
        if (!dialog.isVisible) {
            dialog.show(requireActivity().supportFragmentManager, FridgeShoppingFragment::class.java.name)
        }
    }

    /**
     * Each call adds a new detail screen over the preview layout and overwrites the field that
     * removeDetail and the Detail callbacks use.
     */
    override fun goToDetail(item: ShoppingItem) {
        detailsFragment = DetailsFragment()
        Utils.addFragmentToActivity(
            requireActivity().supportFragmentManager,
            detailsFragment,
            R.id.fc_fragment_fridge_preview_coordinator_layout
        )

        // The presenter gets the fragment as its view plus the item's guid and shared managers
        // from Dependencies; nothing here keeps a reference to it.
        DetailsPresenter(
            fridgeId,
            cameraId,
            item.guid,
            detailsFragment,
            Dependencies.INSTANCE.newInventoryManager,
            Dependencies.INSTANCE.inventoryManager,
            Dependencies.INSTANCE.eventManager,
            Dependencies.INSTANCE.newFarmingManager
        )

    }

    /**
     * Like the other remove methods, this throws if goToDetail has not run, because
     * detailsFragment is lateinit.
     */
    override fun removeDetail() {
        Utils.removeFragmentFromActivity(requireActivity().supportFragmentManager, detailsFragment)
    }

    /**
     * Forwards an expiry date answer to the open detail screen rather than to this fragment's
     * presenter.
     */
    override fun onContinueClickedDetail(year: Int, month: Int, day: Int) {
        detailsFragment.onContinueClicked(year, month, day)
    }

    override fun onSkipClickedDetail() {
        detailsFragment.onSkipClicked()
    }

    /**
     * The tapped item is not passed on; the screen is added without it.
     */
    override fun noFoundItemClick(inventoryItem: ShoppingItem) {
        notFoundFragment = NotFoundFragment.newInstance()
        Utils.addFragmentToActivity(
            requireActivity().supportFragmentManager,
            notFoundFragment,
            R.id.fc_fragment_fridge_preview_coordinator_layout
        )
    }

    fun removeNotFoundFragment() {
        Utils.removeFragmentFromActivity(requireActivity().supportFragmentManager, notFoundFragment)
    }

    override fun showWebview(link: String) {
        // Defaults to the .com host; the encoded link is put into the query string as given.
        var acceptLanguageAmazon = "https://www.amazon.com/afx/ingredients/landingencoded?encodedIngredients=$link"
        // The locale string has the form language_COUNTRY, so a device set to de_DE gets the .de
        // host and en_GB gets the .co.uk host, while en_US stays on .com.
        val locale = resources.configuration.locale.toString()
        when (locale) {
            "en_GB" -> {
                acceptLanguageAmazon = "https://www.amazon.co.uk/afx/ingredients/landingencoded?encodedIngredients=$link"
            }
            "de_DE" -> {
                acceptLanguageAmazon = "https://www.amazon.de/afx/ingredients/landingencoded?encodedIngredients=$link"
            }
        }

        goToPage(acceptLanguageAmazon)
    }

    private fun goToPage(link: String) {
        val intent = Intent(requireActivity(), ElectroluxWebViewActivity::class.java)
        // The target activity reads the URL from the valueURL extra.
        intent.putExtra("valueURL", link)
        startActivity(intent)
    }

    companion object {

        private const val ARG_FRIDGE_ID = "extra_fridge_id"
        private const val ARG_CAMERA_ID = "extra_camera_id"

        /**
         * Ids go into the fragment arguments rather than fields, so they are still there when the
         * system recreates the fragment, and onCreateView reads them back with these keys.
         */
        fun newInstance(fridgeID: String, cameraID: String) =
            FridgeShoppingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FRIDGE_ID, fridgeID)
                    putString(ARG_CAMERA_ID, cameraID)

                }
            }
    }

}
