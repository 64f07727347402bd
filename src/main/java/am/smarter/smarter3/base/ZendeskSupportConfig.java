/*
 * Configures the Zendesk support SDK from resource strings and sets which user it acts for;
 * setUser initializes the SDK on first use, so callers need not call init first.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.R;

import android.content.Context;

import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.network.impl.ZendeskConfig;

public class ZendeskSupportConfig {
    private final Context context;

    public ZendeskSupportConfig(Context context) {
        this.context = context;
    }

    public void init() {
        ZendeskConfig.INSTANCE.init(context, context.getString(R.string.zendesk_url), context.getString(R.string.zendesk_application_id), context.getString(R.string.zendesk_oauth_client_id));

        Identity identity = new AnonymousIdentity.Builder().build();
        // signOut calls init, so this reset to an anonymous identity without details clears the
        // previous user.
        ZendeskConfig.INSTANCE.setIdentity(identity);
    }

    public void setUser(String name, String email) {
        // Here init sets a blank anonymous identity that the lines below replace straight away.
        if (!ZendeskConfig.INSTANCE.isInitialized()) {
            init();
        }

        //Providing only the name and email to the identity object.
        Identity identity = new AnonymousIdentity.Builder().withEmailIdentifier(email)
                .withNameIdentifier(name).build();

        //Set this as the current identity for your app installation.
        ZendeskConfig.INSTANCE.setIdentity(identity);
    }
}
