/*
 * Runs one vision search at a time for a Callback. startExecutionMode stops any previous engine,
 * gets a fresh one from the manager with searchCompleteCallback attached, and executes it on the
 * preview image. The active flag blocks further starts until stopExecutionMode clears it. On
 * completion the callback posts all results, creates a tag for each valid result, forwards the
 * debug text and ends the mode.
 */
package am.smarter.smarter3.vision;

import am.smarter.smarter3.base.Func;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.util.FJava;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * An execution mode class which stands in between the caller and the Vision Engine,
 * it reports progress and results through {@link Callback}.
 */
public class VisionExecutionMode {
    private Callback callback;
    private boolean active;
    private Context context;
    private VisionEngine visionEngine;
    private VisionEngineManager visionEngineManager;
    /**
     * Once disable clears this, startExecutionMode does nothing.
     */
    private boolean enabled = true;

    public boolean isActive() {
        return active;
    }

    public VisionExecutionMode(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        visionEngineManager = new VisionEngineManager(context);
    }

    public void disable() {
        enabled = false;
    }
    public void startExecutionMode(Bitmap previewImage, String id) {
        if (!active && enabled) {
            active = true;

            if(visionEngine != null) {
                // Stopping the previous engine cancels it, which getVisionEngine requires before
                // replacing it.
                visionEngineManager.closeVisionEngine(visionEngine);
            }

            // While featureLock is set, only a toast is shown, and active stays true until
            // stopExecutionMode.
            if(!VisionEngine.featureLock) {
                callback.onVisionExecutionStarted();

                visionEngine = visionEngineManager.getVisionEngine(id, searchCompleteCallback);
                visionEngineManager.execute(previewImage);
            }
            else {
                Toast.makeText(context, "Feature lock in place, cant run", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public interface Callback {
        void onVisionExecutionStarted();

        void onVisionExecutionStopped();

        void onDebugMessage(String message);

        void postInvalidResultsToResolutionCentre(ArrayList<VisionResult> invalidResults);

        void createTag(ProductInfo productInfo, float x,  float y);
    }

    private void displayVisionResults(ArrayList<VisionResult> results) {
        for (VisionResult result : results) {
            // result.index refers to the engine's trimmed product list, so the tag gets the
            // product that the search matched.
            ProductInfo productInfo = visionEngine.getProductInfo(result.index);
            callback.createTag(productInfo, result.x, result.y);
        }
    }

    public void stopExecutionMode() {
        active = false;
        callback.onVisionExecutionStopped();
    }

    /**
     * Invoked through the engine's Handler after a run that was not cancelled, or directly from
     * callback_matchFeatures in test mode.
     */
    private Runnable searchCompleteCallback = new Runnable() {
        @Override
        public void run() {
            ArrayList<VisionResult> results = visionEngine.getResults();

            // A cleaned-up engine has cleared its lists, so its results are not used.
            if(!visionEngine.isCleanedUp()) {
                if(results != null) {
                    ArrayList<VisionResult> validResults = FJava.findAll(results, new Func<VisionResult>() {
                        @Override
                        public boolean evalute(VisionResult res) {
                            return (res.valid);
                        }
                    });

                    // Receives every result, valid and invalid alike; only the valid ones become
                    // tags.
                    callback.postInvalidResultsToResolutionCentre(results);
                    displayVisionResults(validResults);
                    callback.onDebugMessage(visionEngine.getDebuggingOutput());
                }
                else
                    callback.onDebugMessage("No results.");
            }
            else
                callback.onDebugMessage("No results.");

            // Always ends the mode, so the next startExecutionMode can run.
            stopExecutionMode();
        }
    };

    public void finish() {
        if(visionEngine != null) {
            // If the engine is still running, its cleanup waits until the run ends.
            visionEngineManager.cleanupVisionEngine();
        }
    }
}
