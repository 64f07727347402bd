// Stand-in for the Zopim (Zendesk Chat) SDK (not served; an outside chat service): whether a chat transcript is emailed.
package com.zopim.android.sdk.prechat;

public enum EmailTranscript { DISABLED }
