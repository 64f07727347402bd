/*
 * Shows a screen of sliders for water, beans and pre-heat, with a read-only result bar showing
 * beans per water scaled by 1000. onCreateView inflates and binds the layout, then sets each
 * slider's range and starting value. It then attaches listeners to the water and beans sliders;
 * each change updates mWater or mBeans and recomputes the result. The pre-heat slider has no
 * listener, so it never affects the result.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.views.SeekBarWithValue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class FavouritesFragment extends BaseFragment {

    @BindView(R.id.sbWater)
    SeekBarWithValue sbWater;
    @BindView(R.id.sbBeans)
    SeekBarWithValue sbBeans;
    @BindView(R.id.sbPreHeat)
    SeekBarWithValue sbPreHeat;
    @BindView(R.id.sbResult)
    SeekBarWithValue sbResult;

    @BindView(R.id.tvTop)
    TextView tvTop;

    /**
     * Range of the water slider, whose value becomes the divisor in calculateStrength.
     */
    private static final int WATER_MIN = 50;
    private static final int WATER_MAX = 750;

    private static final int STRENGTH_MIN = 10;
    private static final int STRENGTH_MAX = 100;

    /**
     * Starting values shown on the sliders and used for the first result, until a listener
     * overwrites them.
     */
    private int mWater = 500;
    private int mBeans = 25;

    public FavouritesFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_favourites, container, false);
        ButterKnife.bind(this, contentView);

        setUpToolbarWithHomeAsUp(contentView);
        mToolbar.setNavigationIcon(R.drawable.back);
        Utils.setToolbarMargin(getActivity(), mToolbar);

        tvTop.setText(getController().getCurrentNetwork().getCurrentDevice().getName());
        sbWater.setMinValue(WATER_MIN);
        sbWater.setMax(WATER_MAX);
        // The listener is attached after setProgress, so this starting value does not trigger
        // calculateStrength; the explicit call below covers it.
        sbWater.setProgress(mWater);
        sbWater.setOnSeekBarChangeListener(mWaterSeekListener);

        sbBeans.setMinValue(STRENGTH_MIN);
        sbBeans.setMax(STRENGTH_MAX);
        sbBeans.setProgress(mBeans);
        sbBeans.setOnSeekBarChangeListener(mCoffeeSeekListener);

        sbPreHeat.setMinValue(0);
        sbPreHeat.setMax(10);
        sbPreHeat.setProgress(5);

        sbResult.setMinValue(0);
        sbResult.setMax(2000);
        sbResult.setDrawCircle(false);
        // The bar is disabled so the user cannot drag it; it only displays the computed value.
        sbResult.setEnabled(false);

        // This call writes to sbResult, so sbResult must already be bound and configured.
        calculateStrength();

        TypefaceHelper.typeface(contentView);

        return contentView;
    }

    private SeekBar.OnSeekBarChangeListener mWaterSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Android also calls this for programmatic setProgress, not only for user drags, so
            // any later code change to the bar recomputes the result too.
            mWater = seekBar.getProgress();

            calculateStrength();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private SeekBar.OnSeekBarChangeListener mCoffeeSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mBeans = seekBar.getProgress();

            calculateStrength();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * The division is done in double so that beans are not truncated to 0 first. With the
     * defaults, 25 / 500 * 1000 = 50. With 100 beans and 50 water it gives 2000, the result bar's
     * maximum.
     */
    private void calculateStrength() {
        sbResult.setProgress((int) ((double) mBeans / mWater * 1000.0));
    }
}
