/*
 * A setup step where the user names the device. Pressing Enter in the name field only hides the
 * keyboard, the toolbar's home button goes back one step, and Next passes a name of at least three
 * characters to DeviceSetupActivity and moves on. The fragment must be hosted by
 * DeviceSetupActivity, since its handlers cast getActivity() to that class.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.util.DialogUtils;
import am.smarter.smarter3.util.Utils;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class AddNameFragment extends BaseFragment {

    @BindView(R.id.tvGiveName) TextView tvGiveName;
    @BindView(R.id.etProductName) EditText etProductName;

    public AddNameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_name, container, false);
        ButterKnife.bind(this, view);

        etProductName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // if the event is a key down event on the enter button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    // hide virtual keyboard
                    etProductName.clearFocus();
                    // The keyboard is hidden through the label's window token, which belongs to
                    // the same window as the field.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.hideSoftInputFromWindow(tvGiveName.getWindowToken(), 0);
                    }
                    // Returning true consumes Enter; other keys return false, so typing works
                    // normally.
                    return true;
                }
                return false;
            }
        });

        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back_black);
        setHasOptionsMenu(true);
        Utils.setToolbarMargin(getActivity(), mToolbar);
        TypefaceHelper.typeface(view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button goes back one setup step through the activity instead of the default
        // handling.
        if (id == android.R.id.home) {
            ((DeviceSetupActivity) getActivity()).onBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.bNext)
    protected void onNextClick() {

        String productName = etProductName.getText().toString();

        // A name shorter than three characters, such as "TV", shows a dialog and keeps the user on
        // this step; spaces count toward the length.
        if (productName.length() < 3) {
            DialogUtils.showDialog(getActivity(), R.string.name_to_short);
            return;
        }

        ((DeviceSetupActivity) getActivity()).setName(productName);
        ((DeviceSetupActivity) getActivity()).onNext();

    }
}
