/*
 * Feeds camera preview frames one at a time to a ZBar ImageScanner and hands the first readable
 * code to a ResultHandler on the main thread. Each frame comes from a one-shot preview callback. A
 * frame that yields nothing asks for the next one. A hit, a missing handler, an absent library or
 * a runtime failure asks for none. ensureScanner builds the scanner on the first frame, and a
 * static flag shared by every instance records whether the native libraries loaded.
 */
package am.smarter.smarter3.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.DisplayUtils;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

/**
 * Camera preview that reads product barcodes with ZBar, as dm7's ZBarScannerView does, except
 * that the native ZBar libraries are loaded only when the first camera frame arrives rather than
 * when the class loads. The view can therefore be created and laid out where those libraries are
 * missing; scanning then just finds nothing.
 * <p>
 * A decoded code is delivered once: the preview pauses and the handler is dropped until
 * {@link #resumeCameraPreview(ResultHandler)} is called.
 */
public class CustomZBarScannerView extends BarcodeScannerView {

    private static final String TAG = CustomZBarScannerView.class.getSimpleName();

    /**
     * Receives each decoded barcode on the main thread.
     */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    /**
     * Whether the native libraries loaded; null until the first attempt.
     */
    private static Boolean sNativeAvailable;

    /**
     * Built once per view, on the first frame that has a handler; stays null in every view once
     * the shared flag records a failed load.
     */
    private ImageScanner mScanner;
    private ResultHandler mResultHandler;

    public CustomZBarScannerView(Context context) {
        super(context);
    }

    public CustomZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /**
     * Shows the paused preview again and hands the next decoded code to resultHandler.
     */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
        super.resumeCameraPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Without a handler the frame is dropped and, unlike the no-hit paths below, no next frame
        // is requested.
        if (mResultHandler == null) {
            return;
        }
        if (!ensureScanner()) {
            // Nothing can be decoded without ZBar; the preview keeps running without callbacks.
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            int width = size.width;
            int height = size.height;

            // The camera delivers landscape frames; in portrait they are turned to match the
            // framing rectangle drawn on screen.
            if (DisplayUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                // An odd count of quarter turns swaps the dimensions: a 1280×720 preview with a
                // count of 1 is scanned as 720 wide and 1280 high.
                int rotationCount = getRotationCount();
                if (rotationCount == 1 || rotationCount == 3) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }
                data = getRotatedData(data, camera);
            }

            Rect rect = getFramingRectInPreview(width, height);
            if (rect == null) {
                camera.setOneShotPreviewCallback(this);
                return;
            }
            // Y800 has ZBar read one luminance byte per pixel, and the crop limits the search to
            // the framing rectangle.
            Image barcode = new Image(width, height, "Y800");
            barcode.setData(data);
            barcode.setCrop(rect.left, rect.top, rect.width(), rect.height());

            // scanImage returns the number of symbols found; zero drops this frame and requests
            // the next one.
            if (mScanner.scanImage(barcode) == 0) {
                camera.setOneShotPreviewCallback(this);
                return;
            }

            final Result rawResult = toResult(mScanner.getResults());
            if (rawResult == null) {
                camera.setOneShotPreviewCallback(this);
                return;
            }
            // The result is delivered through the main looper, and no further frame is requested
            // on this path, so frames stop arriving after a hit.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The handler is taken first so a stop or second frame cannot deliver twice.
                    ResultHandler handler = mResultHandler;
                    mResultHandler = null;
                    stopCameraPreview();
                    if (handler != null) {
                        handler.handleResult(rawResult);
                    }
                }
            });
        } catch (RuntimeException e) {
            // The camera was released while a frame was in flight.
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * The first symbol with readable contents, or null.
     */
    private static Result toResult(SymbolSet symbols) {
        // Symbols are tried in the set's order; if the first symbol is empty and the second reads
        // "123", the result holds the second.
        for (Symbol symbol : symbols) {
            String contents;
            // StandardCharsets exists only from API 19, so older systems take the library's own
            // string conversion.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                contents = new String(symbol.getDataBytes(), StandardCharsets.UTF_8);
            } else {
                contents = symbol.getData();
            }
            if (!TextUtils.isEmpty(contents)) {
                Result result = new Result();
                result.setContents(contents);
                result.setBarcodeFormat(BarcodeFormat.getFormatById(symbol.getType()));
                return result;
            }
        }
        return null;
    }

    /**
     * Loads the native libraries and sets up a scanner for every format dm7 knows, once.
     */
    private boolean ensureScanner() {
        if (mScanner != null) {
            return true;
        }
        // After a failed load on any view, every later view returns false here without trying
        // again.
        if (Boolean.FALSE.equals(sNativeAvailable)) {
            return false;
        }
        try {
            System.loadLibrary("iconv");
            ImageScanner scanner = new ImageScanner();
            scanner.setConfig(0, Config.X_DENSITY, 3);
            scanner.setConfig(0, Config.Y_DENSITY, 3);
            // Every symbol type is switched off first, and then only those in ALL_FORMATS are
            // switched back on, so codes of other types are not reported.
            scanner.setConfig(Symbol.NONE, Config.ENABLE, 0);
            for (BarcodeFormat format : BarcodeFormat.ALL_FORMATS) {
                scanner.setConfig(format.getId(), Config.ENABLE, 1);
            }
            mScanner = scanner;
            sNativeAvailable = true;
            return true;
        } catch (UnsatisfiedLinkError | ExceptionInInitializerError | NoClassDefFoundError e) {
            Log.e(TAG, "ZBar native libraries are not available: " + e);
            sNativeAvailable = false;
            return false;
        }
    }
}
