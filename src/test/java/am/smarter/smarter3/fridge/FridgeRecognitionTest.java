/*
 * Exercises the recognition run for the camera's latest image. setUp starts a RecognitionServer,
 * points cv_server_url at it and stores the image path as the camera's remembered image URI.
 * annotatedItem seeds products with their annotations and clippings, runService runs one work item
 * of CallingCVService, and the tests then read where each item was placed. The order matters: the
 * items and the server's answer (see) must exist before runService, and the tap test opens the
 * fridge only after the position has been written.
 */
package am.smarter.smarter3.fridge;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.model.fridge_cam.SharedPreferences;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;
import am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail.DetailFragment;
import am.smarter.smarter3.vision.cloudvision.CallingCVService;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Map;

import standins.RecognitionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Image recognition: the work CallingCVService does for the latest fridge image, against the
 * recognition stand-in, for products the user has annotated.
 */
@RunWith(RobolectricTestRunner.class)
public class FridgeRecognitionTest {
    private static final String IMAGE = "memory://storage/FridgeCam/" + FridgeWorld.CAMERA + "/" + FridgeWorld.LAST_UPDATE + ".jpg";
    private RecognitionServer server;

    @Before
    public void setUp() {
        FridgeWorld.create();
        server = new RecognitionServer();
        server.start();
        System.setProperty("cv_server_url", server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        // Stored under the same imageURI- key that the fridge screen remembers its latest image
        // by.
        SharedPreferences.setImageURI(context, "imageURI-" + FridgeWorld.CAMERA, IMAGE);
    }

    @After
    public void tearDown() {
        System.clearProperty("cv_server_url");
        server.stop();
    }

    /** An inventory item with an annotation (its clipping in Storage), as annotating one leaves it. */
    private static void annotatedItem(String barcode, String guid, String list) {
        ProductInfo item = new ProductInfo(FridgeWorld.FRIDGE, barcode, "", "Item " + barcode, guid, "created");
        // Any list name other than inventoryList puts the item on the shopping list instead.
        if (list.equals("inventoryList")) {
            Dependencies.INSTANCE.getNewInventoryManager().addToInventory(FridgeWorld.FRIDGE, FridgeWorld.CAMERA, item);
        } else {
            Dependencies.INSTANCE.getNewInventoryManager().addToShoppingList(FridgeWorld.FRIDGE, FridgeWorld.CAMERA, item);
        }
        // Writes the annotation flag under the barcode and the matching clipping image, both keyed
        // by "clip-" plus guid; for barcode 111 and guid g1 that gives clip-g1.jpg.
        FirebaseDatabase.getInstance().getReference().child("annotations").child(FridgeWorld.FRIDGE)
                .child(FridgeWorld.CAMERA).child(barcode).child("clip-" + guid).setValue(true);
        FridgeWorld.putImage("ItemAnnotations/" + FridgeWorld.FRIDGE + "/" + FridgeWorld.CAMERA + "/" + barcode + "/clip-" + guid + ".jpg");
        TestApp.idle();
    }

    /** The work FridgePresenter enqueues, run on the service as its job would (onHandleWork is protected). */
    private static void runService() throws Exception {
        CallingCVService service = Robolectric.buildService(CallingCVService.class).create().get();
        Method onHandleWork = CallingCVService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        // The intent carries the fridge, the camera and LAST_UPDATE, as the enqueued job's intent
        // would.
        onHandleWork.invoke(service, CallingCVService.getCallingCVServiceIntent(RuntimeEnvironment.getApplication(),
                FridgeWorld.FRIDGE, FridgeWorld.CAMERA, FridgeWorld.LAST_UPDATE));
        TestApp.idle();
    }

    private static Map<String, Object> inventory(String guid) {
        return FridgeWorld.read("inventory/" + FridgeWorld.FRIDGE + "/" + FridgeWorld.CAMERA + "/inventoryList/" + guid);
    }

    @Test
    public void foundItemsGetTheirPlaceAndMissingOnesWaitForFarming() throws Exception {
        annotatedItem("111", "g1", "inventoryList");
        annotatedItem("222", "g2", "inventoryList");
        // The server reports only product 111 in this image, at 25 and 40, so g2 is not found.
        server.see(IMAGE, "111", 25f, 40f);
        runService();
        FridgeJobsTest.await(() -> inventory("g2").get("farmingStatus").equals("waiting"));
        Map<String, Object> found = inventory("g1");
        Map<?, ?> position = (Map<?, ?>) found.get("position");
        // The server's 25 and 40 are stored as the fractions 0.25 and 0.40.
        assertEquals(0.25, ((Number) position.get("x")).doubleValue(), 0.001);
        assertEquals(0.40, ((Number) position.get("y")).doubleValue(), 0.001);
        // The item that was not seen keeps x at -1 while it waits for farming.
        assertEquals(-1.0, ((Number) ((Map<?, ?>) inventory("g2").get("position")).get("x")).doubleValue(), 0.01);
        assertTrue(server.requests().get(0).contains("\"productId\":\"111\""));
    }

    @Test
    public void aFoundProductIsTaggedOnTheFridgeImageAndOpensOnATap() throws Exception {
        annotatedItem("111", "g1", "inventoryList");
        server.see(IMAGE, "111", 25f, 40f);
        runService();
        // Waits until the stored x is no longer -2, then opens the fridge so that the tags are
        // drawn from the new position.
        FridgeJobsTest.await(() -> ((Number) ((Map<?, ?>) inventory("g1").get("position")).get("x")).floatValue() != -2f);
        FridgeActivity fridge = FridgeWorld.openFridge();
        View tags = fridge.findViewById(R.id.fc_fragment_fridge_product_tags_surface);
        DisplayMetrics screen = fridge.getResources().getDisplayMetrics();
        // The tap lands at the same fractions of the screen; for example, 0.25 of a 480-pixel
        // width is 120.
        float x = screen.widthPixels * 0.25f, y = screen.heightPixels * 0.40f;
        // A down and then an up 10 ms later at one spot form a tap on the tag surface.
        tags.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        tags.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
        assertTrue(fridge.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DetailFragment));
    }
}
