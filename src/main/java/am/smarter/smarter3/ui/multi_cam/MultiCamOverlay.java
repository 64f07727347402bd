/*
 * Activity that only inflates the multi-camera overlay layout when created; it holds no state and
 * handles no input.
 */
package am.smarter.smarter3.ui.multi_cam;

import am.smarter.smarter3.R;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MultiCamOverlay extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_cam_overlay);

    }

}
