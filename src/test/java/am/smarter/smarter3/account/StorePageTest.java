/*
 * Checks that the welcome screen's purchase button opens the store page as an ACTION_VIEW intent
 * with the expected address.
 */
package am.smarter.smarter3.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.ui.MainActivity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StorePageTest {

    @Test
    public void purchaseOpensTheStorePage() {
        TestApp.reset();
        MainActivity main = Screens.main();
        Screens.click(main, R.id.welcome_purchase);
        // The intent is read from those MainActivity started; no browser activity is built.
        Intent view = Screens.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://store.example/", view.getDataString());
    }
}
