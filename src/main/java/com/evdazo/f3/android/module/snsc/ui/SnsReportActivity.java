/*
 * Sends a report about one topic. The submit button goes through onClick to postReport, which
 * posts the circle, topic and user ids plus the chosen reason as JSON. It shows the loading state
 * around the call and closes the screen only on success.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evdazo.f3.android.corea.entity.Response;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.ec608716.android.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a topic: extras cid (circle), mid (topic) and uid (the reporting user), all ints. The
 * user picks a reason and sends it; the screen closes once the server has taken the report.
 */
public class SnsReportActivity extends BaseFragmentActivity {

    private RadioGroup mReasons;

    @Override
    public void initUIResource() {
        setContentView(R.layout.module_snsc_report);
        tbSetBarTitleText(getString(R.string.sns_report));
        mReasons = (RadioGroup) findViewById(R.id.rg_report_reason);
        // The activity itself is the listener, and its onClick filters on this button's id.
        findViewById(R.id.btn_report_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first.
        super.onClick(v);
        if (v.getId() == R.id.btn_report_submit) {
            postReport();
        }
    }

    private void postReport() {
        Map<String, String> map = new HashMap<String, String>();
        // Missing extras become 0, so a report still posts, with "0" as that id.
        map.put("cid", String.valueOf(getIntent().getIntExtra("cid", 0)));
        map.put("mid", String.valueOf(getIntent().getIntExtra("mid", 0)));
        map.put("uid", String.valueOf(getIntent().getIntExtra("uid", 0)));
        // The reason sent is the checked button's label text, so changing a label changes what the
        // server receives. One button must be checked, because the lookup uses the checked id.
        map.put("reason", ((RadioButton) findViewById(mReasons.getCheckedRadioButtonId())).getText().toString());
        HttpManager.postAsync("http://sns.example/SNSC/api/MessageReport", new Gson().toJson(map),
                new HttpManager.ResultCallback<Response>() {
                    @Override
                    public void onBefore(Request request) {
                        showLoading();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        showToast(R.string.loading_server_failure);
                    }

                    @Override
                    public void onResponse(Response response) {
                        // The notice is toasted either way. On failure the screen stays open, so
                        // the user can send again.
                        showToast(response.getNotice());
                        if (response.isSuccess()) {
                            finish();
                        }
                    }

                    @Override
                    public void onAfter() {
                        hideLoading();
                    }
                });
    }
}
