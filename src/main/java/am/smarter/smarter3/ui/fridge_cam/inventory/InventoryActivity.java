/*
 * Hosts the inventory screen. It reads fridge and camera ids from the launching intent, places an
 * InventoryFragment in its container and builds an InventoryPresenter from the ids, that fragment
 * and itself. Dialog callbacks are forwarded: generateShoppingList goes to the fragment, and the
 * do-not-show choices go to the presenter. getInventoryIntent builds the intent this activity
 * reads, from the current network's current device.
 */
package am.smarter.smarter3.ui.fridge_cam.inventory;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem.AddNewShoppingItemDialog;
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

public class InventoryActivity extends AppCompatActivity implements InventoryGenerateShoppingDialog.GenerateShoppingListener,
  AddNewShoppingItemDialog.AddNewShoppingItemDialogInterface {

  private InventoryFragment inventoryFragment;
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  /**
   * Each stays null if its extra is absent; getInventoryIntent always puts both, as empty strings
   * when the device supplies none.
   */
  private String fridgeId;
  private String cameraId;

  private InventoryPresenter presenter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fc_inventory_activity);
    ButterKnife.bind(this);

    // Precondition: the intent must carry extras, because getExtras returns null when it has none
    // and the next line would then throw.
    Bundle b = getIntent().getExtras();
    if (b.containsKey("extra_fridge_id")) {
      fridgeId = b.getString("extra_fridge_id");
    }
    if (b.containsKey("extra_camera_id")) {
      cameraId = b.getString("extra_camera_id");
    }

    configureToolbar();
    initFragment();
  }

  private void configureToolbar() {
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  private void initFragment() {
    // Reuses a fragment already in the container, for example one restored after recreation,
    // instead of adding a second copy.
    inventoryFragment =
      (InventoryFragment) getSupportFragmentManager().findFragmentById(R.id.activity_fridge_inventory_container);
    if (inventoryFragment == null) {
      inventoryFragment = InventoryFragment.newInstance();
      Utils.addFragmentToActivity(getSupportFragmentManager(), inventoryFragment, R.id.activity_fridge_inventory_container);
    }
    // A new presenter is built on every onCreate, including when the fragment was reused.
    presenter = new InventoryPresenter(fridgeId, cameraId, inventoryFragment, this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Up navigation closes the activity, and the event still goes on to super.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onClickDoNotShow(boolean doNotShow) {
    presenter.setDontShowGoToShoppingList(doNotShow);
  }

  @Override
  public void generateShoppingList() {
    inventoryFragment.generateShoppingList();
  }

  @Override
  public void onConfirmClick() {

  }

  @Override
  public void dontShowGeneratePopup(boolean dontShowGeneratePopup) {
    presenter.dontShowGeneratePopup(dontShowGeneratePopup);
  }

  public static Intent getInventoryIntent(Context context) {
    FridgeCameraDevice fridgeCam =
      FridgeCameraDevice.getInstance(Controller.INSTANCE.getCurrentNetwork().getCurrentDevice());
    // Falls back to an empty string when there is no device or its id is empty; for example, a
    // null device gives "" for both extras.
    String fridgeId = fridgeCam != null && !TextUtils.isEmpty(fridgeCam.fridgeID) ? fridgeCam.fridgeID : "";
    String cameraId = fridgeCam != null && !TextUtils.isEmpty(fridgeCam.getId()) ? fridgeCam.getId() : "";

    Intent intent = new Intent(context, InventoryActivity.class);
    intent.putExtra("extra_fridge_id", fridgeId);
    intent.putExtra("extra_camera_id", cameraId);
    return intent;
  }
}
