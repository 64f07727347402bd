/*
 * Wraps the Zopim chat SDK: init starts it with the account key from resources, and the setters
 * pass the user's name and email as visitor info.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.R;

import android.content.Context;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.EmailTranscript;
import com.zopim.android.sdk.widget.ChatWidgetService;

public class ZendeskChatConfig {
    private final Context context;

    public ZendeskChatConfig(Context context) {
        this.context = context;
    }

    public void init() {
        ZopimChat.init(context.getString(R.string.zendesk_chat_account_key)).emailTranscript(EmailTranscript.DISABLED);
        // Disables the chat widget that pops up over other apps.
        ChatWidgetService.disable();
    }

    public void setUser(String name, String email) {
        // Unlike init, the setters never use the context.
        VisitorInfo visitorInfo = new VisitorInfo.Builder().name(name).email(email).build();
        ZopimChat.setVisitorInfo(visitorInfo);
    }

    public void setUserWithNote(String name, String email, String note) {
        VisitorInfo visitorInfo = new VisitorInfo.Builder().name(name).email(email).build();
        // Callers pass a product tag such as "smarter_products" as the note.
        ZopimChat.trackEvent(note);
        ZopimChat.setVisitorInfo(visitorInfo);
    }
}
