/*
 * Shows a list of strings in a SelectorView on its own screen, starting at a given index, and
 * hands the chosen index back to a target fragment. The Builder sets items, start index, title
 * resource and target on a new instance and copies the first three into arguments. The arrow
 * images scroll the selector while held, and the current position is delivered in onDetach through
 * the target's onActivityResult.
 */
package am.smarter.smarter3.ui.settings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.dashboard.SliderAdapter;
import am.smarter.smarter3.views.SelectorView;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class SelectorFragment extends BaseFragment {

    public static final String EXTRA_VALUE = "EXTRA_VALUE";
    @BindView(R.id.ivIncrease) ImageView ivIncrease;
    @BindView(R.id.ivDecrease) ImageView ivDecrease;
    @BindView(R.id.selectorView) SelectorView selectorView;
    @BindView(R.id.scrollView) ScrollView scrollView;

    private ArrayList<String> mItems;
    private int mValue;
    private int mTitleStringResId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_selector, container, false);
        ButterKnife.bind(this, view);
        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back);
        TypefaceHelper.typeface(view);
        // Fields set by the Builder win; after the system recreates the fragment they are null, so
        // the same values are read back from the argument keys the Builder wrote.
        if (mItems == null && getArguments() != null) {
            mItems = getArguments().getStringArrayList("items");
            mValue = getArguments().getInt("value");
            mTitleStringResId = getArguments().getInt("titleResId");
        }
        SliderAdapter sliderAdapter = new SliderAdapter(mItems, R.layout.item_select_temperature);
        selectorView.setDataFromAdapter(sliderAdapter);
        // Queued with post so the scroll runs later on the UI thread, not while the view is still
        // being built; mValue is an index into mItems, so 2 starts on the third item.
        selectorView.post(new Runnable() {
            @Override public void run() {
                selectorView.scrollTo(mValue, false);
            }
        });
        // Touch listeners rather than click listeners, so holding an arrow keeps scrolling;
        // decrease drives the downward scroll and increase the upward one.
        ivDecrease.setOnTouchListener(selectorView.getOnTouchListenerForFastDownScroll());
        ivIncrease.setOnTouchListener(selectorView.getOnTouchListenerForFastUpScroll());
        return view;
    }

    /**
     * The result goes out on every detach, always as RESULT_OK, with the position written under
     * EXTRA_VALUE into the host activity's own intent. It needs selectorView still bound and a
     * target fragment set through the Builder.
     */
    @Override public void onDetach() {
        super.onDetach();
        getTargetFragment().onActivityResult(
                getTargetRequestCode(), Activity.RESULT_OK,
                getActivity().getIntent().putExtra(EXTRA_VALUE, selectorView.getCurrentPosition())
        );
    }

    public static class Builder {
        private SelectorFragment instance;

        /**
         * @param items items for the dialog
         * @param value initial value
         * @param target target {@link Fragment}
         * @param requestCode requestCode
         */
        public Builder(ArrayList<String> items, int value, Fragment target, int requestCode, int titleResId) {
            this.instance = new SelectorFragment();
            this.instance.mValue = value;
            this.instance.mItems = items;
            this.instance.setTargetFragment(target, requestCode);
            this.instance.mTitleStringResId = titleResId;
            Bundle args = new Bundle();
            args.putStringArrayList("items", items);
            args.putInt("value", value);
            args.putInt("titleResId", titleResId);
            this.instance.setArguments(args);
        }

        /**
         * Hands out the built instance once; a second create() on the same Builder returns null.
         */
        public SelectorFragment create() {
            SelectorFragment fridgeCamSwitchFragment = this.instance;
            this.instance = null;
            return fridgeCamSwitchFragment;
        }
    }

}
