// Stand-in for the Zendesk Support SDK v1 (not served; an outside support service): the help centre screen, here a plain text screen.
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendesk.sdk.StandInScreen;

public class SupportActivity extends Activity {
    public static final String EXTRA_CATEGORIES_COLLAPSED = "categories_collapsed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The collapsed-categories extra is never read here, while the SDK's screen loads and
        // lists help centre articles.
        StandInScreen.show(this, "Help centre (Zendesk Support stand-in)\nThe help centre is not available in this build.");
    }

    public static class Builder {
        private boolean categoriesCollapsed;

        public Builder withCategoriesCollapsed(boolean collapsed) { this.categoriesCollapsed = collapsed; return this; }

        public void show(Context context) {
            Intent intent = new Intent(context, SupportActivity.class);
            intent.putExtra(EXTRA_CATEGORIES_COLLAPSED, categoriesCollapsed);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
