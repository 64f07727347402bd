/*
 * Shows one page of up to two device cards, taken from a device list starting at index mStart. The
 * list and the start index arrive as arguments built by create. refreshData fills each card with a
 * device, shows an "add product" card when the index equals the list size, or hides the card past
 * that. Tapping a device card makes that device the network's current device and opens a screen
 * chosen by its type. The add card opens AddDeviceActivity.
 */
package am.smarter.smarter3.ui.devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.ui.dashboard.DashboardActivity;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * @see AddDeviceActivity
 */
public class DeviceItemFragment extends BaseFragment {

    @BindView(R.id.rlFirstItem)
    CardView rlFirstItem;
    @BindView(R.id.rlSecondItem)
    CardView rlSecondItem;
    @BindView(R.id.ivIcon1)
    ImageView ivIcon1;
    @BindView(R.id.tvTitle1)
    TextView tvTitle1;
    @BindView(R.id.tvSubtitle1)
    TextView tvSubtitle1;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.ivIcon2)
    ImageView ivIcon2;
    @BindView(R.id.tvTitle2)
    TextView tvTitle2;
    @BindView(R.id.tvSubtitle2)
    TextView tvSubtitle2;
    @BindView(R.id.progressBar2)
    ProgressBar progressBar2;

    /**
     * Without arguments these defaults apply: an empty list and start 0 make the first card the
     * add button and hide the second.
     */
    private ArrayList<CloudDevice> mItems = new ArrayList<>();
    private static final String ITEMS = "items";
    private int mStart = 0;
    private static final String START = "start";
    private Unbinder unbinder;

    /**
     * Parcels.wrap lets the CloudDevice list travel in the Bundle. Each page receives the list
     * plus its own start index. For example, with three devices, start 0 shows devices 0 and 1,
     * and start 2 shows device 2 and the add card.
     */
    public static DeviceItemFragment create(ArrayList<CloudDevice> items, int start) {
        DeviceItemFragment deviceItemFragment = new DeviceItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ITEMS, Parcels.wrap(items));
        bundle.putInt(START, start);
        deviceItemFragment.setArguments(bundle);
        return deviceItemFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_item, container, false);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // Both keys must be present; if either is missing the defaults stay in place.
        if (args != null && args.containsKey(ITEMS) && args.containsKey(START)) {
            mItems = Parcels.unwrap(args.getParcelable(ITEMS));
            mStart = args.getInt(START);
        }
        refreshData();
        TypefaceHelper.typeface(view);
        return view;
    }

    /**
     * Each card compares the list size with its index. Example: with size 3 and mStart 2, the
     * first card shows item 2 because 3 > 2, and the second card becomes the add button because 3
     * == 3. With mStart 4, both cards are hidden.
     */
    public void refreshData() {
        if (mItems.size() > mStart) {
            setData(rlFirstItem, ivIcon1, tvTitle1, tvSubtitle1, progressBar1, mItems.get(mStart));
        } else if (mItems.size() == mStart) {
            addButton(rlFirstItem, ivIcon1, tvTitle1, tvSubtitle1, progressBar1);
        } else {
            rlFirstItem.setVisibility(View.INVISIBLE);
        }
        if (mItems.size() > mStart + 1) {
            setData(rlSecondItem, ivIcon2, tvTitle2, tvSubtitle2, progressBar2, mItems.get(mStart + 1));
        } else if (mItems.size() == mStart + 1) {
            addButton(rlSecondItem, ivIcon2, tvTitle2, tvSubtitle2, progressBar2);
        } else {
            rlSecondItem.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A device with a null type shows only its name, keeps the layout's icon, subtitle and
     * progress bar, and gets no click listener. A known type hides the progress bar and becomes
     * clickable.
     */
    private void setData(View container, ImageView icon, TextView title, TextView subtitle, ProgressBar progressBar, CloudDevice item) {
        title.setText(item.getName());
        if (item.getType() != null) {
            switch (item.getType()) {
                case KETTLE:
                    icon.setImageResource(R.drawable.ikettle1);
                    subtitle.setText(R.string.ikettle_network);
                    break;
                case KETTLE_CLOUD:
                    icon.setImageResource(R.drawable.ikettle1);
                    subtitle.setText(R.string.kettle_cloud);
                    break;
                case KETTLE_CLOUD_GOLD:
                    icon.setImageResource(R.drawable.ikettle_gold);
                    subtitle.setText(R.string.kettle_cloud);
                    break;
                case COFFEE:
                    icon.setImageResource(R.drawable.coffee1);
                    subtitle.setText(R.string.coffee);
                    break;
                case COFFEE_CLOUD:
                    icon.setImageResource(R.drawable.coffee1);
                    subtitle.setText(R.string.coffee_cloud);
                    break;
                case FRIDGE_CAMERA:
                    icon.setImageResource(R.drawable.fc_fridge_cam);
                    subtitle.setText(R.string.add_device_select_product_fridge_cam);
                default:
                    break;
            }

            // Reached for every non-null type, including types not listed in the switch, whose
            // icon and subtitle stay as in the layout.
            progressBar.setVisibility(View.GONE);
            container.setOnClickListener(getOnItemClickListener(item));
        } else {
            container.setOnClickListener(null);
        }
    }

    /**
     * Reuses the device card's views. The null item given to the listener is what makes a tap open
     * AddDeviceActivity.
     */
    private void addButton(View container, ImageView icon, TextView title, TextView subtitle, ProgressBar progressBar) {
        container.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.add_light);
        title.setText(R.string.add_product);
        subtitle.setText(null);
        progressBar.setVisibility(View.GONE);
        container.setOnClickListener(getOnItemClickListener(null));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The item is captured per card. A non-null item is made the current device before its type is
     * checked, so types without a screen here (KETTLE, COFFEE) still become current before the
     * toast appears.
     */
    private View.OnClickListener getOnItemClickListener(final CloudDevice item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null) {
                    Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
                    startActivity(intent);
                } else {
                    getController().getCurrentNetwork().setCurrentDevice(item);
                    switch (item.getType()) {
                        case KETTLE_CLOUD:
                        case KETTLE_CLOUD_GOLD:
                        case COFFEE_CLOUD:
                            Intent intent = new Intent(getActivity(), DashboardActivity.class);
                            startActivity(intent);
                            break;
                        case FRIDGE_CAMERA:
                            startActivity(new Intent(getActivity(), FridgeActivity.class));
                            break;
                        default:
                            Toast.makeText(getActivity(), "Unknown device type", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }


}
