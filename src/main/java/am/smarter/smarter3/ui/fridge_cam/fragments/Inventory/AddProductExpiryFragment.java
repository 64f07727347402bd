/*
 * Dialog that shows a product's name and lets the user pick an expiry date or tick "no expiry",
 * then reports the choice to the host activity. newInstance packs the ProductInfo into the
 * arguments, and onAttach takes the activity as the Listener. onCreateView binds the views, shows
 * the name, seeds the date picker with today's date and links the checkbox to the picker. The
 * picker's change callback keeps year, month and day current. Either button passes them, with
 * hasExpiry, to the listener and then dismisses the dialog.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.Inventory;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.Calendar;

import org.parceler.Parcels;

public class AddProductExpiryFragment extends DialogFragment {

    public static final String TAG = "AddProductExpiryFragment";
    /**
     * Bundle key under which newInstance stores the wrapped ProductInfo and getProductInfoFromArgs
     * reads it back.
     */
    private static final String ARG_PRODUCT_INFO = "arg_product_info";


    @BindView(R.id.add_expiry_item_title)
    TextView productTitle;
    @BindView(R.id.add_expiry_date_picker)
    DatePicker datePicker;
    @BindView(R.id.add_expiry_no_expiry_checkbox)
    CheckBox noExpiryCheckbox;

    private Listener listener;
    /**
     * Last date shown by the picker. Month is zero-based as in Calendar, so March is 2.
     */
    int year;
    int month;
    int day;

    public interface Listener {
        void onContinueClicked(
                boolean hasExpiry,
                int year,
                int month,
                int day
        );

        void onAddAnotherProductClicked(
                boolean hasExpiry,
                int year,
                int month,
                int day
        );
    }

    public static AddProductExpiryFragment newInstance(ProductInfo productInfo) {
        AddProductExpiryFragment fragment = new AddProductExpiryFragment();
        // The style is set before the dialog is shown, so the dialog has no title bar and uses the
        // given theme.
        fragment.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        Bundle args = new Bundle();
        args.putParcelable(ARG_PRODUCT_INFO, Parcels.wrap(productInfo));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement Listener. A failed cast is rethrown with a message that
            // names the activity.
            listener = (Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AddProductExpiryFragment.Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_fragment_add_expiry, container, false);
        bindAndSetUp(view);
        getProductInfoFromArgs();
        setupDatePicker();
        setupCheckbox();
        return view;
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    private void getProductInfoFromArgs() {
        Bundle args = getArguments();
        // Instances built by newInstance always carry this key. Without it, the title is hidden
        // rather than left blank.
        if (args.containsKey(ARG_PRODUCT_INFO)) {
            ProductInfo pi = Parcels.unwrap(args.getParcelable(ARG_PRODUCT_INFO));
            productTitle.setText(pi.getName());
            productTitle.setVisibility(View.VISIBLE);
        } else {
            productTitle.setVisibility(View.GONE);
        }
    }

    private void setupDatePicker() {
        datePicker.setEnabled(true);
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        // Seeding the fields with today means a user who never touches the picker still reports
        // today's date, for example month 0 in January.
        day = cal.get(Calendar.DAY_OF_MONTH);

        DatePicker.OnDateChangedListener onDateChangedListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                AddProductExpiryFragment.this.year = year;
                AddProductExpiryFragment.this.month = monthOfYear;
                AddProductExpiryFragment.this.day = dayOfMonth;
            }
        };

        // init sets the shown date and attaches the callback that copies every later change into
        // the fields.
        datePicker.init(year, month, day, onDateChangedListener);
    }

    private void setupCheckbox() {
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean noExpiry) {
                if (noExpiry) {
                    datePicker.setEnabled(false);
                } else {
                    datePicker.setEnabled(true);
                }
            }
        };
        // The listener is attached before setChecked(true), so that change runs through it when it
        // flips the box and disables the picker. The dialog thus opens with "no expiry" selected.
        noExpiryCheckbox.setOnCheckedChangeListener(onCheckedChangeListener);
        noExpiryCheckbox.setChecked(true);
    }

    @OnClick(R.id.add_expiry_add_another_button)
    public void onAnotherClick() {
        // hasExpiry is the inverse of the checkbox. The date is sent even when there is no expiry,
        // so the listener must check hasExpiry before using it.
        listener.onAddAnotherProductClicked(!noExpiryCheckbox.isChecked(), year, month, day);
        dismiss();
    }

    @OnClick(R.id.add_expiry_contine_button)
    public void onContinueClick() {
        listener.onContinueClicked(!noExpiryCheckbox.isChecked(), year, month, day);
        dismiss();
    }
}
