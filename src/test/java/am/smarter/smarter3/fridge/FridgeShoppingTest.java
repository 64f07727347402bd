/*
 * Drives the fridge screen's shopping list panel end to end under Robolectric. Each test gets a
 * fresh signed-in user with a fridge camera from FridgeWorld, and a local GroceryApi server whose
 * address is published in the grocery_api_url system property. Tests seed items with shoppingItem
 * before opening the panel with openShopping, act through the real views, and then check the
 * Firebase nodes shoppingList and inventoryList. Because lists fill asynchronously, firstRow waits
 * on the adapter's count before a row is touched.
 */
package am.smarter.smarter3.fridge;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.addproduct.AddExpiryDateFragment;
import am.smarter.smarter3.ui.fridge_cam.addproduct.AddNewShoppingItemDialog;
import am.smarter.smarter3.ui.fridge_cam.addproductscan.AddProductScanFragment;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.detail.DetailsFragment;
import am.smarter.smarter3.ui.settings.electrolux.ElectroluxWebViewActivity;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import me.dm7.barcodescanner.zbar.Result;
import standins.GroceryApi;

import static am.smarter.smarter3.fridge.FridgeInventoryTest.click;
import static am.smarter.smarter3.fridge.FridgeInventoryTest.list;
import static am.smarter.smarter3.fridge.FridgeInventoryTest.onlyItem;
import static am.smarter.smarter3.fridge.FridgeInventoryTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shopping list panel's jobs. */
@RunWith(RobolectricTestRunner.class)
public class FridgeShoppingTest {
    /**
     * Product lookup server, started in setUp and stopped in tearDown for every test.
     */
    private GroceryApi grocery;

    @Before
    public void setUp() {
        // Resets the app and builds the user, network and camera first, so each test starts from
        // empty data.
        FridgeWorld.create();
        grocery = GroceryApi.fromProductFile();
        grocery.start();
        // Publishes the server's address; tearDown clears the property before stopping the server,
        // so no later test sees the address of a stopped server.
        System.setProperty("grocery_api_url", grocery.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("grocery_api_url");
        grocery.stop();
    }

    /**
     * Writes one shopping item for the test fridge and camera through the app's own inventory
     * manager, with an empty third field and status "created". guid is the value later read back
     * as the item's guid, and idling lets the write settle before the screen opens.
     */
    static void shoppingItem(String barcode, String guid, String name) {
        ProductInfo item = new ProductInfo(FridgeWorld.FRIDGE, barcode, "", name, guid, "created");
        Dependencies.INSTANCE.getNewInventoryManager().addToShoppingList(FridgeWorld.FRIDGE, FridgeWorld.CAMERA, item);
        TestApp.idle();
    }

    /**
     * Opens the fridge screen and switches it to the shopping panel by checking the preview
     * toggle; setUp must have built the world first.
     */
    static FridgeActivity openShopping() {
        FridgeActivity fridge = FridgeWorld.openFridge();
        ((ToggleButton) fridge.findViewById(R.id.fc_fragment_fridge_preview_shopping)).setChecked(true);
        TestApp.idle();
        return fridge;
    }

    /** The first row of the shopping list once it shows count rows. */
    private static View firstRow(FridgeActivity fridge, int count) {
        RecyclerView shopping = fridge.findViewById(R.id.shopping_recyclerView);
        // Waits until the adapter holds exactly count rows, so a test never taps a row from an
        // earlier, shorter state of the list.
        FridgeJobsTest.await(() -> shopping.getAdapter().getItemCount() == count);
        return FridgeJobsTest.row(shopping, 0);
    }

    @Test
    public void searchAndPickAddsToTheShoppingList() {
        FridgeActivity fridge = openShopping();
        ((EditText) fridge.findViewById(R.id.add_search_editText)).setText("eggs");
        RecyclerView results = fridge.findViewById(R.id.add_recyclerView);
        // Searching "eggs" must give exactly one result from the lookup server, and tapping that
        // row is what adds the item.
        FridgeJobsTest.await(() -> results.getAdapter().getItemCount() == 1);
        FridgeJobsTest.row(results, 0).performClick();
        TestApp.idle();
        // The item reaches Firebase with the full product name and the add dialog is shown; the
        // new row then shows the same name.
        assertEquals("Tesco Free Range Eggs Large 6 Pack", onlyItem("shoppingList").get("name"));
        shown(fridge, AddNewShoppingItemDialog.class);
        assertEquals("Tesco Free Range Eggs Large 6 Pack",
                ((TextView) firstRow(fridge, 1).findViewById(R.id.fc_shopping_item_list_title)).getText().toString());
    }

    @Test
    public void scanAddsToTheShoppingList() {
        FridgeActivity fridge = openShopping();
        click(fridge, R.id.add_scan_barcode);
        // Feeds a scan result straight into the scanner fragment instead of the camera, with the
        // barcode as its contents.
        Result scanned = new Result();
        scanned.setContents("05000169005491");
        shown(fridge, AddProductScanFragment.class).handleResult(scanned);
        // The write comes after the lookup, asynchronously, so the test waits for the node to
        // exist.
        FridgeJobsTest.await(() -> list("shoppingList") != null);
        assertEquals("Heinz Tomato Ketchup 460G", onlyItem("shoppingList").get("name"));
        // The expected barcode is not the scanned string, so this checks the stored value rather
        // than echoing the input.
        assertEquals("271893652", onlyItem("shoppingList").get("barcode"));
    }

    @Test
    public void moveAnItemToTheInventoryWithAnExpiryDate() {
        shoppingItem("111", "s1", "Butter");
        FridgeActivity fridge = openShopping();
        // The row's move icon opens the expiry date step rather than moving the item at once.
        firstRow(fridge, 1).findViewById(R.id.fc_shopping_item_list_move_imageView).performClick();
        TestApp.idle();
        shown(fridge, AddExpiryDateFragment.class);
        ((DatePicker) fridge.findViewById(R.id.add_expiry_from_single_date_picker)).updateDate(2030, Calendar.APRIL, 2);
        // Confirming the date moves the item: the shopping node reads null once empty, and the
        // inventory gains one item with the same name and guid and hasExpiry true.
        click(fridge, R.id.add_expiry_from_single_next_button);
        assertNull(list("shoppingList"));
        Map<String, Object> item = onlyItem("inventoryList");
        assertEquals("Butter", item.get("name"));
        assertEquals("s1", item.get("guid"));
        assertEquals(true, item.get("hasExpiry"));
    }

    @Test
    public void deleteAnItem() {
        shoppingItem("111", "s1", "Butter");
        FridgeActivity fridge = openShopping();
        firstRow(fridge, 1).findViewById(R.id.fc_shopping_item_list_delete_imageView).performClick();
        TestApp.idle();
        assertNull(list("shoppingList"));
        // With its only item gone, the panel shows its empty view.
        assertTrue(fridge.findViewById(R.id.inventory_empty_view_textView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailsShowTheItemAndDeleteIt() {
        shoppingItem("111", "s1", "Butter");
        FridgeActivity fridge = openShopping();
        // Tapping the title opens the details page for that item.
        firstRow(fridge, 1).findViewById(R.id.fc_shopping_item_list_title).performClick();
        TestApp.idle();
        shown(fridge, DetailsFragment.class);
        assertEquals("Butter", ((TextView) fridge.findViewById(R.id.fridge_shopping_list_detail_title)).getText().toString());
        click(fridge, R.id.fridge_shopping_list_detail_delete);
        assertNull(list("shoppingList"));
        // Deleting from details also closes the page, so no DetailsFragment remains.
        assertTrue(fridge.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DetailsFragment));
    }

    @Test
    public void detailsOfAnItemRemovedMeanwhileStayOpen() {
        shoppingItem("111", "s1", "Butter");
        FridgeActivity fridge = openShopping();
        View title = firstRow(fridge, 1).findViewById(R.id.fc_shopping_item_list_title);
        // Removed elsewhere (another phone) while the row is still on this screen, then tapped.
        FirebaseDatabase.getInstance().getReference().child("inventory").child(FridgeWorld.FRIDGE)
                .child(FridgeWorld.CAMERA).child("shoppingList").child("s1").removeValue();
        // The row was captured before the removal, so this tap reaches a row whose item no longer
        // exists; the details page must still open.
        title.performClick();
        TestApp.idle();
        shown(fridge, DetailsFragment.class);
    }

    @Test
    public void exportLinkCarriesTheListGzippedAndEncoded() throws Exception {
        shoppingItem("111", "s1", "Butter");
        shoppingItem("222", "s2", "Milk");
        FridgeActivity fridge = openShopping();
        // Waits until both items are listed, so the export sees the whole list.
        firstRow(fridge, 2);
        click(fridge, R.id.fridge_shopping_amazon);
        Intent web = Shadows.shadowOf(fridge).getNextStartedActivity();
        assertEquals(ElectroluxWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The link reaches the web view activity as the valueURL extra.
        String url = web.getStringExtra("valueURL");
        String prefix = "https://www.amazon.com/afx/ingredients/landingencoded?encodedIngredients=";
        assertTrue(url, url.startsWith(prefix));
        // The text after the prefix is URL-safe Base64 of gzip-compressed UTF-8 JSON; undoing both
        // steps gives an object with an ingredients array.
        byte[] zipped = Base64.decode(url.substring(prefix.length()), Base64.URL_SAFE);
        String json = new String(new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8);
        JSONArray ingredients = new JSONObject(json).getJSONArray("ingredients");
        // Items keep list order, Butter then Milk, and each carries a quantityList whose first
        // amount is 1.
        assertEquals(2, ingredients.length());
        assertEquals("Butter", ingredients.getJSONObject(0).getString("name"));
        assertEquals("Milk", ingredients.getJSONObject(1).getString("name"));
        assertEquals(1, ingredients.getJSONObject(1).getJSONArray("quantityList").getJSONObject(0).getInt("amount"));
    }
}
