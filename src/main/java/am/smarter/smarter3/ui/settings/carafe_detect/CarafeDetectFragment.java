/*
 * Shows one switch for carafe detection, reflects its current state and changes it when the row is
 * tapped. For COFFEE_CLOUD devices the state comes from a single status update and means the
 * opposite of cup mode, and changes go through setCupMode. Any other type reads and writes the
 * flag on the CoffeeDevice singleton instead. The switch itself is not clickable, so every change
 * goes through onCarafeClick. Turning detection off requires accepting a legal notice first, while
 * turning it on does not.
 */
package am.smarter.smarter3.ui.settings.carafe_detect;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.CoffeeCloudDevice;
import am.smarter.smarter3.model.CoffeeCloudStatus;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model_old.CoffeeDevice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class CarafeDetectFragment extends BaseFragment {
    @BindView(R.id.tvSwitchTitle) TextView tvSwitchTitle;
    @BindView(R.id.switchSubtitle) SwitchCompat switchSubtitle;
    @BindView(R.id.scrollView) ScrollView scrollView;
    private CloudDevice mDevice;
    /**
     * Set only for COFFEE_CLOUD; for other types it stays null, and onCarafeClick reads it only on
     * that same type check.
     */
    private CoffeeCloudDevice mCoffeeDevice;
    /**
     * Holds the one status that the listener accepts before it unregisters.
     */
    private CoffeeCloudStatus mStatus;
    private DeviceType mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carafe_detect, container, false);
        ButterKnife.bind(this, view);

        mDevice = getController().getCurrentNetwork().getCurrentDevice();
        mType = mDevice.getType();
        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back);
        tvSwitchTitle.setText(R.string.settings_carafe_detect_main_text);
        switchSubtitle.setText(R.string.disabled);
        // Keeps the Enabled/Disabled label in step with the checked state, whether a change comes
        // from the status callback or from onCarafeClick.
        switchSubtitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    switchSubtitle.setText(R.string.enabled);
                else
                    switchSubtitle.setText(R.string.disabled);
            }
        });

        if (mType == DeviceType.COFFEE_CLOUD) {
            mCoffeeDevice = CoffeeCloudDevice.getInstance(mDevice);
            // The listener is one-shot: it unregisters on the first status. Cup mode on leaves the
            // switch unchecked with the label Disabled, and cup mode off checks it.
            mCoffeeDevice.startListening(new CoffeeCloudDevice.OnNewStatusListener() {
                @Override
                public void onReceived(CoffeeCloudStatus status) {
                    mStatus = status;
                    mCoffeeDevice.stopListening(this);
                    switchSubtitle.setChecked(!mStatus.isCupModeEnabled());
                }
            });
        } else {
            // Other device types read the carafe flag at once, with no listener.
            switchSubtitle.setChecked(CoffeeDevice.getInstance().isBlnCarafeDetect());
        }
        // Because the switch cannot be toggled directly, the row handler decides whether and when
        // its state changes.
        switchSubtitle.setClickable(false);

        TypefaceHelper.typeface(view);
        return view;
    }

    @OnClick(R.id.rlForSwitch)
    protected void onCarafeClick() {
        // Checked means detection is on, so this branch turns it off, but only after the user
        // accepts the legal notice.
        if (switchSubtitle.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            builder.setTitle(getString(R.string.legal_notice));
            builder.setMessage(getString(R.string.legal_main));
            builder.setPositiveButton(getString(R.string.i_accept), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The cloud path unchecks the switch right after sending setCupMode(true),
                    // without waiting for a new status; the local path unchecks it only if
                    // changeCarafeDetect reports success.
                    if (mType == DeviceType.COFFEE_CLOUD) {
                        mCoffeeDevice.setCupMode(true);
                        switchSubtitle.setChecked(false);
                    } else {
                        if (CoffeeDevice.getInstance().changeCarafeDetect(false)) {
                            switchSubtitle.setChecked(false);
                        }
                    }
                }
            });
            // Declining only closes the dialog, leaving the device and the switch unchanged.
            builder.setNegativeButton(getString(R.string.i_do_not_accept), null);
            builder.show();
        } else {
            // Turning detection on needs no confirmation.
            if (mType == DeviceType.COFFEE_CLOUD) {
                mCoffeeDevice.setCupMode(false);
                switchSubtitle.setChecked(true);
            } else {
                if (CoffeeDevice.getInstance().changeCarafeDetect(true)) {
                    switchSubtitle.setChecked(true);
                    // After carafe detection is enabled, the one-cup flag is also set to false for
                    // this device's id.
                    CoffeeDevice.getInstance().setBlnOneCup(getActivity(), false, mDevice.getId());
                }
            }
        }
    }
}
