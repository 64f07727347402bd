// Stand-in for the Firebase Analytics SDK (not served): records logged events in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    /** One logged event: its name and a copy of its parameters (null if none were given). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here, whereas the real SDK needs it to start up.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Records the event. Like the real service, a name that is not 1-40 letters, digits or '_'
     * starting with a letter, or that uses a reserved prefix, is dropped.
     */
    public void logEvent(String name, Bundle params) {
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")
                || name.startsWith("firebase_") || name.startsWith("google_") || name.startsWith("ga_")) {
            return;
        }
        // The event is kept in memory only and never uploaded, and its parameters go unchecked,
        // whereas the real SDK limits their names and values.
        events.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
    }

    /** Events logged so far, oldest first; the live list, so tests may clear it. */
    public List<LoggedEvent> getLoggedEvents() {
        return events;
    }
}
