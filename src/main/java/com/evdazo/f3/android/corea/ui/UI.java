package com.evdazo.f3.android.corea.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the plain screens: onCreate hands over to initUIResource, where each screen sets its
 * content view (before or after calling this one) and its views.
 */
public class UI extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a subclass may call setContentView inside initUIResource.
        initUIResource();
    }

    /**
     * Builds the screen; this base has nothing to build, so it does not need a content view.
     */
    public void initUIResource() {
    }

    /**
     * Does nothing here; subclasses that use this as a click listener override it.
     */
    @Override
    public void onClick(View v) {
    }
}
