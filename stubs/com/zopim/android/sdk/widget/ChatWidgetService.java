// Stand-in for the Zopim (Zendesk Chat) SDK (not served; an outside chat service): the floating chat widget, which this stand-in never shows.
package com.zopim.android.sdk.widget;

public final class ChatWidgetService {
    private static volatile boolean disabled;

    private ChatWidgetService() {}

    /**
     * Only the flag is set, since no widget runs to stop.
     */
    public static void disable() { disabled = true; }

    public static boolean isDisabled() { return disabled; }
}
