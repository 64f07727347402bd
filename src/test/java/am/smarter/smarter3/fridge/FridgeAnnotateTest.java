/*
 * Tests what follows adding an item to the fridge inventory: the farming help screen and the
 * annotate screen, where a box is drawn on the fridge image. setUp builds the fridge world and
 * starts a grocery API server from a product file, and exposes its URL through the grocery_api_url
 * system property, which tearDown clears. Boxes are drawn by sending touch down, move and up
 * events to the image. Confirming a box sets the item's position and farmingStatus, writes an
 * entry under annotations and uploads a clipping to Firebase Storage.
 */
package am.smarter.smarter3.fridge;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.ui.fridge_cam.annotate.AnnotateActivity;
import am.smarter.smarter3.ui.fridge_cam.annotate.AnnotateConfirmFragment;
import am.smarter.smarter3.ui.fridge_cam.farminghelp.FarmingHelpActivity;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standins.GroceryApi;

import static am.smarter.smarter3.fridge.FridgeInventoryTest.click;
import static am.smarter.smarter3.fridge.FridgeInventoryTest.onlyItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Farming help after adding the first item, and annotating the item on the fridge image. */
@RunWith(RobolectricTestRunner.class)
public class FridgeAnnotateTest {
    /**
     * A grocery server per test; the inventory search reads from it.
     */
    private GroceryApi grocery;

    @Before
    public void setUp() {
        FridgeWorld.create();
        grocery = GroceryApi.fromProductFile();
        grocery.start();
        // Must be set before any search runs, because the app takes the grocery address from this
        // property.
        System.setProperty("grocery_api_url", grocery.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("grocery_api_url");
        grocery.stop();
    }

    /** Adds "cheddar" from the inventory search without a date; returns the screen it opens next. */
    private static Intent addCheddar(FridgeActivity fridge) {
        ((EditText) fridge.findViewById(R.id.add_search_editText)).setText("cheddar");
        RecyclerView results = fridge.findViewById(R.id.add_recyclerView);
        // The search runs against the server in the background, so the test waits until exactly
        // one result row exists.
        FridgeJobsTest.await(() -> results.getAdapter().getItemCount() == 1);
        FridgeJobsTest.row(results, 0).performClick();
        TestApp.idle();
        // Skips the expiry date page, so the item is added without a date.
        click(fridge, R.id.skip_expiry_from_single_next_button);
        Intent next = Shadows.shadowOf(fridge).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Sends one touch at (x, y) with down time and event time both set to now and no meta state;
     * the event is recycled after dispatch, so it must not be kept.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void farmingHelpLeadsToAnnotatingAndIsShownOnlyOnce() {
        FridgeActivity fridge = FridgeInventoryTest.openInventory();
        Intent help = addCheddar(fridge);
        assertEquals(FarmingHelpActivity.class.getName(), help.getComponent().getClassName());
        // Built directly with setup(), which creates, starts and resumes the screen from the help
        // intent.
        FarmingHelpActivity farming = Robolectric.buildActivity(FarmingHelpActivity.class, help).setup().get();
        farming.findViewById(R.id.fc_cropped_dialog_confirm_btn).performClick();
        Intent annotate = Shadows.shadowOf(farming).getNextStartedActivity();
        assertEquals(AnnotateActivity.class.getName(), annotate.getComponent().getClassName());
        // The item's guid passes unchanged from farming help to annotating.
        assertEquals(help.getStringExtra("extra_guid"), annotate.getStringExtra("extra_guid"));
        assertEquals("Cathedral City Mature Cheddar 350G", annotate.getStringExtra("extra_title"));

        // The next item added goes straight to annotating, as a new item.
        FridgeInventoryTest.shown(fridge, am.smarter.smarter3.ui.fridge_cam.fridge.inventory.FridgeInventoryFragment.class);
        // Farming help is not shown again: the second item opens AnnotateActivity directly, with
        // new set to true.
        Intent second = addAnother(fridge, "ketchup");
        assertEquals(AnnotateActivity.class.getName(), second.getComponent().getClassName());
        assertTrue(second.getBooleanExtra("new", false));
    }

    private static Intent addAnother(FridgeActivity fridge, String query) {
        ((EditText) fridge.findViewById(R.id.add_search_editText)).setText(query);
        RecyclerView results = fridge.findViewById(R.id.add_recyclerView);
        // The wait also checks for the ketchup title, because the cheddar row can stay in the
        // adapter until the new search returns.
        FridgeJobsTest.await(() -> results.getAdapter().getItemCount() == 1 && ((android.widget.TextView) FridgeJobsTest.row(results, 0)
                .findViewById(R.id.item_shopping_list_title)).getText().toString().contains("Ketchup"));
        FridgeJobsTest.row(results, 0).performClick();
        TestApp.idle();
        click(fridge, R.id.skip_expiry_from_single_next_button);
        return Shadows.shadowOf(fridge).getNextStartedActivity();
    }

    /** Annotating an item: a drawn box is confirmed and the item gets its place and clipping. */
    @Test
    public void annotateAnItemOnTheFridgeImage() {
        FridgeActivity fridge = FridgeInventoryTest.openInventory();
        Intent help = addCheddar(fridge);
        // Copies the help extras and adds new=true, as farming help does, to open annotating
        // without going through help.
        Intent annotate = new Intent(fridge, AnnotateActivity.class).putExtras(help).putExtra("new", true);
        // visible() attaches the screen to a window, so the image gets a real size; it must be
        // wider than 200 px for the box below to fit.
        AnnotateActivity screen = Robolectric.buildActivity(AnnotateActivity.class, annotate).setup().visible().get();
        TestApp.idle();
        View image = screen.findViewById(R.id.fc_annotate_imageView);
        assertTrue(image.getWidth() > 200);
        // Drawn from (40, 60) to (160, 200): 120 wide and 140 tall, with its centre at x = 100.
        touch(image, MotionEvent.ACTION_DOWN, 40, 60);
        touch(image, MotionEvent.ACTION_MOVE, 160, 200);
        touch(image, MotionEvent.ACTION_UP, 160, 200);
        TestApp.idle();
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AnnotateConfirmFragment));
        screen.findViewById(R.id.fc_annotate_confirm).performClick();
        TestApp.idle();

        // Exactly one inventory item must exist; confirming marks it found and records the box's
        // position.
        Map<String, Object> item = onlyItem("inventoryList");
        assertEquals("found", item.get("farmingStatus"));
        Map<?, ?> position = (Map<?, ?>) item.get("position");
        // The box's centre as a share of the screen: (40 + 120 / 2) / width.
        assertEquals(100.0 / am.smarter.smarter3.base.BaseActivity.screenWidth,
                ((Number) position.get("x")).doubleValue(), 0.01);
        assertTrue(screen.isFinishing());
        String guid = (String) item.get("guid");
        // Annotations are stored by fridge, camera and a fixed segment, the same one used in the
        // Storage path below, and keyed by the item's guid.
        Map<String, Object> annotations = FridgeWorld.read("annotations/" + FridgeWorld.FRIDGE + "/" + FridgeWorld.CAMERA + "/299542341");
        assertNotNull(annotations);
        assertTrue(annotations.toString(), annotations.containsKey(guid));
        AtomicReference<byte[]> clip = new AtomicReference<>();
        FirebaseStorage.getInstance().getReference().child("ItemAnnotations/" + FridgeWorld.FRIDGE + "/" + FridgeWorld.CAMERA
                + "/299542341/" + guid + ".jpg").getBytes(1 << 20).addOnSuccessListener(clip::set);
        TestApp.idle();
        assertNotNull("no clipping in Storage", clip.get());
    }

    /**
     * Opens annotating directly with fridge, camera, title and guid extras, without adding an item
     * to the inventory first.
     */
    private static AnnotateActivity annotateButter() {
        Intent annotate = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AnnotateActivity.class)
                .putExtra("extra_fridge_id", FridgeWorld.FRIDGE).putExtra("extra_camera_id", FridgeWorld.CAMERA)
                .putExtra("extra_title", "Butter").putExtra("extra_guid", "g1").putExtra("new", true);
        AnnotateActivity screen = Robolectric.buildActivity(AnnotateActivity.class, annotate).setup().visible().get();
        TestApp.idle();
        return screen;
    }

    @Test
    public void aTapAfterTryAgainDoesNotOfferTheOldBoxAgain() {
        AnnotateActivity screen = annotateButter();
        View image = screen.findViewById(R.id.fc_annotate_imageView);
        touch(image, MotionEvent.ACTION_DOWN, 40, 60);
        touch(image, MotionEvent.ACTION_MOVE, 160, 200);
        touch(image, MotionEvent.ACTION_UP, 160, 200);
        TestApp.idle();
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AnnotateConfirmFragment));
        // Try again drops the box that was just offered, so the tap below must not bring it back.
        screen.findViewById(R.id.fc_annotate_try_again).performClick();
        TestApp.idle();
        // A tap with no move gives a box of zero size, which is refused with the too-small toast
        // instead of reopening the earlier confirmation.
        touch(image, MotionEvent.ACTION_DOWN, 100, 120);
        touch(image, MotionEvent.ACTION_UP, 100, 120);
        TestApp.idle();
        assertTrue("the old box was offered again",
                screen.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AnnotateConfirmFragment));
        assertEquals(screen.getString(R.string.toast_invalid_annotation_too_small), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTooSmallBoxIsRefused() {
        AnnotateActivity screen = annotateButter();
        View image = screen.findViewById(R.id.fc_annotate_imageView);
        // A box from (40, 60) to (70, 90) is 30 by 30, which is refused as too small, and no
        // confirmation is offered.
        touch(image, MotionEvent.ACTION_DOWN, 40, 60);
        touch(image, MotionEvent.ACTION_MOVE, 70, 90);
        touch(image, MotionEvent.ACTION_UP, 70, 90);
        TestApp.idle();
        assertEquals(screen.getString(R.string.toast_invalid_annotation_too_small), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AnnotateConfirmFragment));
    }
}
