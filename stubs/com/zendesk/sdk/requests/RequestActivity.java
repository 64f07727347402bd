// Stand-in for the Zendesk Support SDK v1 (not served; an outside support service): the "contact us" request screen, here a plain text screen naming the request subject.
package com.zendesk.sdk.requests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendesk.sdk.StandInScreen;
import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration;

import java.util.ArrayList;
import java.util.List;

public class RequestActivity extends Activity {
    public static final String EXTRA_SUBJECT = "request_subject";
    public static final String EXTRA_TAGS = "request_tags";

    public static void startActivity(Context context, BaseZendeskFeedbackConfiguration configuration) {
        Intent intent = new Intent(context, RequestActivity.class);
        if (configuration != null) {
            intent.putExtra(EXTRA_SUBJECT, configuration.getRequestSubject());
            List<String> tags = configuration.getTags();
            if (tags != null) intent.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<>(tags));
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String subject = getIntent().getStringExtra(EXTRA_SUBJECT);
        // Only the subject is shown, the tags extra is never read and no request is sent, unlike
        // the SDK's contact form.
        StandInScreen.show(this, "Contact us (Zendesk Support request stand-in)\nSubject: " + subject
                + "\nSending support requests is not available in this build.");
    }
}
