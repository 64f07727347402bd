/*
 * Sets the activity's layout and places a new ProductListFragment into product_activity_container.
 */
package am.smarter.smarter3.ui.devices.product

import am.smarter.smarter3.R
import am.smarter.smarter3.util.Utils

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class ProductListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_activity)
        // setContentView must run first so the container id exists in the view hierarchy.
        Utils.addFragmentToActivity(supportFragmentManager, ProductListFragment.newInstance(), R.id.product_activity_container)
    }
}
