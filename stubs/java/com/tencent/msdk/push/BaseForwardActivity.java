/*
 * Stand-in for MSDK's push BaseForwardActivity: a push notice opens the app's launch activity, and
 * this activity finishes.
 */
package com.tencent.msdk.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BaseForwardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            startActivity(launch);
        }
        finish();
    }
}
