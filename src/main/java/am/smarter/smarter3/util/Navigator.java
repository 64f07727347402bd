/*
 * Thin launcher bound to one activity: every method builds an intent or a Zendesk request and
 * starts it from that activity. Screens inside the app, live chat and the ticket form are started
 * directly. The dialer and mail go through startIfResolvable, which first checks that some app
 * handles the intent.
 */
package am.smarter.smarter3.util;

import am.smarter.smarter3.ui.SmarterSupportActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.requests.RequestActivity;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.Collections;
import java.util.List;

/**
 * Opens the support screens and the phone's dialer and mail apps from an activity.
 */
public class Navigator {

    private static final String TAG = Navigator.class.getSimpleName();

    /**
     * Subject of support requests filed from the app's own products, by which support sorts
     * them. ElectroluxSupportActivity files its requests as "electrolux_products".
     */
    static final String SUPPORT_REQUEST_SUBJECT = "smarter_products";

    private final Activity activity;

    public Navigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * The help centre, contact, chat and call screen for the app's own products.
     */
    public void toSmarterSupport() {
        activity.startActivity(new Intent(activity, SmarterSupportActivity.class));
    }

    public void toLiveChat() {
        activity.startActivity(new Intent(activity, ZopimChatActivity.class));
    }

    public void openNewSupportTicket() {
        // The configuration is built afresh on each call, with the fixed subject and no tags.
        RequestActivity.startActivity(activity, new BaseZendeskFeedbackConfiguration() {
            @Override
            public String getRequestSubject() {
                return SUPPORT_REQUEST_SUBJECT;
            }

            @Override
            public List<String> getTags() {
                return Collections.emptyList();
            }
        });
    }

    /**
     * Opens the dialer with the number filled in; the user still presses call. Nothing happens
     * when no app can dial.
     */
    public void openPhoneDialer(String phoneNumber) {
        // ACTION_DIAL only fills in the number, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startIfResolvable(intent);
    }

    /**
     * Opens a mail app with the address and subject filled in. Nothing happens when no mail app
     * is installed.
     */
    public void sendEmail(String to, String subject) {
        // A bare mailto: Uri limits the choice to mail apps; the address and subject travel as
        // extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // EXTRA_EMAIL expects an array of addresses, hence the one-element array.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startIfResolvable(intent);
    }

    private void startIfResolvable(Intent intent) {
        // startActivity would throw ActivityNotFoundException without a handling app.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Log.w(TAG, "No app handles " + intent.getAction());
        }
    }
}
