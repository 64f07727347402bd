// Stand-in for the Zendesk Support SDK v1 (not served; an outside support service): the user identity handed to ZendeskConfig.
package com.zendesk.sdk.model.access;

public interface Identity {}
