/*
 * Checks the rules behind the fridge jobs. These cover duplicates between the inventory and the
 * shopping list, farming waits, failed searches and empty or unknown scans, the don't-show-again
 * popup, expiry alarms, one open panel at a time, and annotating from the inventory. Tests seed
 * the database or the inventory manager, drive the screens with the helpers of FridgeInventoryTest
 * and FridgeShoppingTest, and read back the stored lists. annotateABox is also shared; it runs
 * AnnotateActivity from an intent a test has already captured. A GroceryApi server runs per test
 * through the grocery_api_url property.
 */
package am.smarter.smarter3.fridge;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.BaseActivity;
import am.smarter.smarter3.ui.fridge_cam.addproduct.AddNewShoppingItemDialog;
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanFragment;
import am.smarter.smarter3.ui.fridge_cam.addproductscan.BarcodeDuplicateDialog;
import am.smarter.smarter3.ui.fridge_cam.annotate.AnnotateActivity;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;
import am.smarter.smarter3.ui.fridge_cam.fridge.expiry.FridgeExpiryFragment;
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.FridgeInventoryFragment;
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.FridgeShoppingFragment;
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryExpiredNotification;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;

import me.dm7.barcodescanner.zbar.Result;
import standins.GroceryApi;

import static am.smarter.smarter3.fridge.FridgeInventoryTest.click;
import static am.smarter.smarter3.fridge.FridgeInventoryTest.inventoryItem;
import static am.smarter.smarter3.fridge.FridgeInventoryTest.list;
import static am.smarter.smarter3.fridge.FridgeInventoryTest.onlyItem;
import static am.smarter.smarter3.fridge.FridgeInventoryTest.openInventory;
import static am.smarter.smarter3.fridge.FridgeInventoryTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules, branches and error paths the fridge jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FridgeRulesTest {
    private GroceryApi grocery;

    @Before
    public void setUp() {
        FridgeWorld.create();
        grocery = GroceryApi.fromProductFile();
        grocery.start();
        System.setProperty("grocery_api_url", grocery.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("grocery_api_url");
        grocery.stop();
    }

    private static boolean showing(FridgeActivity fridge, Class<? extends Fragment> type) {
        // True when any attached fragment is of the type. Unlike shown it does not fail, so it can
        // also assert that a fragment is absent.
        return fridge.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance);
    }

    private static void pick(FridgeActivity fridge, String query) {
        ((EditText) fridge.findViewById(R.id.add_search_editText)).setText(query);
        RecyclerView results = fridge.findViewById(R.id.add_recyclerView);
        // Searches for the query and taps the single result; the wait fails unless exactly one
        // product matches.
        FridgeJobsTest.await(() -> results.getAdapter().getItemCount() == 1);
        FridgeJobsTest.row(results, 0).performClick();
        TestApp.idle();
    }

    @Test
    public void aProductAlreadyOnTheShoppingListIsNotAddedToTheInventory() {
        // Cheddar is already on the shopping list under the barcode that the cheddar search
        // returns. Picking it must therefore show the duplicate dialog and write nothing to the
        // inventory.
        FridgeShoppingTest.shoppingItem("299542341", "s1", "Cheddar");
        FridgeActivity fridge = openInventory();
        pick(fridge, "cheddar");
        assertTrue(showing(fridge, BarcodeDuplicateDialog.class));
        assertNull(list("inventoryList"));
    }

    @Test
    public void aProductAlreadyInTheInventoryIsNotAddedToTheShoppingList() {
        // The mirror case: the product is already in the inventory, so the shopping list must stay
        // empty.
        inventoryItem("299542341", "g1", "Cheddar", false);
        FridgeActivity fridge = FridgeShoppingTest.openShopping();
        pick(fridge, "cheddar");
        assertTrue(showing(fridge, BarcodeDuplicateDialog.class));
        assertNull(list("shoppingList"));
    }

    @Test
    public void aProductWithAnnotationsWaitsForFarming() {
        // One existing annotation for the cheddar barcode is expected to make the new item wait
        // for farming, stored with x at -1.
        FirebaseDatabase.getInstance().getReference().child("annotations").child(FridgeWorld.FRIDGE)
                .child(FridgeWorld.CAMERA).child("299542341").child("clip-a").setValue(true);
        TestApp.idle();
        FridgeActivity fridge = openInventory();
        pick(fridge, "cheddar");
        click(fridge, R.id.skip_expiry_from_single_next_button);
        Map<String, Object> item = onlyItem("inventoryList");
        assertEquals("waiting", item.get("farmingStatus"));
        assertEquals(-1.0, ((Number) ((Map<?, ?>) item.get("position")).get("x")).doubleValue(), 0.001);
    }

    @Test
    public void aFailedSearchStopsLoadingAndListsNothing() {
        // With the server stopped the search fails. The loading indicator must still hide, and the
        // results list must stay hidden and empty.
        grocery.stop();
        FridgeActivity fridge = openInventory();
        ((EditText) fridge.findViewById(R.id.add_search_editText)).setText("milk");
        FridgeJobsTest.await(() -> fridge.findViewById(R.id.add_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, fridge.findViewById(R.id.add_recyclerView).getVisibility());
        assertEquals(0, ((RecyclerView) fridge.findViewById(R.id.add_recyclerView)).getAdapter().getItemCount());
        // A new server is started so that tearDown has one to stop; the property is cleared there
        // anyway.
        grocery = GroceryApi.fromProductFile();
        grocery.start();
    }

    @Test
    public void aScanWithoutACodeKeepsScanningWithoutALookUp() {
        FridgeActivity fridge = openInventory();
        click(fridge, R.id.add_scan_barcode);
        // A Result with no contents set. The scanner must stay up, and no request may reach the
        // server.
        shown(fridge, AddProductScanFragment.class).handleResult(new Result());
        TestApp.idle();
        assertTrue(showing(fridge, AddProductScanFragment.class));
        assertTrue(grocery.requests().isEmpty());
    }

    @Test
    public void dontShowAgainSilencesTheMovedToShoppingListPopup() {
        inventoryItem("111", "g1", "Butter", false);
        inventoryItem("222", "g2", "Jam", false);
        FridgeActivity fridge = openInventory();
        RecyclerView inventory = fridge.findViewById(R.id.inventory_recyclerView);
        FridgeJobsTest.await(() -> inventory.getAdapter().getItemCount() == 2);
        // The first move to the shopping list shows the popup; ticking its check box before
        // pressing the button silences it.
        FridgeJobsTest.row(inventory, 0).findViewById(R.id.fc_inventory_items_list_item_add_to_shopping_editText).performClick();
        TestApp.idle();
        AddNewShoppingItemDialog popup = shown(fridge, AddNewShoppingItemDialog.class);
        ((CheckBox) popup.requireView().findViewById(R.id.fc_add_new_shopping_item_dialog_checkBox)).setChecked(true);
        popup.requireView().findViewById(R.id.fc_add_new_shopping_item_dialog_button).performClick();
        // Pressing the button closes the popup and moves Butter.
        TestApp.idle();
        assertFalse(showing(fridge, AddNewShoppingItemDialog.class));

        // The moved row leaves the list, so the remaining item is at position 0 again.
        FridgeJobsTest.await(() -> inventory.getAdapter().getItemCount() == 1);
        FridgeJobsTest.row(inventory, 0).findViewById(R.id.fc_inventory_items_list_item_add_to_shopping_editText).performClick();
        TestApp.idle();
        // No popup appears this time, yet the item still moves: both items end on the shopping
        // list and the inventory is empty.
        assertFalse(showing(fridge, AddNewShoppingItemDialog.class));
        assertEquals(2, list("shoppingList").size());
        assertNull(list("inventoryList"));
    }

    @Test
    public void anItemPastItsDateSchedulesAnExpiryNotification() {
        am.smarter.smarter3.model.fridge_cam.ProductInfo old = new am.smarter.smarter3.model.fridge_cam.ProductInfo(
                FridgeWorld.FRIDGE, "111", "", "Old milk", "g1", "created");
        // Month 0 is January, so the item expired on 1 January 2020.
        old.setExpiryDate(2020, 0, 1);
        am.smarter.smarter3.base.Dependencies.INSTANCE.getNewInventoryManager().addToInventory(FridgeWorld.FRIDGE, FridgeWorld.CAMERA, old);
        TestApp.idle();
        FridgeActivity fridge = openInventory();
        RecyclerView inventory = fridge.findViewById(R.id.inventory_recyclerView);
        FridgeJobsTest.await(() -> inventory.getAdapter().getItemCount() == 1);
        AlarmManager alarms = (AlarmManager) fridge.getSystemService(Context.ALARM_SERVICE);
        // Opening the inventory with an expired item must schedule an alarm whose saved broadcast
        // targets InventoryExpiredNotification.
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("no notification scheduled", alarm);
        Intent broadcast = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(InventoryExpiredNotification.class.getName(), broadcast.getComponent().getClassName());
    }

    @Test
    public void onlyOnePanelIsOpenAtATime() {
        // Checking shopping unchecks inventory and removes its fragment. Checking expiry then does
        // the same to shopping, which leaves the expiry fragment in the panel container.
        FridgeActivity fridge = openInventory();
        ((ToggleButton) fridge.findViewById(R.id.fc_fragment_fridge_preview_shopping)).setChecked(true);
        TestApp.idle();
        assertFalse(((ToggleButton) fridge.findViewById(R.id.fc_fragment_fridge_preview_inventory)).isChecked());
        assertFalse(showing(fridge, FridgeInventoryFragment.class));
        ((ToggleButton) fridge.findViewById(R.id.fc_fragment_fridge_expiry)).setChecked(true);
        TestApp.idle();
        assertFalse(((ToggleButton) fridge.findViewById(R.id.fc_fragment_fridge_preview_shopping)).isChecked());
        assertFalse(showing(fridge, FridgeShoppingFragment.class));
        assertTrue(fridge.getSupportFragmentManager().findFragmentById(R.id.fc_fragment_fridge_preview_coordinator_layout) instanceof FridgeExpiryFragment);
    }

    @Test
    public void theTrackIconOfAnUnplacedItemOpensAnnotating() {
        // The preference keyed by "start-" plus the camera is set to false before the screen
        // opens. With it, an item without annotations makes the icon start AnnotateActivity for g1
        // with new set to true.
        inventoryItem("111", "g1", "Butter", false);
        am.smarter.smarter3.model.fridge_cam.SharedPreferences.setStartCameraIDInventory(
                org.robolectric.RuntimeEnvironment.getApplication(), "start-" + FridgeWorld.CAMERA, false);
        FridgeActivity fridge = openInventory();
        RecyclerView inventory = fridge.findViewById(R.id.inventory_recyclerView);
        FridgeJobsTest.await(() -> inventory.getAdapter().getItemCount() == 1);
        FridgeJobsTest.row(inventory, 0).findViewById(R.id.fc_inventory_items_imageView).performClick();
        Intent intent = Shadows.shadowOf(fridge).getNextStartedActivity();
        assertEquals(AnnotateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("g1", intent.getStringExtra("extra_guid"));
        assertTrue(intent.getBooleanExtra("new", false));
    }

    @Test
    public void theIconOfAnItemWaitingForFarmingShowsTrackingInProgress() {
        // A waiting item at (-1, -1) with farming on makes the icon show the tracking fragment
        // instead of starting any activity.
        am.smarter.smarter3.model.fridge_cam.ProductInfo item = new am.smarter.smarter3.model.fridge_cam.ProductInfo(
                FridgeWorld.FRIDGE, "111", "", "Butter", "g1", "waiting");
        item.setNoExpiry();
        item.getPosition().x = -1f;
        item.getPosition().y = -1f;
        am.smarter.smarter3.base.Dependencies.INSTANCE.getNewInventoryManager().addToInventory(FridgeWorld.FRIDGE, FridgeWorld.CAMERA, item);
        FirebaseDatabase.getInstance().getReference().child("farming").child("FarmingStatus").setValue("on");
        TestApp.idle();
        FridgeActivity fridge = openInventory();
        RecyclerView inventory = fridge.findViewById(R.id.inventory_recyclerView);
        FridgeJobsTest.await(() -> inventory.getAdapter().getItemCount() == 1);
        FridgeJobsTest.row(inventory, 0).findViewById(R.id.fc_inventory_items_imageView).performClick();
        TestApp.idle();
        assertTrue(showing(fridge, am.smarter.smarter3.ui.fridge_cam.fridge.inventory.TrackingInProgressFragment.class));
        assertNull(Shadows.shadowOf(fridge).getNextStartedActivity());
    }

    /** Opens the annotate screen of intent, draws a 120x140 box at (40, 60) and confirms it. */
    static void annotateABox(Intent intent) {
        // setup() takes the activity through its lifecycle to resumed, and visible() attaches its
        // window so that touches reach the views.
        AnnotateActivity screen = Robolectric.buildActivity(AnnotateActivity.class, intent).setup().visible().get();
        TestApp.idle();
        View image = screen.findViewById(R.id.fc_annotate_imageView);
        // Each step is {action, x, y}. The move and the release share the end corner, so the box
        // ends where it was dragged.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 40, 60}, {MotionEvent.ACTION_MOVE, 160, 200}, {MotionEvent.ACTION_UP, 160, 200}}) {
            long now = SystemClock.uptimeMillis();
            // Each event uses the current uptime as both its down time and its event time, and it
            // is recycled once dispatched.
            MotionEvent event = MotionEvent.obtain(now, now, step[0], step[1], step[2], 0);
            image.dispatchTouchEvent(event);
            event.recycle();
        }
        TestApp.idle();
        screen.findViewById(R.id.fc_annotate_confirm).performClick();
        TestApp.idle();
        // Confirming must finish the screen; a screen still open means the box was not accepted.
        assertTrue(screen.isFinishing());
    }

    /** Opens the details of the only inventory item and taps "re-annotate"; returns what it starts. */
    private static Intent reannotateFromDetails() {
        FridgeActivity fridge = openInventory();
        RecyclerView inventory = fridge.findViewById(R.id.inventory_recyclerView);
        FridgeJobsTest.await(() -> inventory.getAdapter().getItemCount() == 1);
        // Tapping the row's title opens the item's details, where the re-annotate button is.
        FridgeJobsTest.row(inventory, 0).findViewById(R.id.fc_inventory_items_list_item_textView).performClick();
        TestApp.idle();
        click(fridge, R.id.fridge_detail_inventory_re);
        Intent intent = Shadows.shadowOf(fridge).getNextStartedActivity();
        assertNotNull("re-annotate opened nothing", intent);
        assertEquals(AnnotateActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void annotatingAWaitingItemEndsItsFarmingTask() {
        // The item is stored with status waiting and no expiry; its farming tasks are seeded
        // below.
        am.smarter.smarter3.model.fridge_cam.ProductInfo item = new am.smarter.smarter3.model.fridge_cam.ProductInfo(
                FridgeWorld.FRIDGE, "111", "", "Butter", "g1", "waiting");
        item.setNoExpiry();
        am.smarter.smarter3.base.Dependencies.INSTANCE.getNewInventoryManager().addToInventory(FridgeWorld.FRIDGE, FridgeWorld.CAMERA, item);
        FirebaseDatabase.getInstance().getReference().child("farming").child("FarmingStatus").setValue("on");
        // The farming task for g1 is recorded twice, by guid and under the camera's device entry.
        // Annotating must remove both entries.
        FirebaseDatabase.getInstance().getReference().child("farm").child("tasks").child("g1").child("camera").setValue(FridgeWorld.CAMERA);
        FirebaseDatabase.getInstance().getReference().child("farm").child("devices").child(FridgeWorld.CAMERA).child("tasks").child("g1").setValue(true);
        TestApp.idle();
        Intent intent = reannotateFromDetails();
        // The re-annotate intent of a waiting item carries farming_pending set to true.
        assertTrue(intent.getBooleanExtra("farming_pending", false));
        annotateABox(intent);
        assertNull(FridgeWorld.value("farm/tasks/g1"));
        assertNull(FridgeWorld.value("farm/devices/" + FridgeWorld.CAMERA + "/tasks/g1"));
        // Annotating ends the task: both task entries are gone and the item is marked found.
        assertEquals("found", onlyItem("inventoryList").get("farmingStatus"));
    }

    @Test
    public void aFailedShoppingSearchStopsLoading() {
        // The same failure on the shopping panel must also stop the loading indicator and hide the
        // results.
        grocery.stop();
        FridgeActivity fridge = FridgeShoppingTest.openShopping();
        ((EditText) fridge.findViewById(R.id.add_search_editText)).setText("milk");
        FridgeJobsTest.await(() -> fridge.findViewById(R.id.add_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, fridge.findViewById(R.id.add_recyclerView).getVisibility());
        grocery = GroceryApi.fromProductFile();
        grocery.start();
    }

    @Test
    public void anUnknownBarcodeScannedForTheShoppingListAddsNothing() {
        FridgeActivity fridge = FridgeShoppingTest.openShopping();
        click(fridge, R.id.add_scan_barcode);
        Result scanned = new Result();
        scanned.setContents("4000000000000");
        shown(fridge, AddProductScanFragment.class).handleResult(scanned);
        // The shopping panel's scanner also gives way to the not-found screen and adds nothing.
        FridgeJobsTest.await(() -> showing(fridge, am.smarter.smarter3.ui.fridge_cam.addproductscan.BarcodeNotFoundFragment.class));
        assertFalse(showing(fridge, AddProductScanFragment.class));
        assertNull(list("shoppingList"));
    }

    @Test
    public void shoppingDetailsMoveTheItemToTheInventory() {
        FridgeShoppingTest.shoppingItem("111", "s1", "Butter");
        FridgeActivity fridge = FridgeShoppingTest.openShopping();
        RecyclerView shopping = fridge.findViewById(R.id.shopping_recyclerView);
        FridgeJobsTest.await(() -> shopping.getAdapter().getItemCount() == 1);
        // Opening the details, moving the item and skipping the date must keep guid s1 and store
        // hasExpiry as false in the inventory.
        FridgeJobsTest.row(shopping, 0).findViewById(R.id.fc_shopping_item_list_title).performClick();
        TestApp.idle();
        click(fridge, R.id.fridge_shopping_list_detail_move);
        click(fridge, R.id.skip_expiry_from_single_next_button);
        assertNull(list("shoppingList"));
        Map<String, Object> item = onlyItem("inventoryList");
        assertEquals("s1", item.get("guid"));
        assertEquals(false, item.get("hasExpiry"));
    }

    /** Re-annotating a listed item from its details adds a further annotation; the item keeps its id. */
    @Test
    public void reannotatingFromTheDetailsAddsAnotherAnnotation() {
        inventoryItem("111", "g1", "Butter", false);
        // With farming off and one existing annotation clip-a, the re-annotate intent must have
        // new set to false.
        FirebaseDatabase.getInstance().getReference().child("farming").child("FarmingStatus").setValue("off");
        FirebaseDatabase.getInstance().getReference().child("annotations").child(FridgeWorld.FRIDGE)
                .child(FridgeWorld.CAMERA).child("111").child("clip-a").setValue(true);
        TestApp.idle();
        Intent intent = reannotateFromDetails();
        assertFalse(intent.getBooleanExtra("new", true));

        annotateABox(intent);

        Map<String, Object> annotations = FridgeWorld.read("annotations/" + FridgeWorld.FRIDGE + "/" + FridgeWorld.CAMERA + "/111");
        // clip-a plus the new annotation make two, and neither is keyed by the item's guid g1.
        assertEquals(annotations.toString(), 2, annotations.size());
        assertFalse(annotations.containsKey("g1"));
        Map<String, Object> item = onlyItem("inventoryList");
        assertEquals("g1", item.get("guid"));
        assertEquals("found", item.get("farmingStatus"));
        // The box spans 40 to 160 pixels across. An x still at -2 would give a negative product,
        // so a value above 90 shows that the new box set the position.
        assertTrue(((Number) ((Map<?, ?>) item.get("position")).get("x")).doubleValue() * BaseActivity.screenWidth > 90);
    }
}
