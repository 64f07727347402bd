// Stand-in for the Zopim (Zendesk Chat) SDK (not served; an outside chat service): keeps the chat settings, visitor and tracked events in memory.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.EmailTranscript;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ZopimChat {
    private static volatile String accountKey;
    private static volatile VisitorInfo visitorInfo;
    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private ZopimChat() {}

    public static DefaultConfig init(String key) {
        accountKey = key;
        return new DefaultConfig();
    }

    public static void setVisitorInfo(VisitorInfo info) { visitorInfo = info; }

    /**
     * Events are only kept in memory for getTrackedEvents, while the SDK sends tracked events to
     * the chat service.
     */
    public static void trackEvent(String event) { events.add(event); }

    public static String getAccountKey() { return accountKey; }

    public static VisitorInfo getVisitorInfo() { return visitorInfo; }

    public static List<String> getTrackedEvents() { return new ArrayList<>(events); }

    /** Settings returned by init(...). */
    public static class DefaultConfig {
        private EmailTranscript emailTranscript;

        public DefaultConfig emailTranscript(EmailTranscript transcript) { this.emailTranscript = transcript; return this; }

        public EmailTranscript getEmailTranscript() { return emailTranscript; }
    }
}
