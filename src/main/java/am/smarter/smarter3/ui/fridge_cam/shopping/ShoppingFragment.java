/*
 * Shows the shopping list. The fragment reads the fridge and camera ids from its arguments, sets
 * up a RecyclerView backed by ShoppingAdapter, and asks the presenter to load items on every
 * resume. The presenter answers through updateData, which switches between the list and an
 * empty-state image and text. Row actions and the add-new-item button go straight to the
 * presenter, and showAddedToInventory opens the add-single-product dialog. setPresenter must be
 * called before onResume, which uses the presenter without a check.
 */
package am.smarter.smarter3.ui.fridge_cam.shopping;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductDialog;
import am.smarter.smarter3.views.fridge_cam.DividerVerticalItemDecoration;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class ShoppingFragment extends Fragment implements ShoppingAdapter.Listener,
		ShoppingContract.View {
	/**
	 * These keys serve both as intent extras in ShoppingActivity and as argument keys for this
	 * fragment.
	 */
	public static final String SHOPPING_EXTRA_FRIDGE_ID = "extra_fridge_id";
	public static final String SHOPPING_EXTRA_CAMERA_ID = "extra_camera_id";

	@BindView(R.id.fc_shopping_fragment_recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.fc_shopping_fragment_empty_view_textView)
	TextView emptyTextView;
	@BindView(R.id.fc_shopping_fragment_empty_view_imageView)
	ImageView emptyImageView;

	private ShoppingAdapter adapter;
	/**
	 * Both ids default to empty strings, so a missing argument still leaves a non-null id.
	 */
	private String fridgeId = "";
	private String cameraId = "";
	private ShoppingContract.Presenter presenter;

	public static ShoppingFragment newInstance(String fridgeId, String cameraId) {
		final ShoppingFragment shoppingFragment = new ShoppingFragment();
		final Bundle bundle = new Bundle();
		bundle.putString(SHOPPING_EXTRA_FRIDGE_ID, fridgeId);
		bundle.putString(SHOPPING_EXTRA_CAMERA_ID, cameraId);
		shoppingFragment.setArguments(bundle);
		return shoppingFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fc_shopping_fragment, container, false);
		ButterKnife.bind(this, view);
		// Applies the helper's typeface to the inflated views.
		TypefaceHelper.typeface(view);
		// Order matters here: the views must be bound before setupRecyclerView and setupEmptyView
		// use them.
		getIdsFromArguments(getArguments());
		setupRecyclerView();
		setupEmptyView();
		return view;

	}

	/**
	 * An id whose key is absent keeps its current value, while a key that is present with a null
	 * value sets that id to null.
	 */
	public void getIdsFromArguments(Bundle arguments) {
		if (arguments != null && arguments.containsKey(SHOPPING_EXTRA_FRIDGE_ID))
			fridgeId = arguments.getString(SHOPPING_EXTRA_FRIDGE_ID);
		if (arguments != null && arguments.containsKey(SHOPPING_EXTRA_CAMERA_ID))
			cameraId = arguments.getString(SHOPPING_EXTRA_CAMERA_ID);
	}

	/**
	 * The screen starts with the list shown and the empty state hidden until the first updateData.
	 */
	private void setupEmptyView() {
		emptyImageView.setVisibility(View.GONE);
		emptyTextView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}

	private void setupRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		final DividerVerticalItemDecoration decoration = new DividerVerticalItemDecoration(getActivity());
		recyclerView.addItemDecoration(decoration);
		// The adapter starts with an empty list; real data arrives through updateData after
		// loadItems.
		adapter = new ShoppingAdapter(new ArrayList<>(), this, getActivity());
		recyclerView.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading again on each resume refreshes the list after the user returns from other
		// screens.
		presenter.loadItems();
	}

	@Override
	public void updateData(List<ShoppingItem> data) {
		// Results that arrive after the fragment is detached are dropped, so no views are touched
		// then.
		if (isAdded()) {
			// An empty list shows the empty image and text instead of the list. For example,
			// deleting the last item switches to this state on the next update.
			if (data.isEmpty()) {
				emptyImageView.setVisibility(View.VISIBLE);
				emptyTextView.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			} else {
				emptyImageView.setVisibility(View.GONE);
				emptyTextView.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
			}
			// The adapter receives the list in both cases, so an empty list also clears the old
			// rows.
			getAdapter().updateData(data);
		}
	}

	private ShoppingAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void goToDetail(ShoppingItem item) {
		presenter.goToDetail(item);
	}

	@Override
	public void moveToInventoryList(ShoppingItem item) {
		presenter.onMoveToInventory(item);
	}

	@Override
	public void deleteInventoryItem(ShoppingItem item) {
		presenter.deleted(item);
	}


	@OnClick(R.id.fc_shopping_fragment_add_new_item_button)
	public void onClickAddNewItem() {
		presenter.goToAddNewShoppingItem();
	}

	@Override
	public void setPresenter(ShoppingContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showAddedToInventory() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		// Looks up an earlier add-single-product dialog by its class-name tag.
		Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(AddSingleProductDialog.class.getName());
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		FragmentManager fm = getActivity().getSupportFragmentManager();
		// The dialog gets this activity's class name as its argument and is shown under the same
		// class-name tag used by the lookup above.
		AddSingleProductDialog addSingleProductDialog = AddSingleProductDialog.newInstance(ShoppingActivity.class.getName());
		if (!addSingleProductDialog.isVisible()) {
			addSingleProductDialog.show(fm, AddSingleProductDialog.class.getName());
		}
	}
}
