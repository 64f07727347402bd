/*
 * Shows one redeemable reward. The toolbar becomes the action bar with a blank title, and its
 * navigation click closes the activity. The intent's "title", "points" and "image" extras fill the
 * centre image and two text views. Nothing is filled when the extras are missing or when title or
 * points is null.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class DetailRedeemActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fc_redeem_detail)

        // back button
        findViewById<Toolbar>(R.id.fc_redeem_detail_toolbar).title = ""
        // The title is cleared before the toolbar is installed, and the navigation listener below
        // finishes the activity directly.
        setSupportActionBar(findViewById(R.id.fc_redeem_detail_toolbar))
        findViewById<Toolbar>(R.id.fc_redeem_detail_toolbar).setNavigationOnClickListener{
            finish()
        }

        // get the reward
        val parameter = intent.extras
        parameter?.let {
            val title = it.getString("title")
            val points = it.getString("points")
            // getInt returns 0 when "image" is missing, so the caller must send a drawable
            // resource id for the image to show anything.
            val image = it.getInt("image")

            // The image is only set when both strings are present, even though it does not depend
            // on them.
            if(title != null && points != null){

                // set the image
                findViewById<ImageView>(R.id.fc_redeem_detail_center_image).setImageResource(image)

                // set the title
                findViewById<TextView>(R.id.fc_redeem_detail_title).also { textView ->
                    textView.text = title
                }
                // set the points
                findViewById<TextView>(R.id.fc_redeem_detail_points).also { textView ->
                    textView.text = points
                }
            }
        }
    }
}
