/*
 * Shows and changes a one-cup mode setting for the current coffee device through a single switch
 * whose label reads enabled or disabled. For cloud coffee devices, the state comes from the first
 * status the device pushes, after which listening stops; for other devices, it comes from the
 * CoffeeDevice singleton. The switch itself is made non-clickable, so every change goes through
 * onCarafeClick on the surrounding row, which turns the mode off, refuses with a dialog, or turns
 * it on.
 */
package am.smarter.smarter3.ui.settings.one_cup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.CoffeeCloudDevice;
import am.smarter.smarter3.model.CoffeeCloudStatus;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model_old.CoffeeDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class OneCupFragment extends BaseFragment {

    private CloudDevice mDevice;
    private CoffeeCloudDevice mCoffeeDevice;
    /**
     * Last status from the cloud listener. It stays null until the first status arrives, and
     * onCarafeClick ignores attempts to enable until then.
     */
    private CoffeeCloudStatus mStatus;
    private DeviceType mType;

    @BindView(R.id.rlForSwitch)
    RelativeLayout rlForSwitch;

    @BindView(R.id.tvSwitchTitle)
    TextView tvSwitchTitle;

    @BindView(R.id.switchSubtitle)
    SwitchCompat switchSubtitle;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_one_cup, container, false);
        ButterKnife.bind(this, root);

        mDevice = getController().getCurrentNetwork().getCurrentDevice();
        mType = mDevice.getType();

        setUpToolbarWithHomeAsUp(root);
        mToolbar.setNavigationIcon(R.drawable.back);

        tvSwitchTitle.setText(R.string.settings_one_cup_main_text);
        switchSubtitle.setText(R.string.disabled);

        // Registered before any setChecked call below, so the label follows the initial state as
        // well as later changes.
        switchSubtitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchSubtitle.setText(R.string.enabled);
                } else {
                    switchSubtitle.setText(R.string.disabled);
                }
            }
        });

        if (mType == DeviceType.COFFEE_CLOUD) {
            mCoffeeDevice = CoffeeCloudDevice.getInstance(mDevice);
            mCoffeeDevice.startListening(new CoffeeCloudDevice.OnNewStatusListener() {
                @Override
                public void onReceived(CoffeeCloudStatus status) {
                    mStatus = status;
                    mCoffeeDevice.stopListening(this);
                    // Checked means hotplate off and cup mode on. For example, hotplate false with
                    // cup mode true gives checked, while hotplate true gives unchecked whatever
                    // the cup mode is.
                    switchSubtitle.setChecked(!mStatus.isHotplateEnabled() && mStatus.isCupModeEnabled());
                }
            });
        } else {
            if (CoffeeDevice.getInstance().isBlnOneCup()) {
                switchSubtitle.setChecked(true);
            } else {
                switchSubtitle.setChecked(false);
            }
        }

        // Taps on the switch itself are blocked so that the row click handler decides every
        // change.
        switchSubtitle.setClickable(false);

        TypefaceHelper.typeface(root);


        return root;
    }

    @OnClick(R.id.rlForSwitch)
    protected void onCarafeClick() {
        // Turning off: a cloud device gets its hotplate switched back on, and other devices clear
        // the one-cup flag for this device id.
        if (switchSubtitle.isChecked()) {
            if (mType == DeviceType.COFFEE_CLOUD) {
                mCoffeeDevice.setHotplate(true);
                switchSubtitle.setChecked(false);
            } else {
                CoffeeDevice.getInstance().setBlnOneCup(getActivity(), false,
                        mDevice.getId());
                switchSubtitle.setChecked(false);
            }
        } else {
            // A cloud device cannot be enabled before its first status is known, since the check
            // below reads mStatus.
            if (mType == DeviceType.COFFEE_CLOUD && mStatus == null) {
                return;
            }
            // The dialog is shown instead of enabling when cup mode is off on a cloud device, or
            // when carafe detection is on for other devices; in both cases the switch stays
            // unchecked.
            if (mType == DeviceType.COFFEE_CLOUD ? !mStatus.isCupModeEnabled()
                    : CoffeeDevice.getInstance().isBlnCarafeDetect()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                        R.style.AppCompatAlertDialogStyle);
                builder.setTitle(getString(R.string.turn_off_carafe_detect));
                builder.setMessage(getString(R.string.one_cup_mode_requires));
                builder.setPositiveButton(getString(R.string.ok), null);
                builder.show();
            } else {
                switchSubtitle.setChecked(true);
                if (mType == DeviceType.COFFEE_CLOUD) {
                    mCoffeeDevice.setHotplate(false);
                } else {
                    CoffeeDevice.getInstance().setBlnOneCup(getActivity(), true,
                            mDevice.getId());
                }
            }
        }
    }
}
