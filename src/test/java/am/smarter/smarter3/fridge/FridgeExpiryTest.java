/*
 * Checks the expiry panel of the fridge screen. Each test fills the inventory through the app's
 * inventory manager with item, opens the panel with openExpiry, then reads the list rows or the
 * empty-state views. setUp rebuilds FridgeWorld before every test, so items from one test never
 * reach the next.
 */
package am.smarter.smarter3.fridge;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The best-before panel. */
@RunWith(RobolectricTestRunner.class)
public class FridgeExpiryTest {

    @Before
    public void setUp() {
        FridgeWorld.create();
    }

    /**
     * Builds an inventory item whose barcode is "b-" plus guid. A year of 0 marks it as having no
     * expiry; any other year dates it 1 July of that year, so ("Ham", 2029) expires on 1 July
     * 2029. The looper is idled so the write lands before the screen opens.
     */
    private static void item(String guid, String name, int yearOrZero) {
        ProductInfo item = new ProductInfo(FridgeWorld.FRIDGE, "b-" + guid, "", name, guid, "created");
        if (yearOrZero == 0) {
            item.setNoExpiry();
        } else {
            item.setExpiryDate(yearOrZero, Calendar.JULY, 1);
        }
        Dependencies.INSTANCE.getNewInventoryManager().addToInventory(FridgeWorld.FRIDGE, FridgeWorld.CAMERA, item);
        TestApp.idle();
    }

    private static FridgeActivity openExpiry() {
        FridgeActivity fridge = FridgeWorld.openFridge();
        ((ToggleButton) fridge.findViewById(R.id.fc_fragment_fridge_expiry)).setChecked(true);
        TestApp.idle();
        return fridge;
    }

    @Test
    public void listsDatedItemsSoonestFirstAndLeavesOutUndatedOnes() {
        item("a", "Salt", 0);
        item("b", "Cheese", 2031);
        item("c", "Old yogurt", 2020);
        item("d", "Ham", 2029);
        FridgeActivity fridge = openExpiry();
        RecyclerView list = fridge.findViewById(R.id.expiry_recyclerView);
        // Salt has no date, so three of the four items are expected, ordered by year: 2020, 2029,
        // 2031.
        FridgeJobsTest.await(() -> list.getAdapter().getItemCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(((TextView) FridgeJobsTest.row(list, i).findViewById(R.id.fc_expiry_item_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Old yogurt", "Ham", "Cheese"), titles);
        assertEquals(View.GONE, fridge.findViewById(R.id.expiry_empty_view_textView).getVisibility());
    }

    @Test
    public void anInventoryWithoutDatesShowsTheEmptyState() {
        // Only an undated item is stored, so nothing qualifies for the list and the empty text
        // must show instead.
        item("a", "Salt", 0);
        FridgeActivity fridge = openExpiry();
        assertEquals(View.VISIBLE, fridge.findViewById(R.id.expiry_empty_view_textView).getVisibility());
        assertEquals(View.GONE, fridge.findViewById(R.id.expiry_recyclerView).getVisibility());
    }
}
