/*
 * Shows the signed-in user's name, email, photo and app version, and forwards user actions to its
 * presenter. The view is inflated and bound, then create() fills the text from the cached user
 * data and asks the presenter for the photo and version. The presenter calls back through the
 * contract methods to set the version text, toggle the progress bar and load a photo URI into the
 * round image. Resume and pause are forwarded, so the presenter can start and stop its remote
 * photo listener along with the screen.
 */
package am.smarter.smarter3.ui.networks.quicksettings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.UserData;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class QuickSettingsFragment extends Fragment implements QuickSettingsContract.View {

    @BindView(R.id.activity_quick_settings_user_name)
    TextView userName;
    @BindView(R.id.activity_quick_settings_user_email)
    TextView emailAddress;
    @BindView(R.id.activity_quick_settings_progressBarUserPhoto)
    ProgressBar progressBarUserPhoto;
    @BindView(R.id.activity_quick_settings_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_quick_settings_ivForPhoto)
    ImageView ivForPhoto;
    @BindView(R.id.software_version)
    TextView version;
    /**
     * Set by the presenter's constructor through setPresenter. create() and every handler below
     * dereference it, so it must be set before onCreateView runs.
     */
    QuickSettingsContract.Presenter presenter;

    public static QuickSettingsFragment newInstance() {
        return new QuickSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quick_settings_fragment, container, false);
        ButterKnife.bind(this, view);

        // Applies the helper's typeface to the whole inflated view tree.
        TypefaceHelper.typeface(view);

        create();

        return view;
    }

    @Override
    public void create() {
        UserData userData = Dependencies.INSTANCE.getUserManager().getUserData();
        // The displayed name is the first and last name joined by a single space.
        userName.setText(userData.getFirstName() + " " + userData.getLastName());
        emailAddress.setText(userData.getEmail());

        createToolbar();

        presenter.getImage();
        presenter.getVersion();
    }

    @Override
    public void setVersion(String version) {
        this.version.setText(version);
    }

    @Override
    public void setPresenter(QuickSettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @OnClick(R.id.activity_quick_settings_ivForPhoto)
    protected void onCameraClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(R.string.select_source);
        // Both choices go through the presenter, which asks for the needed permission first and
        // starts the camera or picker only once it is held.
        builder.setPositiveButton(R.string.camera, (dialogInterface, i) -> presenter.onCamera());

        builder.setNegativeButton(R.string.gallery, (dialogInterface, i) -> presenter.onGallery());
        builder.show();

    }

    @OnClick(R.id.tvLogOut)
    protected void onLogOutClick() {
        presenter.logOut();
    }

    @Override
    public void setPlaceholderVisible(boolean isDefaultIcon) {
        // Only hides the progress bar; false leaves the visibility unchanged.
        if (isDefaultIcon) {
            progressBarUserPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingStart() {
        progressBarUserPhoto.setVisibility(View.VISIBLE);
        // The old photo is cleared while loading, so the spinner is shown alone.
        ivForPhoto.setImageBitmap(null);
    }

    @Override
    public void onLoadingEnd() {
        ivForPhoto.setVisibility(View.VISIBLE);
        progressBarUserPhoto.setVisibility(View.GONE);
    }

    @Override
    public void createToolbar() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The navigation arrow closes the screen through the presenter, which finishes the
        // activity.
        toolbar.setNavigationOnClickListener(v -> presenter.closeQuickSettings());
    }

    @Override
    public void loadOnlineImage(Uri url) {
        // Returns early when the fragment is detached, since Glide is given the activity as its
        // context. The loaded image is cropped to a circle.
        if (getActivity() == null) {
            return;
        }

        Glide.with(getActivity())
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(ivForPhoto);
    }
}
