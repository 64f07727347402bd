/*
 * Checks two not-found paths. The first is the resolution dialog that VisionResolutionMode shows
 * for an inventory product; the second is a barcode scan that the product search cannot match. The
 * first test records each callback in a list to check which ones fired. Both tests read the stored
 * lists with the helpers of FridgeInventoryTest, and a GroceryApi server runs for each test,
 * reachable through the grocery_api_url property.
 */
package am.smarter.smarter3.fridge;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanFragment;
import am.smarter.smarter3.ui.fridge_cam.addproductscan.BarcodeNotFoundFragment;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;
import am.smarter.smarter3.vision.VisionResolutionMode;

import android.app.Dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.Result;
import standins.GroceryApi;

import static am.smarter.smarter3.fridge.FridgeInventoryTest.click;
import static am.smarter.smarter3.fridge.FridgeInventoryTest.list;
import static am.smarter.smarter3.fridge.FridgeInventoryTest.onlyItem;
import static am.smarter.smarter3.fridge.FridgeInventoryTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The product-not-found dialog and the scan of a barcode no product has. */
@RunWith(RobolectricTestRunner.class)
public class FridgeNotFoundTest {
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

    /** Resolving a product the camera no longer sees: "add to shopping list" moves it there. */
    @Test
    public void productNotFoundDialogMovesTheItemToTheShoppingList() {
        ProductInfo butter = new ProductInfo(FridgeWorld.FRIDGE, "111", "", "Butter", "g1", "created");
        // Butter is stored with guid g1 under barcode 111 before the activity opens, so it is
        // present when resolution starts.
        Dependencies.INSTANCE.getNewInventoryManager().addToInventory(FridgeWorld.FRIDGE, FridgeWorld.CAMERA, butter);
        TestApp.idle();
        FridgeActivity fridge = FridgeWorld.openFridge();
        // Only started, cancelled, resolved and reannotate are recorded, and a stop is not. The
        // expected list therefore holds exactly the two events of the neutral-button path.
        List<String> events = new ArrayList<>();
        new VisionResolutionMode(fridge, FridgeWorld.FRIDGE, FridgeWorld.CAMERA, new VisionResolutionMode.Callback() {
            @Override
            public void onResolutionModeStarted() {
                events.add("started");
            }

            @Override
            public void onResolutionModeStopped() {
            }

            @Override
            public void onCancelled() {
                events.add("cancelled");
            }

            @Override
            public void onResolved(ProductInfo productInfo) {
                events.add("resolved " + productInfo.getName());
            }

            @Override
            public void reannotateProduct(ProductInfo productInfo) {
                events.add("reannotate");
            }
        }).startResolution(butter);
        TestApp.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((MaterialDialog) dialog).getActionButton(DialogAction.NEUTRAL).performClick();
        // The wait needs both conditions: an inventory without the item and a shopping list that
        // has one.
        FridgeJobsTest.await(() -> list("inventoryList") == null && list("shoppingList") != null);
        assertEquals("Butter", onlyItem("shoppingList").get("name"));
        assertFalse(dialog.isShowing());
        // The order is checked as well: started comes before resolved, and no cancel or
        // re-annotate follows the neutral button.
        assertEquals(List.of("started", "resolved Butter"), events);
    }

    @Test
    public void scanningAnUnknownBarcodeSaysSoAndAddsNothing() {
        FridgeActivity fridge = FridgeInventoryTest.openInventory();
        click(fridge, R.id.add_scan_barcode);
        Result scanned = new Result();
        // A barcode the server has no product for, as the not-found screen below confirms.
        scanned.setContents("4000000000000");
        shown(fridge, AddProductScanFragment.class).handleResult(scanned);
        // The scanner is replaced by the not-found screen once the look-up has answered.
        FridgeJobsTest.await(() -> fridge.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BarcodeNotFoundFragment));
        assertTrue(fridge.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AddProductScanFragment));
        click(fridge, R.id.bOK);
        // OK closes the not-found screen, and nothing has been written to the inventory.
        assertTrue(fridge.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BarcodeNotFoundFragment));
        assertNull(list("inventoryList"));
    }
}
