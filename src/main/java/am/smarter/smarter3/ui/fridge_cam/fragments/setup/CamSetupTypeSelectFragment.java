/*
 * Lets the user choose between adding a door camera and an inside camera. Each button records the
 * matching CameraSetupType on the hosting FridgeSetupActivity, then asks it to advance to the next
 * screen. The host activity has to be a FridgeSetupActivity, or the cast fails when a button is
 * tapped.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.fridge_cam.activities.calibration.CameraSetupType;
import am.smarter.smarter3.ui.fridge_cam.activities.setup.FridgeSetupActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CamSetupTypeSelectFragment extends BaseFragment {

    @BindView(R.id.bDoor) Button bDoor;
    @BindView(R.id.bInside) Button bInside;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_fragment_setup_type_screen, container, false);
        ButterKnife.bind(this, view);
        setUpToolbarWithHomeAsUp(view);

        mToolbar.setNavigationIcon(R.drawable.back_black);

        // The setup type is stored before nextScreen is called, so the type is already set when
        // the activity advances.
        bDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FridgeSetupActivity)getActivity()).setSetupType(CameraSetupType.ADDITIONAL_DOOR);
                ((FridgeSetupActivity) getActivity()).nextScreen();
            }
        });

        // Same sequence as the door button, with ADDITIONAL_INSIDE as the type.
        bInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FridgeSetupActivity)getActivity()).setSetupType(CameraSetupType.ADDITIONAL_INSIDE);
                ((FridgeSetupActivity) getActivity()).nextScreen();
            }
        });

        return view;
    }

}
