/*
 * Drives the inventory panel from end to end. Items are added by a search pick, a barcode scan and
 * as an own item, and the details screen edits the expiry, moves an item to the shopping list or
 * deletes it. Each test seeds data through the inventory manager or the database and taps views
 * with click. It then reads what was stored under inventory/<fridge>/<camera> with list and
 * onlyItem. A GroceryApi server is started for every test and its address put in the
 * grocery_api_url system property. The static helpers here are also imported by the other fridge
 * tests.
 */
package am.smarter.smarter3.fridge;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.addproduct.AddExpiryDateFragment;
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanFragment;
import am.smarter.smarter3.ui.fridge_cam.farminghelp.FarmingHelpActivity;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail.InventoryListDetailFragment;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import me.dm7.barcodescanner.zbar.Result;
import standins.GroceryApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The inventory panel's jobs: adding items four ways and the item details. */
@RunWith(RobolectricTestRunner.class)
public class FridgeInventoryTest {
    private GroceryApi grocery;

    @Before
    public void setUp() {
        FridgeWorld.create();
        // A fresh server per test keeps each test's recorded requests apart; tearDown clears the
        // property first, then stops the server.
        grocery = GroceryApi.fromProductFile();
        grocery.start();
        System.setProperty("grocery_api_url", grocery.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("grocery_api_url");
        grocery.stop();
    }

    static Map<String, Object> list(String name) {
        // Returns the stored children of inventoryList or shoppingList for the fridge and camera.
        // The tests treat null as a list with no items left.
        return FridgeWorld.read("inventory/" + FridgeWorld.FRIDGE + "/" + FridgeWorld.CAMERA + "/" + name);
    }

    /** The only item of the list name (inventoryList or shoppingList). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> onlyItem(String name) {
        Map<String, Object> items = list(name);
        assertNotNull(name + " is empty", items);
        // Fails with the whole map in the message when the list holds more or fewer than one item,
        // so a duplicate write shows up here.
        assertEquals(items.toString(), 1, items.size());
        return (Map<String, Object>) items.values().iterator().next();
    }

    static FridgeActivity openInventory() {
        FridgeActivity fridge = FridgeWorld.openFridge();
        ((ToggleButton) fridge.findViewById(R.id.fc_fragment_fridge_preview_inventory)).setChecked(true);
        TestApp.idle();
        return fridge;
    }

    /**
     * Returns the first attached fragment of the given type, or fails and names the type. Callers
     * use it both to fetch a fragment and to assert that it is on screen.
     */
    static <T extends Fragment> T shown(FridgeActivity fridge, Class<T> type) {
        for (Fragment fragment : fridge.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    static void click(FridgeActivity fridge, int id) {
        View view = fridge.findViewById(id);
        assertNotNull("no view " + fridge.getResources().getResourceEntryName(id), view);
        // performClick returns true only when a click listener ran, so a view without a handler
        // fails here rather than later.
        assertTrue(view.performClick());
        TestApp.idle();
    }

    /** An item already in the inventory, as the app stores it. */
    static void inventoryItem(String barcode, String guid, String name, boolean expiry) {
        ProductInfo item = new ProductInfo(FridgeWorld.FRIDGE, barcode, "", name, guid, "created");
        if (expiry) {
            item.setExpiryDate(2030, Calendar.MARCH, 4);
        } else {
            item.setNoExpiry();
        }
        // The position is fixed at (-2, -2). Other tests tell whether an item has been placed by
        // comparing x against such negative values, for example by checking that x times the
        // screen width exceeds 90 after annotating.
        item.getPosition().x = -2f;
        item.getPosition().y = -2f;
        Dependencies.INSTANCE.getNewInventoryManager().addToInventory(FridgeWorld.FRIDGE, FridgeWorld.CAMERA, item);
        TestApp.idle();
    }

    /**
     * clear() zeroes every field first, so the result is local midnight of the given day. Dividing
     * by 1000. turns milliseconds into seconds with a fraction, which is the unit expireDate is
     * compared in, with a 0.001 tolerance.
     */
    private static double expiry(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis() / 1000.;
    }

    @Test
    public void addBySearchPickWithAnExpiryDate() {
        FridgeActivity fridge = openInventory();
        ((EditText) fridge.findViewById(R.id.add_search_editText)).setText("cheddar");
        RecyclerView results = fridge.findViewById(R.id.add_recyclerView);
        // Typing the query starts a search against the local server. The wait ends once exactly
        // one result is listed, or fails after the ten-second limit in await.
        FridgeJobsTest.await(() -> results.getAdapter().getItemCount() == 1);
        // row binds a fresh view holder, so this click runs the row's listener even if the list
        // has not laid out its children.
        FridgeJobsTest.row(results, 0).performClick();
        TestApp.idle();
        shown(fridge, AddExpiryDateFragment.class);
        ((DatePicker) fridge.findViewById(R.id.add_expiry_from_single_date_picker)).updateDate(2031, Calendar.JANUARY, 20);
        click(fridge, R.id.add_expiry_from_single_next_button);

        Map<String, Object> item = onlyItem("inventoryList");
        assertEquals("Cathedral City Mature Cheddar 350G", item.get("name"));
        assertEquals("299542341", item.get("barcode"));
        // The date chosen in the picker is stored as the seconds of local midnight, the same value
        // expiry computes.
        assertEquals(expiry(2031, Calendar.JANUARY, 20), ((Number) item.get("expireDate")).doubleValue(), 0.001);
        // A first item of this camera leads to the farming help before annotating.
        Intent next = Shadows.shadowOf(fridge).getNextStartedActivity();
        assertEquals(FarmingHelpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(item.get("guid"), next.getStringExtra("extra_guid"));
    }

    @Test
    public void addByScanningABarcode() {
        FridgeActivity fridge = openInventory();
        click(fridge, R.id.add_scan_barcode);
        Result scanned = new Result();
        scanned.setContents("05010251674078");
        // The scan result is handed straight to the fragment's handler, without the camera. The
        // product answer arrives later, hence the wait for the expiry step.
        shown(fridge, AddProductScanFragment.class).handleResult(scanned);
        FridgeJobsTest.await(() -> fridge.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AddExpiryDateFragment));
        // Skipping the date stores the item with hasExpiry set to false.
        click(fridge, R.id.skip_expiry_from_single_next_button);

        Map<String, Object> item = onlyItem("inventoryList");
        assertEquals("Tesco Whole Milk 1.136L, 2 Pints", item.get("name"));
        assertEquals("267371307", item.get("barcode"));
        assertEquals(false, item.get("hasExpiry"));
        // The scanner must be gone once the product has been added.
        assertTrue(fridge.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AddProductScanFragment));
    }

    @Test
    public void addAnOwnItemWithAnExpiryDate() {
        FridgeActivity fridge = openInventory();
        ((EditText) fridge.findViewById(R.id.add_search_editText)).setText("Grandma's jam");
        // The own-item button is waited on until the search for this text has made it visible.
        FridgeJobsTest.await(() -> fridge.findViewById(R.id.add_as_my_item_button).getVisibility() == View.VISIBLE);
        click(fridge, R.id.add_as_my_item_button);
        ((DatePicker) fridge.findViewById(R.id.add_expiry_from_single_date_custom_picker)).updateDate(2030, Calendar.JUNE, 1);
        click(fridge, R.id.add_expiry_from_single_next_custom_button);

        Map<String, Object> item = onlyItem("inventoryList");
        assertEquals("Grandma's jam", item.get("name"));
        assertEquals(expiry(2030, Calendar.JUNE, 1), ((Number) item.get("expireDate")).doubleValue(), 0.001);
        // After the add, the search field is expected to be empty again.
        assertEquals("", ((EditText) fridge.findViewById(R.id.add_search_editText)).getText().toString());
    }

    /** Opens the details of the first listed inventory item. */
    private static FridgeActivity openDetails() {
        FridgeActivity fridge = openInventory();
        RecyclerView inventory = fridge.findViewById(R.id.inventory_recyclerView);
        // openDetails expects exactly one inventory item, so callers seed a single one first.
        FridgeJobsTest.await(() -> inventory.getAdapter().getItemCount() == 1);
        FridgeJobsTest.row(inventory, 0).findViewById(R.id.fc_inventory_items_list_item_textView).performClick();
        TestApp.idle();
        shown(fridge, InventoryListDetailFragment.class);
        return fridge;
    }

    @Test
    public void detailsShowAnnotationsAndSetTheExpiry() {
        inventoryItem("111", "g1", "Butter", false);
        FirebaseDatabase.getInstance().getReference().child("annotations").child(FridgeWorld.FRIDGE)
                .child(FridgeWorld.CAMERA).child("111").child("clip-a").setValue(true);
        FirebaseDatabase.getInstance().getReference().child("annotations").child(FridgeWorld.FRIDGE)
                .child(FridgeWorld.CAMERA).child("111").child("clip-b").setValue(true);
        TestApp.idle();
        FridgeActivity fridge = openDetails();
        assertEquals("Butter", ((TextView) fridge.findViewById(R.id.fridge_detail_inventory_title)).getText().toString());
        // Two annotation entries under barcode 111 give the count 2 in the formatted label.
        assertEquals(fridge.getString(R.string.fc_inventory_detail_annotations_you_have, 2),
                ((TextView) fridge.findViewById(R.id.fridge_detail_inventory_labelled)).getText().toString());

        // Edit reuses the single-date picker of the add flow. The item was seeded without an
        // expiry, so hasExpiry turning true shows that the edit took effect.
        click(fridge, R.id.fridge_detail_inventory_edit);
        ((DatePicker) fridge.findViewById(R.id.add_expiry_from_single_date_picker)).updateDate(2030, Calendar.MAY, 9);
        click(fridge, R.id.add_expiry_from_single_next_button);
        Map<String, Object> item = onlyItem("inventoryList");
        assertEquals(expiry(2030, Calendar.MAY, 9), ((Number) item.get("expireDate")).doubleValue(), 0.001);
        assertEquals(true, item.get("hasExpiry"));
    }

    @Test
    public void detailsMoveTheItemToTheShoppingList() {
        inventoryItem("111", "g1", "Butter", true);
        FridgeActivity fridge = openDetails();
        click(fridge, R.id.fridge_detail_inventory_move);
        // An emptied list reads back as null, so moving the only item leaves no inventoryList at
        // all.
        assertNull(list("inventoryList"));
        assertEquals("Butter", onlyItem("shoppingList").get("name"));
    }

    @Test
    public void detailsDeleteTheItem() {
        inventoryItem("111", "g1", "Butter", true);
        FridgeActivity fridge = openDetails();
        click(fridge, R.id.fridge_detail_inventory_delete);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The item is removed only after the dialog's remove button is pressed, and the detail
        // fragment must close as well.
        dialog.findViewById(R.id.fc_remove_item_dialog_remove_button).performClick();
        assertFalse(dialog.isShowing());
        TestApp.idle();
        assertNull(list("inventoryList"));
        assertTrue(fridge.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof InventoryListDetailFragment));
    }
}
