/*
 * Subclasses call setUpToolbar or setUpToolbarWithHomeAsUp during view setup. These find the
 * toolbar, hide its built-in title and make it the activity's action bar. Up then arrives in
 * onOptionsItemSelected and is turned into a back press.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.DeviceType;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/**
 * A fragment with the layout's toolbar (R.id.toolbar) as its action bar; Up goes back.
 */
public class BaseFragment extends Fragment {

    protected Toolbar mToolbar;
    protected TextView tvToolbarTitle;

    public Controller getController() {
        return Controller.INSTANCE;
    }

    protected void setUpToolbar(View view) {
        // The layout must contain R.id.toolbar; tvToolbarTitle may be missing, which leaves that
        // field null.
        mToolbar = view.findViewById(R.id.toolbar);
        tvToolbarTitle = view.findViewById(R.id.tvToolbarTitle);
        // The title is shown in tvToolbarTitle instead, so the toolbar's own title stays empty.
        mToolbar.setTitle("");
        ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    protected void setUpToolbarWithHomeAsUp(View view) {
        setUpToolbar(view);
        // Without setHasOptionsMenu, the Up item would not reach this fragment's
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Puts the toolbar below the status bar: the view above it takes the status bar's height.
     * The device type is not needed for that.
     */
    protected void setUpToolbarViewAndMargin(DeviceType type, Toolbar toolbar, View top) {
        // getIdentifier gives 0 when the platform has no such dimension, and the view then keeps
        // its size.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            top.getLayoutParams().height = getResources().getDimensionPixelSize(id);
            top.requestLayout();
        }
    }

    /** Makes this fragment's toolbar the action bar again, as when its page is shown. */
    public void setSupportActionBar() {
        // Before setUpToolbar has run there is no toolbar, and nothing happens.
        if (mToolbar != null) {
            ((AppCompatActivity) requireActivity()).setSupportActionBar(mToolbar);
        }
    }

    protected void goBack() {
        // Goes through the activity's own back handling, so Up and the back button behave alike,
        // for example popping a back stack or finishing the activity.
        requireActivity().onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
