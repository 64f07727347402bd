/*
 * Finds known products in a camera frame by passing OpenCV matrices to native routines and
 * collecting the positions that native code reports back through the callback methods. execute
 * runs on its own thread, under a lock shared by all instances. It scales and converts the frame
 * and runs a primary search over every product annotation. For each product marked invalid, it
 * tries a deep search over that product's backlog images and, if that does not succeed, matches
 * against learnt features. createFeaturesForProduct_async builds those learnt features on another
 * thread, and execute waits while any such job is registered; cleanUp frees matrices and bitmaps,
 * deferring while a run is active.
 */
package am.smarter.smarter3.vision;

import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;

public class VisionEngine {
    private String TAG = "SmarterApplications";
    private Mat mPrimaryMat = null;
    private boolean searchFailDetected = false;
    private boolean isRunning = false;
    private boolean pendingCleanup = false;
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread constructing the
     * engine, so mCallback runs on that thread rather than on the search thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(mCallback != null)
                mCallback.run();
        }
    };

    private boolean waitingForFeatures = false;
    Handler featureHandler = new Handler();

    private final String cameraId;
    public static final float RESIZE_RATIO = 0.33f;
    /**
     * VisionExecutionMode refuses to start a run while this is true.
     */
    public static boolean featureLock = false;

    /**
     * Static, so runs of all engine instances are serialized, not only runs of one engine.
     */
    private static final Object lock = new Object();
    /**
     * Static registry of GUIDs for running feature-creation jobs; while it is non-empty, every
     * engine's execute waits.
     */
    private static ArrayList<String> featureCreationJobsInProgress = new ArrayList<>();
    private Runnable mCallback;
    private Context mContext;
    /**
     * Filled only by callback during the primary search; execute copies it into
     * visionSearchResults.
     */
    private ArrayList<VisionResult> mSearchResults;
    /**
     * Holds names parallel to the last list loaded: product file names after loadProductList,
     * backlog file names after loadBacklogList; the callbacks read it by index.
     */
    private ArrayList<String> mNames;
    /**
     * Backlog bitmaps parallel to the last backlog list, so a deep-search index picks the matching
     * image.
     */
    private ArrayList<Bitmap> mImagesCache;
    private ArrayList<Mat> productAnnotations;
    private ArrayList<Mat> backLoggedAnnotations;
    /**
     * Product annotation bitmaps parallel to productAnnotations and to mProductInfo after
     * trimming.
     */
    private ArrayList<Bitmap> mProductImages;
    private ArrayList<Mat> learntFeatures;
    private ArrayList<VisionResult> visionSearchResults;
    ArrayList<String> debugResults;

    /**
     * Number of empty output matrices handed to createFeatures and saved afterwards as learnt
     * features.
     */
    private static final int FEATURE_COUNT = 20;

    private List<ProductInfo> mProductInfo;
    boolean sandboxTest;

    static {
        // Loads both native libraries when the class initializes, before any native method below
        // can be called.
        System.loadLibrary("native-wrapper");
        System.loadLibrary("opencv_java");
    }

    /**
     * Each timed stage calls startStopwatch first; printElapsedAndReset only reads this value.
     */
    private long startTime;

    private void startStopwatch() {
        startTime = System.currentTimeMillis();
    }

    private void printElapsedAndReset(String name) {
        Log.i("BenchMarking", "<" + name + ">     ELAPSED = " + String.valueOf(System.currentTimeMillis() - startTime) + " ms");
    }

    public VisionEngine(Context context, String cameraId, Runnable results) {
        mContext = context;
        this.cameraId = cameraId;
        mCallback = results;
        mSearchResults = new ArrayList<>();
        mNames = new ArrayList<>();
        mImagesCache = new ArrayList<>();
        mProductImages = new ArrayList<>();

        // May be null; countProducts treats that as zero products. loadProductList later removes
        // entries from this same list, so search indices refer to the list after removal.
        mProductInfo = Dependencies.INSTANCE.getInventoryManager().getAllProducts();
    }

    /**
     * Returns a new Mat that the caller must release. The scaled bitmap is recycled as soon as its
     * Mat is built; conversion to BGR and processing both work in place, since each native call
     * gets the same address for input and output.
     */
    public static Mat createProcessedMat(Bitmap bitmap) {
        Bitmap images = ResourceHelper.resize(bitmap, RESIZE_RATIO);

        Mat out = ResourceHelper.createMatrixFromBitmap(images);
        images.recycle();
        images = null;

        rgbToBgr(out.getNativeObjAddr(), out.getNativeObjAddr());
        processImage(out.getNativeObjAddr(), out.getNativeObjAddr());

        return out;
    }

    /**
     * Returns immediately; the work runs on a new thread named SmarterVision. The source bitmap is
     * only read on that thread, so it must stay unrecycled until the run has converted it.
     */
    public void execute(final Bitmap source) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                debugResults = new ArrayList<>();

                // Polls every 300 ms until no feature-creation job is registered, so a search does
                // not read feature files while they are being deleted and rewritten; interruptions
                // are ignored and the loop continues.
                while (isFeatureCreationInProgress()) {
                    try {
                        Thread.sleep(300);
                        Log.i(TAG, "Waiting for features to be created");
                    } catch (Exception e) {
                    }
                }

                synchronized (lock) {
                    // Kept in a local because the startTime field is reset before each stage; the
                    // total logged below therefore spans the whole run from here.
                    long startTime = System.currentTimeMillis();
                    startStopwatch();
                    isRunning = true;
                    // The scene every stage matches against; it stays alive after the run so
                    // getModifiedMatrix can return it.
                    mPrimaryMat = createProcessedMat(source);

                    // With zero or null products no search runs, and visionSearchResults keeps its
                    // previous value, which is null on a fresh engine.
                    if (countProducts() > 0) {

                        if (!isCancelled()) {
                            runPrimaryAlgorithm();
                            printElapsedAndReset("PrimarySearch");

                            // Copies the list, not the results: stage 2 below updates the
                            // VisionResult objects in place, so both lists see the new positions.
                            visionSearchResults = new ArrayList<>(mSearchResults);

                            // At this point the flag is what the primary callbacks left: true if
                            // at least one product came back invalid.
                            if (searchFailDetected && !isCancelled()) {

                                // STAGE 2 - here we run the deep search
                                for (VisionResult result : visionSearchResults) {
                                    if (isCancelled()) break;

                                    if (!result.valid) {
                                        startStopwatch();
                                        // The branch needs both a backlog for the product and a
                                        // valid deep-search callback: runDeepSearchAlgorithm
                                        // clears the flag, and callback_deepSearch sets it again
                                        // on an invalid result. Without a backlog the flag stays
                                        // false but the method returns false, so control goes to
                                        // feature learning.
                                        if (runDeepSearchAlgorithm(mProductInfo.get(result.index)) && !searchFailDetected) {
                                            printElapsedAndReset("DeepSearch " + String.valueOf(result.index));

                                            debugResults.add("VisionEngine (desc = " + result.productInfo.getName() + "): Successful -> Deep search (" + String.valueOf(deepSearchResult.index) + ")");
                                            updateResultWithPosition(result, deepSearchResult);
                                            startStopwatch();
                                            // Must run before the next loadBacklogList call,
                                            // because it reads mImagesCache by the deep-search
                                            // index and the next load recycles that cache.
                                            replaceProductImageFromBacklog(result, deepSearchResult);
                                            printElapsedAndReset("Replace from backlog");

                                        } else {
                                            // If there was no backlog, this list is empty and ends
                                            // up holding only the product annotation. Otherwise it
                                            // is the backlog plus the annotation.
                                            // runFeatureLearningAlgorithm reports a failure if the
                                            // product has no learnt feature files.
                                            backLoggedAnnotations.add(productAnnotations.get(result.index));
                                            startStopwatch();
                                            // Matches learnt features against
                                            // backLoggedAnnotations, which runDeepSearchAlgorithm
                                            // just filled for this same product.
                                            runFeatureLearningAlgorithm(mProductInfo.get(result.index));
                                            printElapsedAndReset("FeatureLearning " + String.valueOf(result.index));

                                            // The flag is true here when there were no learnt
                                            // feature files or callback_matchFeatures reported an
                                            // invalid match.
                                            if(!searchFailDetected) {
                                                updateResultWithPosition(result, featureMatchResult);
                                                debugResults.add("VisionEngine (desc = " + result.productInfo.getName() + "): Successful -> Learnt features");

                                            }
                                            else {
                                                debugResults.add("VisionEngine (desc = " + result.productInfo.getName() + "): FAILED");

                                            }
                                        }
                                    } else {
                                        debugResults.add("VisionEngine (desc = " + result.productInfo.getName() + "): Successful -> Primary search");

                                    }
                                }

                            } else {
                                debugResults.add("VisionEngine: Primary stage 1 - ALL SUCCESSFUL");

                            }
                        }

                        long totalTime = System.currentTimeMillis() - startTime;

                        Log.i("BenchMarking", "< TOTAL >     ELAPSED = " + String.valueOf(totalTime) + " ms");
                    } else {
                        debugResults.add("No results.");
                    }

                    // Cleared before the pending cleanup because cleanUp defers again while
                    // isRunning is true; the cleanup then runs still inside the lock.
                    isRunning = false;
                    if(pendingCleanup)
                        cleanUp();

                    lock.notifyAll();
                }

                for (String debugOutput : debugResults) {
                    Log.i("VisionResults", debugOutput);
                }

                // Because cleanUp during a run also calls stop, a cancelled or deferred-cleanup
                // run sends no notification; otherwise handleMessage runs mCallback on the
                // Handler's thread.
                if (!cancelled) {
                    handler.sendEmptyMessage(0);
                }
            }
        };

        Thread t = new Thread(r);
        t.setName("SmarterVision");
        t.start();
    }

    /**
     * Joins the debug lines of the latest run, one per line.
     */
    public String getDebuggingOutput() {
        StringBuilder output = new StringBuilder();

        for (String s : debugResults) {
            output.append(s + "\n");
        }

        return output.toString();
    }

    /**
     * Native methods take matrix addresses from Mat.getNativeObjAddr, so those Mats must stay
     * unreleased for the duration of each call.
     */
    public native static void processImage(long mat, long inROI);

    public native static void rgbToBgr(long mat, long out);

    public native static void copyMask(long mat);

    public native static void bgrToRgb(long mat, long out);

    /**
     * Writes into the Mats whose addresses are in outputArray, so callers allocate those Mats in
     * advance.
     */
    public native static void createFeatures(long[] objectsInput, long[] outputArray);

    public native void matchFeatures(Class<VisionEngine> vc, long matrixPtr, long[] inputObjects, long[] inputFeatures, long[] outputArray);

    /**
     * Returns nothing; engine state changes only through the callback methods, so callers read
     * mSearchResults or deepSearchResult afterwards.
     */
    private native void executeSearch(Class<VisionEngine> vc, long scene, long[] inputObjects, boolean deepSearch);

    private void runPrimaryAlgorithm() {
        // Failure flag
        searchFailDetected = false;
        // Reloads all product annotations on each run; index i here matches index i of
        // mProductInfo after loadProductList trims it.
        productAnnotations = loadProductList();
        executeSearch(VisionEngine.class, mPrimaryMat.getNativeObjAddr(), buildAddresses(productAnnotations), false);
    }

    /**
     * Returns whether the product has backlog images; native deep search runs only then, so
     * deepSearchResult can only be updated when this returns true.
     */
    private boolean runDeepSearchAlgorithm(ProductInfo productInfo) {
        boolean backLogExists = false;
        searchFailDetected = false;

        backLoggedAnnotations = loadBacklogList(productInfo);
        if (backLoggedAnnotations.size() > 0) {
            executeSearch(VisionEngine.class, mPrimaryMat.getNativeObjAddr(), buildAddresses(backLoggedAnnotations), true);
            backLogExists = true;
        }

        return backLogExists;
    }

    public static boolean isFeatureCreationInProgress() {
        return featureCreationJobsInProgress.size() > 0;
    }

    /**
     * Builds one Mat per learnt feature file, in the order returned by ResourceHelper, and
     * recycles each bitmap once its Mat is built; yields an empty list when there are no files.
     */
    private ArrayList<Mat> loadFeaturesList(ProductInfo productInfo) {
        ArrayList<Mat> out = new ArrayList<>();

        File[] features = ResourceHelper.getLearntFeatureFiles(mContext, productInfo);
        for (int i = 0; i < features.length; i++) {
            Bitmap loadedFeature = ResourceHelper.loadBacklogAnnotation(mContext, features[i]);
            out.add(ResourceHelper.createMatrixFromBitmap(loadedFeature));
            loadedFeature.recycle();
            loadedFeature = null;
        }

        return out;
    }

    /**
     * Runs on a new thread and returns immediately. The GUID is registered first so execute waits,
     * and it is removed by a Runnable posted to featureHandler, so it stays registered until that
     * Handler's thread runs the post. Without a product annotation, the old features are still
     * deleted and callback is never called.
     */
    public void createFeaturesForProduct_async(final ProductInfo product, final FeatureCallback callback) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                final String guid = ResourceHelper.getGUID();
                featureCreationJobsInProgress.add(guid);
                Log.i("VisionEngine", "Starting creating features");

                ResourceHelper.deleteFeaturesFolder(mContext, product);

                Bitmap bitmap = ResourceHelper.loadProductAnnotation(mContext, product);
                if (bitmap == null) {
                    featureHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            featureCreationJobsInProgress.remove(guid);
                        }
                    });
                    return;
                }

                Mat input = ResourceHelper.createMatrixFromBitmap(bitmap);
                ArrayList<Mat> inputObjects = new ArrayList<>();
                inputObjects.add(input);
                // Inputs in order: the product annotation at index 0, then each backlog image.
                inputObjects.addAll(loadBacklogList(product));

                // loadBacklogList put the backlog bitmaps in mImagesCache; they are recycled now
                // because their Mats are already built.
                cleanBitmapList(mImagesCache);

                ArrayList<Mat> outputFeatures = new ArrayList<>();
                long[] inArray = buildAddresses(inputObjects);
                // Addresses are taken only after the 20 empty Mats exist, so createFeatures writes
                // into the Mats that are saved below.
                populateOutputs(outputFeatures, FEATURE_COUNT);
                long[] outArray = buildAddresses(outputFeatures);

                bitmap.recycle();
                bitmap = null;

                createFeatures(inArray, outArray);

                // Saves every output, giving FEATURE_COUNT feature files per product for
                // loadFeaturesList to read.
                for (int i = 0; i < FEATURE_COUNT; i++) {
                    Bitmap out = ResourceHelper.createBitmapFromMatrix(outputFeatures.get(i));
                    ResourceHelper.saveLearntFeature(mContext, product, out);
                }

                // Native memory is released only after all features are saved.
                cleanMatList(inputObjects);
                cleanMatList(outputFeatures);

                featureHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        featureCreationJobsInProgress.remove(guid);
                        callback.onFeatureCreatedComplete();
                    }
                });
                Log.i("VisionEngine", "Features created");

            }
        };

        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Number of empty output Mats handed to matchFeatures.
     */
    private static final int matchCount = 10;
    /**
     * Set only by callback_matchFeatures; execute reads it after feature learning.
     */
    public VisionResult featureMatchResult;

    /**
     * Uses backLoggedAnnotations as the object list, so it must follow runDeepSearchAlgorithm for
     * the same product. Loaded features are kept in learntFeatures so cleanUp can free them.
     */
    private void runFeatureLearningAlgorithm(ProductInfo productInfo) {
        searchFailDetected = false;
        ArrayList<Mat> objectAnnotations = backLoggedAnnotations;
        learntFeatures = loadFeaturesList(productInfo);
        long[] inArray = buildAddresses(objectAnnotations);
        long[] inFeatures = buildAddresses(learntFeatures);
        // With no learnt feature files, failure is reported without calling native code.
        if (inFeatures.length == 0) {
            searchFailDetected = true;
            return;
        }

        ArrayList<Mat> outputMatches = new ArrayList<>();
        long[] outArray = new long[matchCount];


        for (int i = 0; i < matchCount; i++) {
            Mat background = new Mat();
            outputMatches.add(background);
            outArray[i] = background.getNativeObjAddr();
        }

        // Throws when the object list is empty; no learnt features was already reported above.
        if (inArray.length == 0 || inFeatures.length == 0)
            throw new RuntimeException("Vision Engine: Invalid inputs to matchFeatures");

        matchFeatures(VisionEngine.class, mPrimaryMat.getNativeObjAddr(), inArray, inFeatures, outArray);

        for (int i = 0; i < matchCount; i++) {
            Mat match = outputMatches.get(i);
            if (match.cols() > 0 && match.rows() > 0) {
                ResourceHelper.createBitmapFromMatrix(match);

                Log.i(TAG, "runFeatureLearningAlgorithm: ");
            }
        }
    }

    /**
     * Copies only the position and sets valid; the target keeps its name, product and index.
     */
    private void updateResultWithPosition(VisionResult result, VisionResult source) {
        result.valid = true;
        result.x = source.x;
        result.y = source.y;
    }

    /**
     * Clears first, so the list ends with exactly count new empty Mats.
     */
    private void populateOutputs(List<Mat> out, int count) {
        out.clear();
        for (int i = 0; i < count; i++) {
            Mat out1 = new Mat();
            out.add(out1);
        }
    }

    /**
     * Addresses keep list order, so an index reported back by native code refers to the same
     * position in the list that was passed.
     */
    private long[] buildAddresses(List<Mat> objectAnnotations) {
        long[] out = new long[objectAnnotations.size()];
        for (int i = 0; i < objectAnnotations.size(); i++) {
            out[i] = objectAnnotations.get(i).getNativeObjAddr();
        }

        return out;
    }

    /**
     * Recycles every bitmap, then empties the list; a null list is ignored.
     */
    private void cleanBitmapList(ArrayList<Bitmap> bitmaps) {
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                bitmaps.get(i).recycle();
            }
            bitmaps.clear();
        }
    }

    private int countProducts() {
        if (mProductInfo == null)
            return 0;
        else
            return mProductInfo.size();
    }

    /**
     * Example: products [A, B, C] with no annotation for B give matrixes [A, C], mNames [A, C] and
     * mProductInfo trimmed to [A, C], so a reported index 1 means C.
     */
    private ArrayList<Mat> loadProductList() {
        ArrayList<Mat> matrixes = new ArrayList<>();

        mNames.clear();
        // Recycles the previous run's product bitmaps before new ones load.
        cleanBitmapList(mProductImages);

        Bitmap images;
        ArrayList<ProductInfo> toBeDeleted = new ArrayList<>();

        for (int i = 0; i < mProductInfo.size(); i++) {
            images = ResourceHelper.loadProductAnnotation(mContext, mProductInfo.get(i));
            if (images != null) {
                matrixes.add(ResourceHelper.createMatrixFromBitmap(images));
                mNames.add(mProductInfo.get(i).getFileName());

                Log.i(TAG, "loadProductList: " + mProductInfo.get(i).getName() + ", index = " + String.valueOf(i));
                mProductImages.add(images);
            } else {
                toBeDeleted.add(mProductInfo.get(i));
            }
        }

        // Removal waits until after the loop so the indices used by get(i) above stay stable.
        for(ProductInfo productInfo : toBeDeleted) {
            mProductInfo.remove(productInfo);
        }

        return matrixes;
    }

    /**
     * Discards the previous names and cached bitmaps, then adds the Mat, the file name and the
     * bitmap at the same position for each non-directory file. Afterwards mNames no longer holds
     * product names.
     */
    private ArrayList<Mat> loadBacklogList(ProductInfo productInfo) {
        ArrayList<Mat> matrixes = new ArrayList<>();

        mNames.clear();
        cleanBitmapList(mImagesCache);

        Bitmap images;
        File[] annotationsFiles = ResourceHelper.getBacklogAnnotationFiles(mContext, productInfo);
        for (int i = 0; i < annotationsFiles.length; i++) {
            File file = annotationsFiles[i];

            if (!file.isDirectory()) {
                images = ResourceHelper.loadBacklogAnnotation(mContext, file);

                matrixes.add(ResourceHelper.createMatrixFromBitmap(images));
                mNames.add(file.getName());
                mImagesCache.add(images);
            }
        }

        return matrixes;
    }

    /**
     * Releases each Mat's native memory, then empties the list; null is ignored.
     */
    private void cleanMatList(ArrayList<Mat> objectAnnotations) {
        if (objectAnnotations != null) {
            for (int i = 0; i < objectAnnotations.size(); i++) {
                objectAnnotations.get(i).release();
            }
            objectAnnotations.clear();
        }
    }

    // callback from c++
    public void callback(float x, float y, int index) {
        // The index must be valid for both mNames and mProductInfo as loadProductList left them.
        // The failure flag is set on any invalid result and is cleared only when a new stage
        // starts, so a single miss triggers stage 2.
        VisionResult result = new VisionResult(mNames.get(index), mProductInfo.get(index), x, y, index);
        if (!result.valid) {
            searchFailDetected = true;
        }
        mSearchResults.add(result);
    }

    /**
     * Set only by callback_deepSearch; its index points into the backlog lists, not into the
     * product list.
     */
    public VisionResult deepSearchResult;

    public void callback_deepSearch(float x, float y, int index) {
        // mNames holds backlog file names at this point; replaceProductImageFromBacklog deletes
        // the backlog file by this name.
        deepSearchResult = new VisionResult(mNames.get(index), null, x, y, index);
        if (!deepSearchResult.valid) {
            searchFailDetected = true;
        }
    }

    public void callback_matchFeatures(float x, float y, int index) {
        featureMatchResult = new VisionResult("", null, x, y, index);
        if (!featureMatchResult.valid) {
            searchFailDetected = true;
        }

        // In test mode the notification runs here, directly on the calling thread, instead of
        // through the Handler.
        if (sandboxTest) {
            if (mCallback != null)
                mCallback.run();
        }
    }

    /**
     * Swaps images: the matched backlog image becomes the product image for this camera, that
     * backlog file is deleted, and the old product bitmap goes into the backlog.
     */
    private void replaceProductImageFromBacklog(VisionResult result, VisionResult deepSearchResult) {
        ResourceHelper.saveToProducts(mContext, mProductInfo.get(result.index), cameraId, mImagesCache.get(deepSearchResult.index), false);
        ResourceHelper.deleteBacklog(mContext, mProductInfo.get(result.index), deepSearchResult.name);
        ResourceHelper.saveBacklogAnnotation(mContext, mProductInfo.get(result.index), mProductImages.get(result.index));
    }

    /**
     * The engine owns this bitmap; the next product load or cleanUp recycles it.
     */
    public Bitmap getProductImage(int index) {
        return mProductImages.get(index);
    }

    /**
     * Works on a copy because bgrToRgb converts in place and the annotation must stay BGR for
     * later searches; this needs a primary search to have loaded productAnnotations.
     */
    public Bitmap getProductImageForDisplay(int index) {
        // copy the product annotation into a duplicate
        Mat duplicate = new Mat();
        productAnnotations.get(index).copyTo(duplicate);

        // convert the duplicate from BGR to RGB
        bgrToRgb(duplicate.getNativeObjAddr(), duplicate.getNativeObjAddr());
        Bitmap out = ResourceHelper.createBitmapFromMatrix(duplicate);
        duplicate.release();
        duplicate = null;

        return out;
    }

    /**
     * Null until a run with products reaches the primary search, and again after cleanUp.
     */
    public ArrayList<VisionResult> getResults() {
        return visionSearchResults;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    private boolean cancelled = false;

    /**
     * Only sets a flag; execute checks it between stages and before notifying, so a native call
     * already under way finishes first.
     */
    public void stop() {
        cancelled = true;
    }

    /**
     * Returns the engine's own Mat, which cleanUp releases.
     */
    public Mat getModifiedMatrix() {
        return mPrimaryMat;
    }

    private boolean cleanedUp = false;
    public boolean isCleanedUp() {
        return cleanedUp;
    }

    /**
     * While a run is active, this only cancels and marks cleanup pending; the run thread calls it
     * again at its end, once isRunning is false. Otherwise it releases all matrices and bitmaps
     * and clears the lists.
     */
    public void cleanUp() {
        if(isRunning) {
            stop();
            pendingCleanup = true;
        }
        else {
            cleanedUp = true;

            if (mPrimaryMat != null)
                mPrimaryMat.release();

            if (visionSearchResults != null)
                visionSearchResults.clear();

            if (mSearchResults != null)
                mSearchResults.clear();

            cleanBitmapList(mImagesCache);

            if (mProductImages != null)
                cleanBitmapList(mProductImages);

            if (learntFeatures != null)
                cleanMatList(learntFeatures);

            if (backLoggedAnnotations != null)
                cleanMatList(backLoggedAnnotations);

            if (productAnnotations != null)
                cleanMatList(productAnnotations);

            mImagesCache.clear();
            mProductImages.clear();
            mSearchResults.clear();
            mNames.clear();

            visionSearchResults = null;
            mPrimaryMat = null;

            System.gc();
        }
    }

    /**
     * Sets sandboxTest for the life of the engine, so every later callback_matchFeatures also
     * invokes mCallback directly.
     */
    public void test(long object, long[] inputval, long[] countObjects, long[] matchObjects) {
        sandboxTest = true;
        matchFeatures(VisionEngine.class, object, inputval, countObjects, matchObjects);
    }

    public ProductInfo getProductInfo(int index) {
        return mProductInfo.get(index);
    }

    public interface FeatureCallback {
        void onFeatureCreatedComplete();
    }
}
