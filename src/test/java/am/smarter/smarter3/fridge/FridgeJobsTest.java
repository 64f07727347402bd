/*
 * Covers two basic fridge jobs: viewing the latest image together with the camera's online marker,
 * and searching products from the inventory panel. It also holds await and row, the polling and
 * row-building helpers that every fridge test uses. A GroceryApi server is started per test and
 * its base URL put in grocery_api_url, so the search request can be checked through requests().
 */
package am.smarter.smarter3.fridge;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeFragment;
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.FridgeInventoryFragment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standins.GroceryApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One test per job, from the networks carousel of a signed-in user with a fridge camera. */
@RunWith(RobolectricTestRunner.class)
public class FridgeJobsTest {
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

    static void await(BooleanSupplier condition) {
        // Polls for up to ten seconds. Each pass runs the pending main-looper tasks and then
        // sleeps 20 ms, letting work on other threads finish, which gives about 500 passes at
        // most.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a condition that became true
        // during the last sleep still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The row the list shows at position, made by its adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A new holder is created and bound for the position instead of reading the list's
        // children, which may not exist when no layout has run. For example, row(list, 1) builds
        // the second row straight from the adapter's data.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void seeTheFridgeImageAndOnlineState() {
        FridgeActivity fridge = FridgeWorld.openFridge();
        assertTrue(fridge.getSupportFragmentManager().findFragmentById(R.id.fc_fridge_activity_constraintLayout) instanceof FridgeFragment);
        // The latest image is looked up in Storage by the camera's last_update and remembered.
        String uri = fridge.getSharedPreferences("imageURI-" + FridgeWorld.CAMERA, Context.MODE_PRIVATE).getAll().toString();
        // The remembered preferences map is turned into a string, so the check does not depend on
        // the key it is stored under.
        assertTrue(uri, uri.contains("FridgeCam/" + FridgeWorld.CAMERA + "/" + FridgeWorld.LAST_UPDATE + ".jpg"));
        ImageView point = fridge.findViewById(R.id.fc_fragment_fridge_preview_point);
        assertEquals(R.drawable.fc_setup_green_point, Shadows.shadowOf(point.getBackground()).getCreatedFromResId());
    }

    @Test
    public void searchAProductInTheInventory() {
        FridgeActivity fridge = FridgeWorld.openFridge();
        ((ToggleButton) fridge.findViewById(R.id.fc_fragment_fridge_preview_inventory)).setChecked(true);
        TestApp.idle();
        assertTrue(fridge.getSupportFragmentManager().findFragmentById(R.id.fc_fragment_fridge_preview_coordinator_layout) instanceof FridgeInventoryFragment);
        ((EditText) fridge.findViewById(R.id.add_search_editText)).setText("milk");
        RecyclerView results = fridge.findViewById(R.id.add_recyclerView);
        // The query "milk" yields two products from the server, and the second row's title is
        // checked.
        await(() -> results.getAdapter().getItemCount() == 2);
        TextView second = row(results, 1).findViewById(R.id.item_shopping_list_title);
        assertEquals("Tesco Whole Milk 1.136L, 2 Pints", second.getText().toString());
        // The first recorded request shows that the query went to the server's product search
        // path.
        assertTrue(grocery.requests().get(0).startsWith("/grocery/products/?query=milk"));
    }
}
