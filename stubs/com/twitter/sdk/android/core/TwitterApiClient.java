// Stand-in for Twitter Kit for Android (not served; Twitter sign-in is an outside service): API client bound to a session; only the account service is offered.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) { this.session = session; }

    public AccountService getAccountService() { return new AccountService(session); }
}
