/*
 * Dialog for adding a custom item by name. The name is prefilled from the arguments, and the date
 * picker starts at today. Accept sends the name and the picked date to the host, while skip sends
 * only the name; both refuse an empty name. The host activity must implement Listener, which
 * onAttach checks.
 */
package am.smarter.smarter3.ui.fridge_cam.addsingleproduct;

import am.smarter.smarter3.R;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.Calendar;

public class AddSingleProductAddAsMyItemDialogFragment  extends DialogFragment {
    public static final String TAG = "AddSingleProductAddAsMyItemDialogFragment";

    @BindView(R.id.fc_add_single_product_add_as_my_item_name_editText)
    EditText editText;
    @BindView(R.id.fc_add_single_product_add_as_my_item_date_picker)
    DatePicker datePicker;

    /**
     * The picked date. It starts at today in setupDatePicker, so accepting without touching the
     * picker sends today's date. month is zero-based, as in Calendar and DatePicker.
     */
    int year;
    int month;
    int day;

    private Listener listener;
    private String name;
    public static final String NAME = "name";



    /**
     * The name goes into the arguments rather than a field, so onCreate can read it back after the
     * fragment is recreated.
     */
    public static AddSingleProductAddAsMyItemDialogFragment newInstance(String name) {
        AddSingleProductAddAsMyItemDialogFragment fragment = new AddSingleProductAddAsMyItemDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);

        Bundle args = new Bundle();
        args.putString(NAME, name);
        fragment.setArguments(args);


        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            name = getArguments().getString(NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fc_add_single_product_add_as_my_item, container, false);

        bindAndSetUp(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement Listener, the cast fails and is rethrown with a
            // message naming the interface.
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement" + "" +
                    " AddSingleProductAddAsMyItemDialogFragment.Listener");

        }
    }

    protected void bindAndSetUp(View rootView) {
        ButterKnife.bind(this, rootView);
        TypefaceHelper.typeface(rootView);

        editText.setText(name);
        setupDatePicker();
    }

    @OnClick(R.id.fc_add_single_product_add_as_my_item_next_button)
    public void onClickAccept() {
        // Only emptiness is checked, so a name made of spaces passes. The dialog does not dismiss
        // itself; that is left to the listener.
        if (!editText.getText().toString().isEmpty()) {
            listener.onAcceptCustomItem(editText.getText().toString(), year, month, day);
        } else {
            // An empty name gets an error on the field and a changed hint colour, and nothing is
            // sent.
            editText.setError(getString(R.string.fc_add_single_product_empty_name));
            editText.setHintTextColor(getResources().getColor(R.color.fridge_cam_add_item_empty_name));

        }
    }

    @OnClick(R.id.fc_add_single_product_add_as_my_item_no_expiry_button)
    public void onClickSkip() {
        if (!editText.getText().toString().isEmpty()) {
            listener.onAcceptCustomItem(editText.getText().toString());
        } else {
            editText.setError(getString(R.string.fc_add_single_product_empty_name));
            editText.setHintTextColor(getResources().getColor(R.color.fridge_cam_add_item_empty_name));

        }
    }

    private void setupDatePicker() {
        datePicker.setEnabled(true);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The listener keeps the three fields in step with each change the user makes on the
        // picker.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                AddSingleProductAddAsMyItemDialogFragment.this.year = year;
                AddSingleProductAddAsMyItemDialogFragment.this.month = monthOfYear;
                AddSingleProductAddAsMyItemDialogFragment.this.day = dayOfMonth;

            }
        });
    }


    /**
     * The two overloads separate an item with an expiry date from one without.
     */
    public interface Listener {
        void onAcceptCustomItem( String name, int year, int month, int date);

        void onAcceptCustomItem(String name);
    }
}
