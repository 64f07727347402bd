/*
 * Runs the barcode camera while the screen is in front and sends each code to
 * AddProductScanPresenter. The presenter answers through showProductFound or showProductNotFound,
 * which pass the result to the host's AddProductScanListener. Fragment and presenter hold each
 * other: the presenter's constructor calls setPresenter, so a caller can supply one before
 * onCreate. The view binding exists from onCreateView to onDestroyView, the camera runs from
 * onResume to onPause, and onDestroy cancels the presenter so late answers are dropped.
 */
package am.smarter.smarter3.ui.fridge_cam.addproductscan;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.CustomZBarScannerView;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import me.dm7.barcodescanner.zbar.Result;

/**
 * Camera preview that reads a product barcode, has the presenter look it up and reports the
 * outcome to the host activity, which must implement {@link AddProductScanListener} (or
 * {@link Listener}). Without a presenter set by the caller, one is made when the fragment is
 * created.
 */
public class AddProductScanFragment extends Fragment implements CustomZBarScannerView.ResultHandler {

    /**
     * Adds nothing of its own; a host that implements it passes the AddProductScanListener check
     * in onAttach.
     */
    public interface Listener extends AddProductScanListener {
    }

    @BindView(R.id.fc_fragment_add_scan_camera_preview)
    CustomZBarScannerView mScannerView;

    private Unbinder unbinder;
    private AddProductScanListener listener;
    private AddProductScanPresenter presenter;

    public AddProductScanFragment() {
    }

    public void setPresenter(AddProductScanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host without the listener fails as soon as the fragment is attached, not at the first
        // scan.
        if (!(context instanceof AddProductScanListener)) {
            throw new RuntimeException(context + " must implement AddProductScanListener");
        }
        listener = (AddProductScanListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            // The result is not kept here, because the constructor registers itself through
            // setPresenter.
            new AddProductScanPresenter(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_fragment_add_scan, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the camera starts, so the first decoded frame already has a
        // handler.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The scanner pauses after each code, so one code is looked up at a time.
     */
    @Override
    public void handleResult(Result rawResult) {
        String barcode = rawResult == null ? null : rawResult.getContents();
        if (TextUtils.isEmpty(barcode)) {
            // An empty read is not looked up; the preview resumes for the next code.
            resumeScanning();
            return;
        }
        presenter.lookUpBarcode(barcode);
    }

    /**
     * Takes the next code from the preview.
     */
    void resumeScanning() {
        // After unbind the bound view field is null, so a late call does nothing.
        if (mScannerView != null) {
            mScannerView.resumeCameraPreview(this);
        }
    }

    void showProductFound(String productId, String imageUrl, String name) {
        if (listener != null) {
            listener.onScannedProductFound(productId, imageUrl, name);
        }
    }

    void showProductNotFound() {
        if (listener != null) {
            listener.onScannedProductNotFound();
        }
    }

    @OnClick(R.id.fc_fragment_add_scan_close)
    void onCloseButtonClick() {
        if (listener != null) {
            listener.onCloseBarcodeScannerClick();
        }
    }
}
