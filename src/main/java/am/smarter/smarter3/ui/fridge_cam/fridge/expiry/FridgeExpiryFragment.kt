/*
 * Lists the fridge items that have an expiry date, with an empty-state image and texts when there
 * are none. newInstance stores the fridge and camera ids as arguments, which onCreateView reads
 * back. onViewCreated wires up the list and adapter, then hides the empty state. Each onResume
 * asks the presenter to load, and the presenter answers through updateData. The presenter is
 * injected from outside, and the back button delegates to a host that implements RemoveExpiry.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.expiry

import am.smarter.smarter3.R
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularTextView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FridgeExpiryFragment: Fragment(), FridgeExpiryContract.View {

    lateinit var fridgeId: String
    lateinit var cameraId: String
    lateinit var adapter: ExpiryItemsAdapter
    /**
     * Assigned by the presenter's constructor, which must run before onResume calls loadItems.
     */
    override lateinit var presenter: FridgeExpiryContract.Presenter
    /**
     * Only set when the host context implements RemoveExpiry; the back button depends on it.
     */
    lateinit var removedListener: RemoveExpiry

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fc_fridge_expiry, container, false)

        // Arguments set by newInstance contain both keys; a bundle missing either one makes the !!
        // throw.
        arguments?.let {
            fridgeId = it.getString(EXTRA_FRIDGE_ID)!!
            cameraId = it.getString(EXTRA_CAMERA_ID)!!
        }

        return root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created here, before updateData can be called after resume.
        setupRecyclerView()
        setupEmptyView()

        // Setup custom back click button section
        requireView().findViewById<ImageButton>(R.id.expiry_back_button)
            .setOnClickListener {
                removedListener.removeExpiry()
            }
    }

    override fun onResume() {
        super.onResume()
        presenter.loadItems()
    }

    override fun updateData(items: List<InventoryItem>) {
        // Skips results that arrive once the fragment is no longer added, when requireView could
        // throw.
        if (isAdded) {
            if (items.isEmpty()) {
                requireView().findViewById<ImageView>(R.id.expiry_empty_view_imageView)
                    .visibility = android.view.View.VISIBLE

                requireView().findViewById<NanumSquareRoundRTextView>(R.id.expiry_empty_view_textView)
                    .visibility = android.view.View.VISIBLE

                requireView().findViewById<QRegularTextView>(R.id.expiry_empty_view_title_textView)
                    .visibility = android.view.View.VISIBLE

                requireView().findViewById<RecyclerView>(R.id.expiry_recyclerView)
                    .visibility = android.view.View.GONE
            } else {
                // A non-empty list reuses setupEmptyView to hide the empty state and show the
                // list.
                setupEmptyView()
            }
            // Runs for empty lists too, so the adapter is also handed an empty result.
            adapter.updateData(items)
        }
    }

    override fun setupEmptyView() {
        requireView().findViewById<ImageView>(R.id.expiry_empty_view_imageView)
            .visibility = android.view.View.GONE

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.expiry_empty_view_textView)
            .visibility = android.view.View.GONE

        requireView().findViewById<QRegularTextView>(R.id.expiry_empty_view_title_textView)
            .visibility = android.view.View.GONE

        requireView().findViewById<RecyclerView>(R.id.expiry_recyclerView)
            .visibility = android.view.View.VISIBLE
    }

    override fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.expiry_recyclerView)
            .layoutManager = LinearLayoutManager(activity)

        // Starts empty; content arrives later through updateData.
        adapter = ExpiryItemsAdapter(mutableListOf())

        requireView().findViewById<RecyclerView>(R.id.expiry_recyclerView)
            .adapter = adapter
    }

    interface RemoveExpiry {
        fun removeExpiry()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement RemoveExpiry for the back button to work, since otherwise
        // removedListener stays unassigned.
        if (context is RemoveExpiry) {
            removedListener = context
        }
    }

    companion object {

        const val EXTRA_FRIDGE_ID = "extra_fridge_id"
        const val EXTRA_CAMERA_ID = "extra_camera_id"

        fun newInstance(fridgeID: String, cameraID: String) =
            FridgeExpiryFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_FRIDGE_ID, fridgeID)
                    putString(EXTRA_CAMERA_ID, cameraID)
                }
            }
    }
}
