/*
 * Inflates a static information page, binds vTop and the two text views, and sets up the toolbar
 * from the current device's type. For a COFFEE_CLOUD device the title and subtitle are replaced
 * with coffee-specific strings. Every other type keeps the texts from the layout. The typeface is
 * applied last.
 */
package am.smarter.smarter3.ui.settings.nest;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.DeviceType;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Static page for "Nest Protect" section of Nest Settings.
 */

public class NestProtectFragment extends BaseFragment {

    @BindView(R.id.vTop)
    View vTop;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nest_protect, container, false);

        ButterKnife.bind(this, v);

        setUpToolbarWithHomeAsUp(v);
        // The type is read once and reused both for the toolbar setup and for the text choice
        // below.
        DeviceType type = getController().getCurrentNetwork().getCurrentDevice().getType();
        setUpToolbarViewAndMargin(type, mToolbar, vTop);
        mToolbar.setNavigationIcon(R.drawable.back);
        // Only COFFEE_CLOUD changes the text; any other type leaves the layout's title and
        // subtitle in place.
        if (type == DeviceType.COFFEE_CLOUD) {
            tvTitle.setText(R.string.coffee_and_nest_protect);
            tvSubtitle.setText(R.string.nest_protect_subtext_kettle);
        }
        TypefaceHelper.typeface(v);

        return v;
    }
}
