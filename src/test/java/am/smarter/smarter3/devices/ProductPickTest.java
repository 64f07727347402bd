/*
 * Checks that each way of choosing a product starts the right set-up activity: rows of the product
 * list, a tile on AddDeviceActivity, and a barcode handed to the list's scanner. The tests inspect
 * the started intent instead of opening it, reading its target class and its device-type extra.
 * The scanner tests grant the camera permission before the list starts, and open the scanner with
 * the scan button before passing it a code.
 */
package am.smarter.smarter3.devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.ui.devices.AddDeviceActivity;
import am.smarter.smarter3.ui.devices.product.ProductListActivity;
import am.smarter.smarter3.ui.devices.setup.DeviceSetupActivity;
import am.smarter.smarter3.views.CustomZBarScannerView;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import me.dm7.barcodescanner.zbar.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Picking a product: the list, the old tiles and a barcode scan open the set-up of that product. */
@RunWith(RobolectricTestRunner.class)
public class ProductPickTest {

    @Before
    public void setUp() {
        TestApp.reset();
        TestApp.signUp("Pia");
    }

    private static Intent started(Activity from) {
        // Settles first so that the start request is recorded. Null means nothing was started,
        // which unknownBarcodeKeepsScanning relies on.
        Flow.settle();
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void goldKettleRowOpensGoldKettleSetUp() {
        Activity products = Flow.start(ProductListActivity.class, null);
        // Row 1 is the gold kettle row; the extra carries the DeviceType enum as a Serializable.
        Flow.click(Flow.row(products.findViewById(R.id.product_list_recyclerView), 1), View.NO_ID);
        Intent setup = started(products);
        assertEquals(DeviceSetupActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(DeviceType.KETTLE_CLOUD_GOLD, setup.getSerializableExtra(DeviceSetupActivity.EXTRA_DEVICE_TYPE));
    }

    @Test
    public void fridgeCamRowOpensFridgeCamSetUp() {
        Activity products = Flow.start(ProductListActivity.class, null);
        Flow.click(Flow.row(products.findViewById(R.id.product_list_recyclerView), 0), View.NO_ID);
        // Only the ending of the class name is compared, so the check does not need the fridge
        // set-up class itself.
        assertTrue(started(products).getComponent().getClassName().endsWith("FridgeSetupActivity"));
    }

    @Test
    public void oldCoffeeTileOpensCoffeeSetUp() {
        Activity add = Flow.start(AddDeviceActivity.class, null);
        Flow.click(Flow.root(add), R.id.rlCoffeeNew);
        assertEquals(DeviceType.COFFEE_CLOUD, started(add).getSerializableExtra(DeviceSetupActivity.EXTRA_DEVICE_TYPE));
    }

    /** Opens the scanner as the scan button does and hands it a decoded code as the camera would. */
    private static void scan(Activity products, String code) throws Exception {
        CustomZBarScannerView scanner = products.findViewById(R.id.product_list_scanner);
        // mResultHandler is private, so reflection reads the handler the view holds at that
        // moment; if none is set, the handleResult call throws NullPointerException.
        Field handler = CustomZBarScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        Result result = new Result();
        // The handler gets a Result with only its contents set, and so sees the code as a decoded
        // scan.
        result.setContents(code);
        ((CustomZBarScannerView.ResultHandler) handler.get(scanner)).handleResult(result);
    }

    @Test
    public void scannedCoffeeBarcodeOpensCoffeeSetUp() throws Exception {
        // The permission is granted before the activity starts and before the scan button is
        // tapped.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity products = Flow.start(ProductListActivity.class, null);
        Flow.click(Flow.root(products), R.id.network_list_btn);
        assertTrue(products.findViewById(R.id.product_list_scanner).isShown());
        scan(products, "5060343691131");
        assertEquals(DeviceType.COFFEE_CLOUD, started(products).getSerializableExtra(DeviceSetupActivity.EXTRA_DEVICE_TYPE));
    }

    @Test
    public void unknownBarcodeKeepsScanning() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity products = Flow.start(ProductListActivity.class, null);
        Flow.click(Flow.root(products), R.id.network_list_btn);
        scan(products, "4006381333931");
        // No intent, and the scanner still visible, mean that an unrecognised code is ignored and
        // scanning goes on.
        assertNull(started(products));
        assertTrue(products.findViewById(R.id.product_list_scanner).isShown());
    }

    @Test
    public void withoutCameraPermissionTheScannerStaysClosed() {
        Activity products = Flow.start(ProductListActivity.class, null);
        Flow.click(Flow.root(products), R.id.network_list_btn);
        // Without the camera permission the tap leaves the scanner hidden and the scan button
        // still on screen.
        assertTrue(!products.findViewById(R.id.product_list_scanner).isShown());
        assertTrue(products.findViewById(R.id.network_list_btn).isShown());
    }
}
