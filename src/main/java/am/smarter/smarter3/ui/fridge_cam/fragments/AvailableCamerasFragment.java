/*
 * Shows the host FridgeActivity's current fridge camera in a horizontal RecyclerView and redraws
 * it whenever that camera reports a new image. onCreateView inflates the layout, binds the views
 * and toolbar, and creates the adapter. onResume then registers the image listener on the camera
 * and adds the camera to the adapter, and onPause removes both again. Since resume and pause run
 * in pairs, the adapter holds the camera only while the fragment is in the foreground. The
 * toolbar's home button closes the whole activity rather than just this screen.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.events.Invokable;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.ui.fridge_cam.adapters.FridgeGridAdapter;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class AvailableCamerasFragment extends BaseFragment {

    private FridgeGridAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    @BindView(R.id.gridview)
    RecyclerView recyclerView;

    /**
     * Held in a field so that onPause removes the very instance that onResume added. Every update
     * redraws the whole adapter, and the bitmap passed in is not used here.
     */
    Invokable<Bitmap> onImageUpdateListener = new Invokable<Bitmap>() {
        @Override
        public void invoke(Bitmap data) {
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fc_fragment_available_cameras, container, false);
        bindAndSetUp(view);

        mToolbar.setNavigationIcon(R.drawable.back_black);

        // Tells RecyclerView that its own size does not depend on the adapter's contents, so item
        // changes need no full relayout.
        recyclerView.setHasFixedSize(true);

        mLayoutManager = new GridLayoutManager(getActivity(), 2);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Items run left to right in a single scrolling row, not reversed.
        recyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new FridgeGridAdapter(getActivity());

        recyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        setupCameras();
    }

    private void setupCameras() {
        // The host activity must be a FridgeActivity; any other host fails here with
        // ClassCastException.
        FridgeCameraDevice camera = ((FridgeActivity)getActivity()).getCurrentFridgeCamera();
        camera.addImageListener(onImageUpdateListener, null);
        mAdapter.addCamera(camera);
    }

    @Override
    public void onPause() {
        super.onPause();

        disposeCameras();
    }

    private void disposeCameras() {
        FridgeCameraDevice camera = ((FridgeActivity)getActivity()).getCurrentFridgeCamera();
        camera.removeImageListener(onImageUpdateListener, null);
        // Clearing here keeps the next onResume, which adds the camera again, from listing it
        // twice.
        mAdapter.clearCameras();
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        setUpToolbarWithHomeAsUp(view);
        setHasOptionsMenu(true);
        TypefaceHelper.typeface(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing the activity, not popping the fragment, is what the home button does
                // here.
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
