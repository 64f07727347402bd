/*
 * Inflates activity_support and binds its container with ButterKnife. On a first start only, it
 * places SupportFragment in the container that getContentResId() names.
 */
package am.smarter.smarter3.ui.settings.support;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Hosts SupportFragment, the support web page, in its content container.
 */
public class SupportActivity extends BaseActivity {
    /**
     * Bound from id flMain, the same id getContentResId() returns, so this field and the fragment
     * container are one view.
     */
    @BindView(R.id.flMain) FrameLayout rlMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        ButterKnife.bind(this);

        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(getContentResId(), new SupportFragment());
            transaction.commit();
        }
    }

    @Override
    public int getContentResId() {
        // NavigationUtils.containerId reads this id too, so fragments it swaps in land in the same
        // container.
        return R.id.flMain;
    }
}
