/*
 * Times two native vision steps on sample images and shows their output as bitmaps in a grid. Each
 * run starts from onCreate or a tap on tvMain. It first frees the previous run's matrices and
 * bitmaps. It then learns FEATURE_COUNT feature matrices from the cropping bitmaps on the calling
 * thread, and runs engine.test on a background thread against a scaled and converted fridge image.
 * When that thread ends, mainThreadHandler adds the non-empty outputs to the grid. The engine's
 * completion callback posts to handler, which stops the match stopwatch and clears running; until
 * then, taps do not start a new run.
 */
package am.smarter.smarter3.sandbox;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.vision.ResourceHelper;
import am.smarter.smarter3.vision.VisionEngine;
import am.smarter.smarter3.vision.VisionResult;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;

/**
 * Sandbox screen for timing feature learning and matching of the vision engine.
 */
public class VisionTestingSandboxActivity extends Activity {


    private static final String TAG = "VisionTestingSandboxAct";
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private TextView tvIndex;
    private TextView time1;
    private TextView time2;
    int annotationID;

    private SandboxGridAdapter mAdapter;
    private VisionEngine engine;

    private Mat toBeSearchedPrimary;
    private ArrayList<Mat> mCroppings = new ArrayList<>();
    private ArrayList<Bitmap> bmps = new ArrayList<>();

    private ArrayList<Mat> outputs = new ArrayList<>();
    /**
     * Starts at -1 so that the first setTestFridgeIndex call selects index 0.
     */
    private int fridgeIndex = -1;

    private int[] fridges = new int[0];
    /**
     * Moves to the next fridge image, wrapping to the start past the end, then shows the index and
     * begins a run. With three entries, index 2 becomes 3, which is out of range and resets to 0.
     */
    private void setTestFridgeIndex() {
        fridgeIndex ++;

        // wrap the index around the ends of the fridge list
        if (fridgeIndex < 0) {
            fridgeIndex = fridges.length-1;
        } else if (fridgeIndex < fridges.length) {
        } else {
            fridgeIndex = 0;
        }

        tvIndex.setText(String.valueOf(fridgeIndex));
        runTest();
    }

    /**
     * Sets how many feature matrices are made for learning and how many output matrices are made
     * for matching. The native calls receive address arrays of this length.
     */
    public static final int FEATURE_COUNT = 20;

    ArrayList<Mat> featuresList = new ArrayList<>();

    /**
     * Turns the searched image into a fresh mutable ARGB_8888 bitmap. If the result is invalid,
     * the bitmap is posted unchanged; otherwise red crosshairs are drawn at the match position
     * before it is posted.
     */
    Runnable featureMatchCompleteCallback = new Runnable() {
        @Override
        public void run() {
            VisionResult result = engine.featureMatchResult;

            Bitmap tbsc = ResourceHelper.createBitmapFromMatrix(toBeSearchedPrimary);
            Bitmap sc = Bitmap.createBitmap(tbsc);
            mutableBitmap = sc.copy(Bitmap.Config.ARGB_8888, true);
            tbsc.recycle();
            sc.recycle();

            if (!result.valid) {

                outputs.add(toBeSearchedPrimary);
                handler.sendMessage(handler.obtainMessage(1, mutableBitmap));
            } else {
                Canvas canvas = new Canvas(mutableBitmap);
                Paint p = new Paint();
                p.setColor(Color.RED);
                p.setStrokeWidth(4);

                // scale the relative match position to pixels
                result.y = result.y * tbsc.getHeight();
                result.x = result.x * tbsc.getWidth();

                canvas.drawLine(0, result.y, tbsc.getWidth(), result.y, p);
                canvas.drawLine(result.x, 0, result.x, tbsc.getHeight(), p);

                handler.sendMessage(handler.obtainMessage(0, mutableBitmap));
            }
        }
    };

    /**
     * Created on the thread that builds the activity, so its messages run there and may touch
     * views. Both message kinds add the bitmap to the grid. Either way, the match stopwatch is
     * stopped and running is cleared, which allows the next run.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    mAdapter.addFeature((Bitmap) msg.obj);
                    break;
                case 1:
                    mAdapter.addFeature((Bitmap) msg.obj);
                    break;

            }

            String diff = stopStopwatch();
            time2.setText("Elapsed Match Time: " + diff);
            running = false;
        }
    };

    private void loadFeaturesList(ProductInfo productInfo) {
        ArrayList<Bitmap> featuresList = new ArrayList<>();
        File[] files = ResourceHelper.getLearntFeatureFiles(this, productInfo);
        for (int i = 0; i < files.length; i++) {
            Bitmap bitmap =ResourceHelper.loadBacklogAnnotation(this, files[i]);
            mAdapter.addFeature(bitmap);
        }
    }

    private Bitmap mutableBitmap;

    private boolean running;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sandbox_activity_test_vision);


        mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView = (RecyclerView) findViewById(R.id.gridview);
        recyclerView.setLayoutManager(mLayoutManager);

        tvIndex = (TextView) findViewById(R.id.tvIndex);
        mAdapter = new SandboxGridAdapter(this);
        recyclerView.setAdapter(mAdapter);

        TextView tvMain = (TextView) findViewById(R.id.tvMain);
        tvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!running) {
                    setTestFridgeIndex();
                } else {
                    Toast.makeText(VisionTestingSandboxActivity.this, "Already running", Toast.LENGTH_SHORT).show();
                }

            }
        });


        time1 = (TextView) findViewById(R.id.tvTime1);
        time2 = (TextView) findViewById(R.id.tvTime2);
        OpenCVLoader.initDebug();

        loadBitmaps();

        setTestFridgeIndex();
    }

    private void loadBitmaps() {


        Mat mat = ResourceHelper.loadMatrixFromResources(this, annotationID);
        // The same matrix is passed as source and destination, so its channel order is converted
        // in place before it becomes a bitmap in bmps.
        VisionEngine.rgbToBgr(mat.getNativeObjAddr(), mat.getNativeObjAddr());
        bmps.add(ResourceHelper.createBitmapFromMatrix(mat));
        mat.release();
    }

    private void runTest() {
        time1.setText("Elapsed Feature Learning Time: ");
        time2.setText("Elapsed Match Time: ");

        running = true;
        // Frees the previous run's native memory before new matrices are made. mCroppings is
        // cleared so that createFeatures can refill it from bmps.
        for (Mat croppingMat : mCroppings) {
            croppingMat.release();
        }

        mCroppings.clear();
        // Clears the grid and recycles the bitmaps it showed in the previous run.
        mAdapter.recycleFeatures();
        for (Mat m : outputs) {
            m.release();
        }

        for (Mat m : featuresList) {
            m.release();
        }

        outputs.clear();

        if (mutableBitmap != null)
        mutableBitmap.recycle();
        if (toBeSearchedPrimary != null)
        toBeSearchedPrimary.release();

        // createFeatures runs on the calling thread, so feature learning blocks that thread until
        // it returns.
        createFeatures();
    }

    private void createFeatures() {
        for (Bitmap bitmap : bmps) {
            mCroppings.add(ResourceHelper.createMatrixFromBitmap(bitmap));
        }
        // Native functions take matrices by their native object addresses. Each Mat is kept in a
        // list so it stays alive while its address is in use.
        long[] croppingAddrs = new long[mCroppings.size()];
        for (int i = 0; i < mCroppings.size(); i++) {
            croppingAddrs[i] = mCroppings.get(i).getNativeObjAddr();
        }



        // empty output matrices for the native feature learning
        long[] featureObjectAddresses = new long[FEATURE_COUNT];
        // Each empty Mat is kept in featuresList so its address stays valid. The native learning
        // call receives these addresses as output slots.
        for (int i = 0; i < FEATURE_COUNT; i++) {

            Mat featureMat = new Mat();
            featuresList.add(featureMat);
            featureObjectAddresses[i] = featureMat.getNativeObjAddr();
        }

        startStopwatch();
        // Only this call is timed here. runLearntFeatureMatching restarts the same shared
        // stopwatch to time the match.
        VisionEngine.createFeatures(croppingAddrs, featureObjectAddresses);
        String diff = stopStopwatch();
        time1.setText("Elapsed Feature Learning Time: " + diff);
        runLearntFeatureMatching(croppingAddrs, featureObjectAddresses);
    }

    private void runLearntFeatureMatching(long[] croppingAddrs, long[] featureObjectAddresses) {
        engine = new VisionEngine(this, "cameraId", featureMatchCompleteCallback);
        // fridgeIndex was set by setTestFridgeIndex. The fridge image is resized by a factor of
        // 0.33 before it is converted to a matrix.
        Bitmap fridge = ResourceHelper.loadBitmapFromResources(this, fridges[fridgeIndex]);
        fridge = ResourceHelper.resize_Disposing(fridge, 0.33f);

        toBeSearchedPrimary = ResourceHelper.createMatrixFromBitmap(fridge);

        VisionEngine.rgbToBgr(toBeSearchedPrimary.getNativeObjAddr(), toBeSearchedPrimary.getNativeObjAddr());
        // Both conversions write in place into toBeSearchedPrimary, which is the image that
        // engine.test searches.
        VisionEngine.processImage(toBeSearchedPrimary.getNativeObjAddr(), toBeSearchedPrimary.getNativeObjAddr());
        fridge.recycle();

        startStopwatch();

        long[] outputAddrs = new long[FEATURE_COUNT];
        for (int i = 0; i < FEATURE_COUNT; i++) {

            Mat outputMat = new Mat();
            outputs.add(outputMat);
            outputAddrs[i] = outputMat.getNativeObjAddr();
        }


        // engine.test runs off the main thread, then signals mainThreadHandler, so only that
        // handler's thread touches the views.
        Runnable r = new Runnable() {
            @Override
            public void run() {

                engine.test(toBeSearchedPrimary.getNativeObjAddr(), croppingAddrs, featureObjectAddresses, outputAddrs);
                mainThreadHandler.sendEmptyMessage(0);
            }
        };
        thread = new Thread(r);
        thread.start();
    }

    private Thread thread;

    /**
     * Logs a matrix's size, then one line per pixel, stopping after row 51. A single-channel pixel
     * logs one value; other pixels log three values, plus a fourth when present.
     */
    private void printMat(Mat mat) {

        Log.i(TAG, "Print Mat: " + "channels = " + mat.channels() + ", width = " + mat.cols() + ", height = " + mat.rows());
        double[] data;
        for (int i = 0; i < mat.rows(); i++) {

            for (int y = 0; y < mat.cols(); y++) {

                data = mat.get(i, y);
                if (data.length == 1) {
                    Log.i(TAG, "(" + String.valueOf(y) + ", " + String.valueOf(i) + ") " + String.valueOf(data[0]));
                } else {
                    Log.i(TAG, "(" + String.valueOf(y) + ", " + String.valueOf(i) + ") " +
                            String.valueOf(data[0]) + ", " +
                            String.valueOf(data[1]) + ", " +
                            String.valueOf(data[2]) + " " +
                            ((data.length > 3) ? String.valueOf(data[3]) : "")
                    );
                }
            }

            if (i > 50) {
                break;
            }
        }
    }
    /**
     * Like handler, this is bound to the thread that builds the activity, so setupGrid's adapter
     * updates run there.
     */
    Handler mainThreadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            setupGrid();
        }
    };

    private void setupGrid() {

        // Outputs with no rows or no columns are skipped; each remaining output is turned into a
        // bitmap and appended to the grid.
        for (Mat m : outputs) {
            if (m.cols() == 0 || m.rows() == 0) {
                continue;
            }
            Bitmap feature = ResourceHelper.createBitmapFromMatrix(m);
            mAdapter.addFeature(feature);
        }
    }
    private long startTime;
    private void startStopwatch() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Returns the milliseconds since the last startStopwatch call. A start at 1000 and an end at
     * 1250 give "250 ms".
     */
    private String stopStopwatch() {
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        return String.valueOf(diff) + " ms";
    }
}
