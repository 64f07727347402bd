/*
 * Asks the user for a product's expiry date in a dialog. A ProductInfo travels in the arguments,
 * and its name becomes the title. The date picker starts at today, and its change listener keeps
 * the year, month and day fields current. Continue passes those fields to the host's Listener,
 * while skip sends no date, and both then close the dialog. The host activity must implement
 * Listener, or attaching throws ClassCastException.
 */
package am.smarter.smarter3.ui.fridge_cam.addsingleproduct;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.Calendar;

import org.parceler.Parcels;

public class AddSingleProductExpiryDialogFragment extends DialogFragment {
    /**
     * Fully qualified class name. Callers can use it as the fragment tag.
     */
    public static final String TAG = AddSingleProductExpiryDialogFragment.class.getName();
    /**
     * Key under which the wrapped ProductInfo is stored in the arguments.
     */
    private static final String ARG_PRODUCT_INFO = "arg_product_info";

    private Listener listener;

    @BindView(R.id.add_expiry_from_single_item_title) TextView productTitle;
    @BindView(R.id.add_expiry_from_single_date_picker) DatePicker datePicker;

    /**
     * Shared by the picker's change callback, which writes them, and onContinueClick, which reads
     * them. Month is zero-based.
     */
    int year, month, day;

    public static AddSingleProductExpiryDialogFragment newInstance(ProductInfo productInfo) {
        AddSingleProductExpiryDialogFragment fragment = new AddSingleProductExpiryDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);

        Bundle arguments = new Bundle();
        // ProductInfo is wrapped with Parceler so it fits in a Bundle. getProductInfoFromArgs
        // unwraps it again.
        arguments.putParcelable(ARG_PRODUCT_INFO, Parcels.wrap(productInfo));
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_fragment_add_expiry_from_single,
                container, false);
        // Binding comes first, because the next two calls set text and state on the bound title
        // and picker.
        bindAndSetUp(view);
        getProductInfoFromArgs();
        setupDatePicker();
        return view;
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    private void getProductInfoFromArgs() {
        Bundle arguments = getArguments();
        // Without the key the title is hidden (GONE), so the dialog shows only the picker.
        if (arguments.containsKey(ARG_PRODUCT_INFO)) {
            ProductInfo productInfo = Parcels.unwrap(arguments.getParcelable(ARG_PRODUCT_INFO));
            productTitle.setText(productInfo.getName());
            productTitle.setVisibility(View.VISIBLE);
        } else {
            productTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The fields are seeded with today's date before init. If the user never touches the picker,
     * Continue sends today, for example 2, 4, 15 for a Calendar set to 15 March, since the month
     * starts at zero.
     */
    private void setupDatePicker(){
        datePicker.setEnabled(true);
        final Calendar currentTime = Calendar.getInstance();
        year = currentTime.get(Calendar.YEAR);
        month = currentTime.get(Calendar.MONTH);
        day = currentTime.get(Calendar.DAY_OF_MONTH);
        datePicker.init(
                year, month, day,
                (DatePicker.OnDateChangedListener) (view, newYear, newMonth, newDay) -> {
                    year = newYear;
                    month = newMonth;
                    day = newDay;
                });
    }

    @OnClick(R.id.add_expiry_from_single_next_button)
    public void onContinueClick(){
        // Sends the last date chosen, then closes the dialog. Nothing is sent on dismiss alone.
        listener.onContinueClicked(year,month, day);
        dismiss();
    }

    @OnClick(R.id.skip_expiry_from_single_next_button)
    public void onSkipClicked(){
        // Skip tells the host that no expiry date was chosen.
        listener.onSkipClicked();
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails if the host does not implement Listener. It is rethrown with a message
        // naming the host.
        try {
            // Instantiate the Listener so we can send events to the host
            listener = (Listener) context;
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString()
                    + " must implement AddProductExpiryFragment.Listener");
        }
    }

    public interface Listener {
        void onContinueClicked(int year, int month, int day);
        void onSkipClicked();
    }
}
