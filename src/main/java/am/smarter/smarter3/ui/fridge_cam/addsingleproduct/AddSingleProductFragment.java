/*
 * Search screen for adding one product. Every edit in the search box, or pressing the keyboard's
 * search key, shows a spinner, hides the results list and passes the text to the presenter's
 * oldFetch. The presenter answers through the View methods: showSuccessful fills the list,
 * showAddAsMyItem shows the custom-item button, and showError, like the other two, hides the
 * spinner. Tapping a result calls createProduct, the barcode icon calls scanBarcode, and the
 * custom-item button calls asMyItem with the current text. The presenter is handed in through
 * setPresenter and must be set before any of these events, and leaving the screen calls
 * unSubscribe on pause.
 */
package am.smarter.smarter3.ui.fridge_cam.addsingleproduct;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.SearchProductItem;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.SearchProductItemsAdapter;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.views.fridge_cam.DividerVerticalItemDecoration;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class AddSingleProductFragment extends Fragment implements TextWatcher,
        AddSingleProductContract.View,
        SearchProductItemsAdapter.Listener,
        TextView.OnEditorActionListener {

    /**
     * Caller's class name from the arguments. It is passed on to the confirmation dialog to decide
     * whether that dialog shows its inventory button.
     */
    private String fromActivity;
    /**
     * Starts with an empty list. showSuccessful replaces its contents with each result set.
     */
    private SearchProductItemsAdapter adapter;
    /**
     * Root of the inflated layout, kept so the barcode click can close the keyboard against it.
     */
    private View view;
    @BindView(R.id.fc_activity_add_single_product_search_container) LinearLayout searchContainer;
    @BindView(R.id.fc_activity_add_single_product_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.fc_activity_add_single_product_search_editText) EditText searchEditText;
    @BindView(R.id.fc_activity_add_product_scan_barcode) ImageView barcode;
    @BindView(R.id.fc_activity_add_single_product_as_my_item_button) Button asMyItemButton;
    @BindView(R.id.fc_activity_add_single_product_loading) ProgressBar loadingProgressBar;

    /**
     * Assigned only through setPresenter. Each user action and onPause dereference it.
     */
    AddSingleProductContract.Presenter presenter;

    /**
     * The caller name goes into the arguments so it is kept when the framework recreates the
     * fragment.
     */
    public static AddSingleProductFragment newInstance(String fromActivity) {
        AddSingleProductFragment fragment = new AddSingleProductFragment();

        Bundle bundle = new Bundle();
        bundle.putString("fromActivity", fromActivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fc_add_single_product_fragment, container, false);
        // Binding must come before setupView, which attaches listeners and the adapter to bound
        // views.
        ButterKnife.bind(this, view);
        setupView();
        fromActivity = initFromActivityId(getArguments());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, because the showcase targets the bound barcode and
        // custom-item views.
        sequenceShowCase();
    }

    @Override
    public void setPresenter(AddSingleProductContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Gives "" when there are no arguments or no key. In that case the confirmation dialog hides
     * its inventory button.
     */
    private String initFromActivityId(Bundle args) {
        if(args != null) {
            if (args.containsKey("fromActivity")) {
                return args.getString("fromActivity");
            }
        }
        return "";
    }

    @Override
    public void scannedProductNotFound() {
        // getActivity is null when the fragment is detached, and then the toast is skipped.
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

    @OnClick(R.id.fc_activity_add_product_scan_barcode)
    public void onScanBarcodeClick() {
        presenter.scanBarcode();
        Utils.closeKeyboard(view, getActivity());
    }

    /**
     * The fragment registers itself as both TextWatcher and editor listener, so both typing and
     * the search key reach the presenter.
     */
    private void setupView() {
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerVerticalItemDecoration divider = new DividerVerticalItemDecoration(getActivity());
        recyclerView.addItemDecoration(divider);
        adapter = new SearchProductItemsAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. For other actions it returns false, so the default
        // handling still runs.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            loadingList(true);
            presenter.oldFetch(searchEditText.getText().toString());
            Utils.closeKeyboard(v, getActivity());
            return true;
        }
        return false;
    }

    @Override
    public void onItemClicked(SearchProductItem searchProductItem) {
        // The item's image URL is passed in the parameter the contract names id.
        presenter.createProduct(searchProductItem.getBarcode(),searchProductItem.getImageUrl(), searchProductItem.getDisplayName());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Showing the spinner also hides the list, but hiding the spinner does not bring the list
     * back. Only showSuccessful makes it visible again.
     */
    public void loadingList(boolean show){
        if(show) {
            removeList();
            loadingProgressBar.setVisibility(View.VISIBLE);
        }else{
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fires once per edit, including deletions. Clearing the box still calls oldFetch, with "".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
            loadingList(true);
            presenter.oldFetch(searchEditText.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The list is made visible before its data changes and the spinner is hidden.
     */
    @Override
    public void showSuccessful(List<SearchProductItem> productInfoList) {
        recyclerView.setVisibility(View.VISIBLE);
        adapter.updateData(productInfoList);
        removeLoading();
    }

    /**
     * The toast is LENGTH_LONG. The button stays visible after later searches, because nothing
     * here hides it again.
     */
    @Override
    public void showAddAsMyItem() {
        asMyItemButton.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), R.string.fridge_cam_add_single_product_empty_tesco_list, Toast.LENGTH_LONG).show();
        removeLoading();
    }

    /**
     * Only the spinner is hidden. The list stays hidden from when loading started.
     */
    @Override
    public void showError() {
        removeLoading();
    }

    /**
     * Opens the confirmation dialog under its class name as the tag. fromActivity decides there
     * whether the inventory button appears.
     */
    @Override
    public void showAddedToInventory() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager()
                .findFragmentByTag(AddSingleProductDialog.class.getName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        AddSingleProductDialog dialogFragment = AddSingleProductDialog.newInstance(fromActivity);
        if (!dialogFragment.isVisible()) {
            dialogFragment.show(fm, AddSingleProductDialog.class.getName());
        }
    }

    /**
     * Hiding the search area also hides the list. Showing it again does not bring the list back
     * until the next successful result.
     */
    @Override
    public void showEditSearchAndBarcode(boolean visible) {
        if(visible){
            searchContainer.setVisibility(View.VISIBLE);
        }else{
            searchContainer.setVisibility(View.GONE);
            removeList();
        }
    }

    @OnClick(R.id.fc_activity_add_single_product_as_my_item_button)
    public void asMyItem(){
        // The search text itself becomes the custom item's name, and it may be "".
        presenter.asMyItem(searchEditText.getText().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called on every pause, so whatever the presenter has pending is dropped when the screen
        // goes to the background.
        presenter.unSubscribe();
    }

    /**
     * Two steps: first the barcode icon, then the custom-item button. The config sets a 500 ms
     * delay, and the first item sets its own 1000 ms. The sequence id "seq_showcase" is what the
     * library uses to track whether this sequence has already been shown.
     */
    public void sequenceShowCase() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "seq_showcase");
        sequence.setConfig(config);
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(barcode)
                .setContentText("Scan prodcuts by Barcode")
                .withCircleShape()
                .setDelay(1000)
                .setDismissOnTouch(true)
                .build());

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(asMyItemButton)
                .setContentText("This allows you to add non Tesco branded products.")
                .withRectangleShape()
                .setDismissOnTouch(true)
                .build());
        // Starts showing the steps in the order they were added. Each one is dismissed by a touch.
        sequence.start();
    }
}
