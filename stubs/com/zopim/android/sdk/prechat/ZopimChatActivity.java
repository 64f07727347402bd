// Stand-in for the Zopim (Zendesk Chat) SDK (not served; an outside chat service): the live chat screen, here a plain text screen.
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VisitorInfo visitor = ZopimChat.getVisitorInfo();
        TextView view = new TextView(this);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        // Only the visitor's name is shown and no chat session is opened, as the SDK's screen
        // would.
        view.setText("Live chat (Zendesk Chat stand-in)\n"
                + (visitor != null && visitor.getName() != null ? "Visitor: " + visitor.getName() + "\n" : "")
                + "Live chat is not available in this build.");
        setContentView(view);
    }
}
