/*
 * Keeps at most one current VisionEngine and replaces it on request: a new engine is created only
 * once the current one is cancelled, after stopping and cleaning up the old one.
 */
package am.smarter.smarter3.vision;

import android.content.Context;
import android.graphics.Bitmap;

public class VisionEngineManager {

    private VisionEngine currentVisionEngine;
    private Context context;

    public VisionEngineManager(Context context) {
        this.context = context;
    }

    /**
     * Throws while the current engine is not cancelled; callers stop it first, for example through
     * closeVisionEngine.
     */
    public VisionEngine getVisionEngine(String id, Runnable callback) {

        if(currentVisionEngine != null)
            if(!currentVisionEngine.isCancelled()) {
                throw new RuntimeException("Concurrent vision executions are not allowed");
            }

        cleanupVisionEngine();
        currentVisionEngine = new VisionEngine(context, id, callback);
        return currentVisionEngine;
    }

    public void execute(Bitmap bitmap) {
        currentVisionEngine.execute(bitmap);
    }

    public void closeVisionEngine(VisionEngine engine) {
        engine.stop();
        // The engine is already stopped when this check throws.
        if(engine != currentVisionEngine)
            throw new RuntimeException("Stopping engine that is not current");
    }

    public void cleanupVisionEngine() {
        if(currentVisionEngine != null)
            if(!currentVisionEngine.isCleanedUp()) {
                currentVisionEngine.stop();
                currentVisionEngine.cleanUp();
            }
    }

}
