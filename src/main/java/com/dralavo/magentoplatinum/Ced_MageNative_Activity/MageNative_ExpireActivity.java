/*
 * Shows the static expiry layout; onCreate only casts the application object and sets the content
 * view.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.os.Bundle;

import com.dralavo.magentoplatinum.R;
import com.google.android.gms.analytics.Tracker;

public class MageNative_ExpireActivity extends Activity {

    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the application class is not AnalyticsApplication.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        setContentView(R.layout.magenative_expiry_layout);

    }

}
