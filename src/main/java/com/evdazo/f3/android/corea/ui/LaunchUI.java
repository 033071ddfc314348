package com.evdazo.f3.android.corea.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdazo.f3.android.module.covera.CoverBHomePager;
import com.evdazo.f3.android.module.snsc.ui.YYCircleHomeUI;
import com.evdazo.f3.ec608716.android.R;

/**
 * The launcher: opens the circle home, the app's first screen, with the cover over it (leaving the
 * cover shows the home), and closes. It shows nothing itself.
 */
public class LaunchUI extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent home = new Intent(this, YYCircleHomeUI.class).putExtra("title", getString(R.string.Global_AppName));
        // The last intent ends on top, so the cover shows first and closing it reveals the home
        // beneath.
        startActivities(new Intent[]{home, new Intent(this, CoverBHomePager.class)});
        // Finishing keeps the launcher out of the back stack.
        finish();
    }
}
