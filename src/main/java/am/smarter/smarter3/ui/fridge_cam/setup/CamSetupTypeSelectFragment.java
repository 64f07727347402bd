/*
 * Lets the user choose whether the camera goes on the door or inside the fridge. Each button
 * stores the matching setup type on the host FridgeSetupActivity and then asks it to advance to
 * the next screen.
 */
package am.smarter.smarter3.ui.fridge_cam.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.fridge_cam.activities.calibration.CameraSetupType;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CamSetupTypeSelectFragment extends BaseFragment {

    @BindView(R.id.bDoor)
    Button bDoor;

    @BindView(R.id.bInside)
    Button bInside;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fc_fragment_setup_type_screen, container, false);
        ButterKnife.bind(this, mainView);
        setUpToolbarWithHomeAsUp(mainView);
        // Set after setUpToolbarWithHomeAsUp so this icon replaces the one that call installs.
        mToolbar.setNavigationIcon(R.drawable.back_black);


        // The host must be a FridgeSetupActivity or the cast throws; the type is stored before
        // nextScreen() is called.
        bDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FridgeSetupActivity) getActivity()).setSetupType(CameraSetupType.ADDITIONAL_DOOR);
                ((FridgeSetupActivity) getActivity()).nextScreen();
            }
        });

        bInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FridgeSetupActivity) getActivity()).setSetupType(CameraSetupType.ADDITIONAL_INSIDE);
                ((FridgeSetupActivity) getActivity()).nextScreen();
            }
        });

        return mainView;
    }
}
