/*
 * Fragment that shows the expiring items in a RecyclerView, or an empty-state image and text when
 * there are none. It receives a presenter through setPresenter and asks it to load items on every
 * resume. Results come back through updateData, and taps on rows are passed back to the presenter.
 * The adapter starts with an empty list and is replaced with new data on each load.
 */
package am.smarter.smarter3.ui.fridge_cam.expiry;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem;
import am.smarter.smarter3.views.fridge_cam.DividerVerticalItemDecoration;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class ExpiryFragment extends Fragment implements ExpiryItemsAdapter.ExpiryItemsListener, ExpiryContract.View {

    /**
     * These keys have the same values as the activity's extras, but they are separate constants,
     * so both have to change together.
     */
    private static final String EXTRA_FRIDGE_ID = "extra_fridge_id";
    private static final String EXTRA_CAMERA_ID = "extra_camera_id";

    @BindView(R.id.fc_expiry_fragment_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.fc_expiry_fragment_empty_view_textView)
    TextView emptyTextView;

    @BindView(R.id.fc_expiry_fragment_empty_view_imageView)
    ImageView emptyImageView;

    ExpiryContract.Presenter presenter;

    private ExpiryItemsAdapter adapter;

    private String fridgeId = "";
    private String cameraId = "";

    public static ExpiryFragment newInstance(String fridgeId, String cameraId) {
        ExpiryFragment fragment = new ExpiryFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_FRIDGE_ID, fridgeId);
        args.putString(EXTRA_CAMERA_ID, cameraId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fc_expiry_fragment, container, false);
        // Binding must come before setupRecyclerView and setupEmptyView, because both of them use
        // the bound views.
        ButterKnife.bind(this, rootView);
        TypefaceHelper.typeface(rootView);

        getIdsFromArgs(getArguments());

        setupRecyclerView();
        setupEmptyView();

        return rootView;
    }

    public void getIdsFromArgs(Bundle bundle) {
        // The IDs are only overwritten when both keys are present; otherwise the "" defaults stay
        // in place.
        if (bundle != null && bundle.containsKey(EXTRA_FRIDGE_ID) && bundle.containsKey(EXTRA_CAMERA_ID)) {
            this.fridgeId = bundle.getString(EXTRA_FRIDGE_ID);
            this.cameraId = bundle.getString(EXTRA_CAMERA_ID);
        }
    }

    @Override
    public void setupEmptyView() {
        // The list starts out visible and the empty state hidden; updateData switches between them
        // once a load finishes.
        emptyTextView.setVisibility(View.GONE);
        emptyImageView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerVerticalItemDecoration divider = new DividerVerticalItemDecoration(getActivity());
        recyclerView.addItemDecoration(divider);
        // Starts with an empty list so that getItemCount works before the first load arrives.
        adapter = new ExpiryItemsAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen comes back into view, so the presenter must already be
        // set.
        presenter.loadItems();
    }

    @Override
    public void updateData(List<InventoryItem> loadedItems) {

        // The load can finish after the fragment has been detached, and then the views and adapter
        // are not updated.
        if (isAdded()) {

            // An empty result, including the one the presenter sends on a load error, shows the
            // empty-state image and text instead of the list.
            if (loadedItems.isEmpty()) {
                emptyTextView.setVisibility(View.VISIBLE);
                emptyImageView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyTextView.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            // The adapter holds on to this same list instance.
            adapter.updateData(loadedItems);
        }
    }

    @Override
    public void onInventoryItemClick(InventoryItem item) {
        presenter.goToInventoryDetail(item);
    }

    @Override
    public void setPresenter(ExpiryContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
