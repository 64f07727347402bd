/*
 * Search view of the add-shopping-item screen. Typing, or pressing the keyboard's search action,
 * shows the progress bar and sends the current text to the presenter's oldFetch. Results come back
 * through showSuccessful, which fills the SearchProductItemsAdapter, and tapping a result hands it
 * to onProductSearchItemClick. The presenter reaches this fragment only through the contract's
 * View methods. It must be set through setPresenter before any typing, tap or pause, because those
 * call it directly.
 */
package am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.SearchProductItem;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.SearchProductItemsAdapter;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.views.fridge_cam.DividerVerticalItemDecoration;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class AddNewShoppingItemFragment extends Fragment implements TextWatcher,
        SearchProductItemsAdapter.Listener, AddNewShoppingItemContract.View, EditText.OnEditorActionListener {

    @BindView(R.id.fc_add_new_shopping_fragment_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.fc_add_new_shopping_fragment_search)
    EditText searchEditText;
    @BindView(R.id.fc_add_new_shopping_fragment_search_container)
    LinearLayout container;
    @BindView(R.id.fc_add_new_shopping_fragment_loading)
    ProgressBar loadingProgressBar;

    /**
     * Null until setPresenter is called; the text watcher, editor action, item click, scan click
     * and onPause all dereference it.
     */
    AddNewShoppingItemContract.Presenter presenter;

    private SearchProductItemsAdapter adapter;

    /**
     * Root view kept so the scan button can close the keyboard.
     */
    private View view;

    public static AddNewShoppingItemFragment newInstance() {
        AddNewShoppingItemFragment fragment = new AddNewShoppingItemFragment();
        return fragment;
    }

    /**
     * Must run after ButterKnife.bind, since every view used here is a bound field. The adapter
     * starts empty and is filled by showSuccessful.
     */
    public void setUp() {
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerVerticalItemDecoration dividerItemDecoration
                = new DividerVerticalItemDecoration(getActivity());
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new SearchProductItemsAdapter(new ArrayList<SearchProductItem>(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        view = inflater.inflate(R.layout.fc_add_new_shopping_item_fragment, container, false);
        ButterKnife.bind(this, view);

        setUp();
        return view;
    }

    @Override
    public void setPresenter(AddNewShoppingItemContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSuccessful(List<SearchProductItem> list) {
        // With no results, a long toast is shown, and neither the adapter data nor the list's
        // visibility is changed.
        if (list.size() == 0) {
            Toast.makeText(getActivity(), R.string.fridge_cam_add_single_product_empty_tesco_list, Toast.LENGTH_LONG).show();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.updateData(list);
        }
        // Runs on both branches, so the spinner started by a search stops whether or not anything
        // was found.
        removeLoading();
    }

    @Override
    public void showError() {
        // An error only hides the spinner; the list keeps whatever it was showing.
        removeLoading();
    }

    @Override
    public void showAddedToShoppingList() {

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment addProductFragment = getActivity().getSupportFragmentManager().findFragmentByTag(AddNewShoppingItemFragment.class.getName());

        if (addProductFragment != null) {
            fragmentTransaction.remove(addProductFragment);
        }

        fragmentTransaction.addToBackStack(null);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The dialog's host is this fragment's activity, which must implement
        // AddNewShoppingItemDialogInterface or the dialog's onAttach throws.
        AddNewShoppingItemDialog AddNewShoppingItemDialogDialog = AddNewShoppingItemDialog.newInstance();

        if (!AddNewShoppingItemDialogDialog.isVisible()) {
            AddNewShoppingItemDialogDialog.show(fm, AddNewShoppingItemFragment.class.getName());
        }
    }

    @Override
    public void showEditSearchAndBarcode(boolean show) {
        // Hiding the search container also hides the result list, so results do not stay on screen
        // once the search bar is gone.
        if (show) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
            removeList();
        }
    }

    @Override
    public void scannedProductNotFound() {
        // A toast needs a context; once the fragment is detached, getActivity returns null and the
        // message is skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.toast_product_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void removeLoading() {
        loadingList(false);
    }

    @Override
    public void removeList() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClicked(SearchProductItem searchProductItem) {
        presenter.onProductSearchItemClick(searchProductItem);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every keystroke, and each call sends the full current text. For example, typing
        // "milk" makes four oldFetch calls, with "m", "mi", "mil" and "milk".
        loadingList(true);
        presenter.oldFetch(searchEditText.getText().toString());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Returning false for any other action lets the system
        // handle it as usual.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            loadingList(true);
            presenter.oldFetch(searchEditText.getText().toString());
            Utils.closeKeyboard(v, getActivity());
            return true;
        }

        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Shown when a search starts and hidden through removeLoading on success or error.
     */
    public void loadingList(boolean show) {
        if (show) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fc_add_new_shopping_fragment_scan_barcode)
    public void onScanBarcodeClick() {
        // The presenter is told first; the keyboard is then closed using the fragment's root view.
        presenter.scanBarcode();
        Utils.closeKeyboard(view, getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the presenter to unsubscribe on every pause, before the fragment can be stopped or
        // destroyed.
        presenter.unSubscribe();
    }
}
