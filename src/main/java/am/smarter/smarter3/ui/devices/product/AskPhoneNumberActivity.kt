/*
 * Takes one phone number, checks its form and leaves at once for the product list. savePhoneNumber
 * writes the given flag to preferences before the cloud write starts, so the next screens read it
 * as given straight away. The user manager's error callback, which may arrive after this activity
 * is gone, clears the flag again.
 */
package am.smarter.smarter3.ui.devices.product

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.INewUserManager
import am.smarter.smarter3.util.DialogUtils
import am.smarter.smarter3.util.NanumSquareRoundREditText
import am.smarter.smarter3.util.QRegularButton
import am.smarter.smarter3.util.Utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Asked once before the first product is added: takes the user's phone number, stores it on the
 * user in the cloud, marks it as given in the "telephone_number" preferences (which the network
 * screens read) and goes on to the product list.
 */
class AskPhoneNumberActivity : AppCompatActivity() {

    companion object {
        private val TAG = AskPhoneNumberActivity::class.java.simpleName
        /**
         * The preference file and the key share this name.
         */
        const val PREFS_TELEPHONE_NUMBER = "telephone_number"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ask_phone_number_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.ask_phone_number_toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        findViewById<QRegularButton>(R.id.ask_phone_number_button).setOnClickListener {
            // Trimmed so spaces around a typed number do not fail the pattern.
            val number = findViewById<NanumSquareRoundREditText>(R.id.ask_phone_number_editText).text.toString().trim()
            // Patterns.PHONE accepts digits with common separators and a leading plus, so "+1 555
            // 0100" passes and "abc" is refused.
            if (!Patterns.PHONE.matcher(number).matches()) {
                DialogUtils.showDialog(this, R.string.ask_phone_number_invalid)
                return@setOnClickListener
            }
            savePhoneNumber(number)
        }
    }

    private fun savePhoneNumber(number: String) {
        getSharedPreferences(PREFS_TELEPHONE_NUMBER, Context.MODE_PRIVATE).edit()
            .putBoolean(PREFS_TELEPHONE_NUMBER, true)
            .apply()
        // The application context outlives this activity, which finishes below before the callback
        // can run.
        val appContext = applicationContext
        Dependencies.INSTANCE.newUserManager.setPhoneNumber(number, object : INewUserManager.SendTelephoneNumber {
            override fun showError() {
                // The write finishes after this screen has moved on, so it is logged and the number is marked as not given.
                Log.w(TAG, "Phone number write completed with a report from the user manager")
                appContext.getSharedPreferences(PREFS_TELEPHONE_NUMBER, Context.MODE_PRIVATE).edit()
                    .putBoolean(PREFS_TELEPHONE_NUMBER, false)
                    .apply()
            }
        })
        Utils.hideSoftKeyboard(this)
        // Started without waiting for the write. finish removes this screen so back does not
        // return to it.
        startActivity(Intent(this, ProductListActivity::class.java))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up leaves without saving, so the flag stays as it was.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
