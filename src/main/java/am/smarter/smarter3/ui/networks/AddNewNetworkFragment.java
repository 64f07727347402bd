/*
 * Reads a network name from a text field, asks the new network manager to create a network owned
 * by the current user, and goes back on success. showProgress disables the field and button while
 * the request runs. Both listener callbacks re-enable them, and nameError shows a generic error
 * toast instead of leaving.
 */
package am.smarter.smarter3.ui.networks;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.INewNetworkManager;
import am.smarter.smarter3.util.Utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Names and creates a new network (home) owned by the signed-in user, then goes back to the
 * network list, which reloads on resume.
 */
public class AddNewNetworkFragment extends BaseFragment {

    private EditText etNetworkName;
    private Button bCreate;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_new_network, container, false);
        setUpToolbarWithHomeAsUp(view);
        tvToolbarTitle.setText(R.string.add_new_network_title);

        etNetworkName = view.findViewById(R.id.etNetworkName);
        bCreate = view.findViewById(R.id.bCreateNetwork);
        progressBar = view.findViewById(R.id.progressBar);
        // Hidden until a request starts.
        progressBar.setVisibility(View.GONE);

        bCreate.setOnClickListener(v -> createNetwork());

        TypefaceHelper.typeface(view);
        return view;
    }

    private void createNetwork() {
        // Trimmed first, so a name of only spaces counts as empty: "  " becomes "" and stops at
        // the check below.
        String name = etNetworkName.getText().toString().trim();
        // An empty name creates nothing; the user is told to enter one.
        if (TextUtils.isEmpty(name)) {
            etNetworkName.setError(getString(R.string.add_new_network_enter_name));
            return;
        }
        // The keyboard is closed and the inputs are disabled before the request, so a second tap
        // cannot start another request while the first is pending.
        Utils.hideSoftKeyboard(requireActivity());
        showProgress(true);
        String userId = Dependencies.INSTANCE.getUserManager().getCurrentUserID();
        Dependencies.INSTANCE.getNewNetworkManager().setOwnerNetwork(name, userId,
                new INewNetworkManager.AddNewNetworkListener() {
                    @Override
                    public void finish() {
                        // The result can arrive after the user left this screen.
                        if (!isAdded()) return;
                        showProgress(false);
                        goBack();
                    }

                    @Override
                    public void nameError() {
                        // Same guard as in finish, because the views and activity may be gone by
                        // now.
                        if (!isAdded()) return;
                        showProgress(false);
                        // The field keeps its text and is enabled again, so the user can change
                        // the name and retry.
                        Toast.makeText(requireActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showProgress(boolean show) {
        // One flag drives all three views, so they never disagree about whether a request is
        // running.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        bCreate.setEnabled(!show);
        etNetworkName.setEnabled(!show);
    }
}
