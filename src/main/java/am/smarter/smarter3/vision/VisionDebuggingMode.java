/*
 * Drives the camera screen's debugging controls: buttons that step through ten bundled raw test
 * images, and a button that fetches and shows the vision engine's current mask. The constructor
 * copies its flags into static fields, so the most recently built instance sets them for all code
 * that reads them, and then wires up or hides the views. Image changes and mask display go out
 * through Callback, which the host implements.
 */
package am.smarter.smarter3.vision;

import am.smarter.smarter3.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.opencv.core.Mat;

public class VisionDebuggingMode implements View.OnClickListener {
    private static final String TAG = "VisionDebuggingMode";

    /**
     * Raw resources cycled by the up and down buttons; updateTestImage keeps fridgeIndex within 0
     * to 9.
     */
    private int[] fridges = { R.raw.fridge1, R.raw.fridge2, R.raw.fridge3, R.raw.fridge4, R.raw.fridge5, R.raw.fridge6, R.raw.fridge7, R.raw.fridge8, R.raw.fridge9, R.raw.fridge10 };

    private int fridgeIndex = 0;
    /**
     * Tracks whether the mask overlay is shown, so each mask click alternates between fetching and
     * hiding.
     */
    private boolean maskShown = false;

    FloatingActionButton testUp;
    FloatingActionButton testDown;
    FloatingActionButton testMask;
    TextView testOutput;

    /**
     * The mask's native matrix and its scaled bitmap; both are freed before a new mask is fetched.
     */
    Bitmap maskBmp;
    Mat maskMat;

    public static boolean disable_vision;
    public static boolean offline_test;
    public static boolean debugging;

    private Context context;
    private Callback callback;

    public VisionDebuggingMode(Context context, Callback callback, View cameraView,
                               boolean enabled_vision,
                               boolean offline_test,
                               boolean debugging){
        this.context = context;
        this.callback = callback;

        testUp = cameraView.findViewById(R.id.testUp);
        testDown = cameraView.findViewById(R.id.testDown);
        testMask = cameraView.findViewById(R.id.testMask);
        testOutput = cameraView.findViewById(R.id.testOutput);

        // The stored flag is inverted, so passing enabled_vision as false sets disable_vision to
        // true.
        VisionDebuggingMode.disable_vision = !enabled_vision;
        VisionDebuggingMode.offline_test = offline_test;
        VisionDebuggingMode.debugging = debugging;

        setupViews();
    }

    public int getCurrentResourceID() {
        return fridges[fridgeIndex];
    }

    private void setupViews(){
        // Without offline testing, the step buttons are removed from the layout and get no
        // listener.
        if (offline_test) {
            testUp.setOnClickListener(this);
            testDown.setOnClickListener(this);
        } else {
            testUp.setVisibility(View.GONE);
            testDown.setVisibility(View.GONE);
        }
        if (debugging) {
            testMask.setVisibility(View.VISIBLE);
            testOutput.setVisibility(View.VISIBLE);

            testMask.setOnClickListener(this);
            testMask.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // INVISIBLE hides the text but keeps its space, unlike the GONE used when
                    // debugging is off. Returning true consumes the long press so that no click
                    // follows.
                    if (testOutput.getVisibility() == View.VISIBLE)
                        testOutput.setVisibility(View.INVISIBLE);
                    else
                        testOutput.setVisibility(View.VISIBLE);
                    return true;
                }
            });
        } else {
            testMask.setVisibility(View.GONE);
            testOutput.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the index after onClick has moved it one step, so 10 becomes 0 and -1 becomes 9, and
     * then posts the chosen resource through the callback.
     */
    public void updateTestImage() {
        if (fridgeIndex < 0) {
            fridgeIndex = fridges.length - 1;
        } else if (fridgeIndex >= fridges.length) {
            fridgeIndex = 0;
        }
        callback.postNewImage(fridges[fridgeIndex]);
    }

    public void setText(String text) {
        testOutput.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.testUp:
                fridgeIndex++;
                updateTestImage();
                break;
            case R.id.testDown:
                fridgeIndex--;
                updateTestImage();
                break;
            case R.id.testMask:
                if (!maskShown) {
                    // The previous Mat is released, and its bitmap recycled, before a new mask
                    // replaces them.
                    if (maskMat != null) {
                        maskMat.release();
                        if (maskBmp != null) {
                            maskBmp.recycle();
                        }
                    }
                    maskMat = new Mat();
                    // The engine fills the Mat through its native address; an empty result leaves
                    // zero rows or columns, which the next check catches.
                    VisionEngine.copyMask(maskMat.getNativeObjAddr());
                    if (maskMat != null && maskMat.cols() > 0 && maskMat.rows() > 0) {
                        maskBmp = ResourceHelper.createBitmapFromMatrix(maskMat);
                        // 100/33 scales by about three times, so 300x200 becomes 909x606, and the
                        // unscaled bitmap is recycled.
                        maskBmp = ResourceHelper.resize_Disposing(maskBmp, 100f / 33f);
                        callback.setMaskBitmap(maskBmp);
                        // Shown only with the new bitmap set, as the old one has been recycled.
                        callback.setMaskUIVisible(true);
                        maskShown = true;
                    } else {
                        Toast.makeText(context, "No Mask", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Hiding keeps maskBmp and maskMat; they are freed the next time the mask is
                    // shown.
                    callback.setMaskUIVisible(false);
                    maskShown = false;
                }
                break;
        }
    }

    /**
     * Implemented by the host to display the mask bitmap, toggle its visibility and load a raw
     * image by resource id.
     */
    public interface Callback{
        void setMaskBitmap(Bitmap bitmap);
        void setMaskUIVisible(boolean visible);
        void postNewImage(int resourceId);
    }
}
