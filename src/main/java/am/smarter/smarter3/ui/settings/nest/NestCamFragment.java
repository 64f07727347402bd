/*
 * Inflates a fixed information layout and binds its one view. It then sets up the toolbar with
 * home-as-up, a view and margin chosen from the current device's type using vTop, and the back
 * icon. The custom typeface is applied to the whole tree last, and nothing is loaded or changed
 * afterwards.
 */
package am.smarter.smarter3.ui.settings.nest;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Static page for "Nest Cam" section of Nest Settings.
 */

public class NestCamFragment extends BaseFragment {

    @BindView(R.id.vTop)
    View vTop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nest_cam, container, false);

        ButterKnife.bind(this, v);

        setUpToolbarWithHomeAsUp(v);
        setUpToolbarViewAndMargin(getController().getCurrentNetwork().getCurrentDevice().getType(), mToolbar, vTop);
        mToolbar.setNavigationIcon(R.drawable.back);
        TypefaceHelper.typeface(v);

        return v;
    }
}
