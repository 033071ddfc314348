/*
 * Shows a contact list by attaching a SnsContactAdapter to the list view when the activity is
 * created.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.snsc.adapter.SnsContactAdapter;
import com.evdazo.f3.ec608716.android.R;

public class SnsContactActivity extends UI {
    private ListView lv_list;
    private SnsContactAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_snsc_contact_view);
        initViews();
    }

    private void initViews() {
        lv_list = (ListView) findViewById(R.id.lv_contact);
        // The adapter gets only this activity as context; no data is passed to it here.
        mAdapter = new SnsContactAdapter(this);
        lv_list.setAdapter(mAdapter);
    }

    private void getData() {

    }

}
