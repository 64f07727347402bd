// Stand-in for the Zendesk Support SDK v1 (not served; an outside support service): what a new support request is filed with.
package com.zendesk.sdk.feedback;

import java.util.List;

public abstract class BaseZendeskFeedbackConfiguration {
    public abstract String getRequestSubject();

    public abstract List<String> getTags();
}
