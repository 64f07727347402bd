/*
 * Hosts the shopping list screen. The activity reads a fridge id and a camera id from its
 * launching intent, attaches a ShoppingFragment to its container, and builds a ShoppingPresenter
 * with those ids and the fragment. getShoppingListIntent builds that intent from the current
 * network's current device. Expiry dialog callbacks that reach the activity go to the presenter,
 * which initFragment creates during onCreate.
 */
package am.smarter.smarter3.ui.fridge_cam.shopping;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductDialog;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductExpiryDialogFragment;
import am.smarter.smarter3.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Implements both add-product dialog listeners, but only the expiry continue and skip callbacks do
 * any work; each is passed on to the presenter.
 */
public class ShoppingActivity extends AppCompatActivity implements AddSingleProductDialog.AddSingleProductDialogInterface,
		AddSingleProductExpiryDialogFragment.Listener {

	@BindView(R.id.fc_shopping_activity_toolbar)
	Toolbar toolbar;

	/**
	 * Either id stays null if its extra is absent, although getShoppingListIntent always puts
	 * both, as empty strings when unknown.
	 */
	private String fridgeId;
	private String cameraId;
	private ShoppingPresenter shoppingPresenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fc_shopping_activity);
		// Binding must come before configureToolbar, which reads the toolbar field set here.
		ButterKnife.bind(this);

		configureToolbar();
		final Bundle extras = getIntent().getExtras();
		if (extras.containsKey(ShoppingFragment.SHOPPING_EXTRA_FRIDGE_ID))
			fridgeId = extras.getString(ShoppingFragment.SHOPPING_EXTRA_FRIDGE_ID);

		if (extras.containsKey(ShoppingFragment.SHOPPING_EXTRA_CAMERA_ID))
			cameraId = extras.getString(ShoppingFragment.SHOPPING_EXTRA_CAMERA_ID);

		// Runs last so the fragment and the presenter receive the ids read above.
		initFragment();
	}

	public static Intent getShoppingListIntent(Context context) {
		// When no device is found, both ids become empty strings rather than null extras.
		final FridgeCameraDevice device = FridgeCameraDevice.getInstance(Controller.INSTANCE.getCurrentNetwork().getCurrentDevice());

		final String fridgeId = device != null && !TextUtils.isEmpty(device.fridgeID) ? device.fridgeID : "";
		final String cameraId = device != null && !TextUtils.isEmpty(device.getId()) ? device.getId() : "";

		final Intent shoppingListIntent = new Intent(context, ShoppingActivity.class);
		shoppingListIntent.putExtra(ShoppingFragment.SHOPPING_EXTRA_FRIDGE_ID, fridgeId);
		shoppingListIntent.putExtra(ShoppingFragment.SHOPPING_EXTRA_CAMERA_ID, cameraId);
		return shoppingListIntent;
	}

	private void configureToolbar() {
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	private void initFragment() {
		// After a configuration change the fragment manager has already restored the fragment, so
		// a new one is made only when the container is empty; the presenter is rebuilt either way
		// with the current ids.
		ShoppingFragment shoppingFragment = (ShoppingFragment) getSupportFragmentManager().findFragmentById(R.id.fc_shopping_activity_container);
		if (shoppingFragment == null) {
			shoppingFragment = ShoppingFragment.newInstance(fridgeId, cameraId);
			Utils.addFragmentToActivity(getSupportFragmentManager(), shoppingFragment, R.id.fc_shopping_activity_container);
		}
		shoppingPresenter = new ShoppingPresenter(fridgeId, cameraId, shoppingFragment, this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow enabled in configureToolbar simply closes this screen.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onConfirmClick() {
		// Ignore
	}

	@Override
	public void onContinueClicked(int month, int day, int year) {
		// The date picked in the expiry dialog goes unchanged to the presenter.
		shoppingPresenter.onContinueClicked(month, day, year);
	}

	@Override
	public void onSkipClicked() {
		// Skipping the expiry date is also left entirely to the presenter.
		shoppingPresenter.onSkipClicked();
	}

	@Override
	public void onViewInventoryClick() {
		// Ignore
	}
}
