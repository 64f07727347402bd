// Stand-in for the Zendesk Support SDK v1 (not served; an outside support service): holds the support settings and identity; nothing is sent anywhere.
package com.zendesk.sdk.network.impl;

import android.content.Context;

import com.zendesk.sdk.model.access.Identity;

public enum ZendeskConfig {
    INSTANCE;

    private volatile boolean initialized;
    private volatile String zendeskUrl;
    private volatile String applicationId;
    private volatile String oauthClientId;
    private volatile Identity identity;

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
        this.initialized = true;
    }

    public boolean isInitialized() { return initialized; }

    public void setIdentity(Identity identity) { this.identity = identity; }

    public Identity getIdentity() { return identity; }
}
