/*
 * Shows the messages about the user in one circle. initUIResource builds the list and starts a
 * single load; the server's reply is saved to the database and appended to the adapter. A row
 * click opens SnsTopicDetailsActivityNew for that message's topic, and the empty-state text is
 * refreshed only after a reply arrives.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.corea.entity.Response;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.module.snsc.SnsMsgListManager;
import com.evdazo.f3.android.module.snsc.adapter.SnsNewMsgAdapter;
import com.evdazo.f3.android.module.snsc.entity.SnsNewMsgEntity;
import com.evdazo.f3.ec608716.android.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与我相关: the comments and replies about the user in a circle (extras module_type, cid, uid),
 * from the server, kept through SnsMsgListManager. A row opens its topic's details.
 */
public class SnsNewMsgActivity extends BaseFragmentActivity {

    private SnsNewMsgAdapter mAdapter;
    /**
     * Empty-state text, shown when a reply leaves the list with no rows.
     */
    private TextView tv_null;

    @Override
    public void initUIResource() {
        super.initUIResource();
        setContentView(R.layout.module_snsc_new_msg_view);
        tbSetBarTitleText(getString(R.string.sns_about_me));
        tv_null = (TextView) findViewById(R.id.tv_null);
        ListView list = (ListView) findViewById(R.id.lv_sns_new_msg);
        mAdapter = new SnsNewMsgAdapter(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends view_type 1, with mid, uid and cid as decimal strings; for example, mid 12
                // travels as "12".
                SnsNewMsgEntity entity = mAdapter.getCurItem(position);
                Intent intent = new Intent(SnsNewMsgActivity.this, SnsTopicDetailsActivityNew.class);
                intent.putExtra("view_type", 1);
                intent.putExtra("mid", String.valueOf(entity.getMid()));
                intent.putExtra("uid", String.valueOf(entity.getUid()));
                intent.putExtra("cid", String.valueOf(entity.getCid()));
                startActivity(intent);
            }
        });
        // Called only once here. Because the adapter appends, a second call would show every
        // message twice.
        loadMessages();
    }

    private void loadMessages() {
        Map<String, String> map = new HashMap<String, String>();
        // Both ids come from int extras and are -1 when absent. The body is the map as JSON, such
        // as {"cid":"5","uid":"7"}, with the numbers quoted.
        map.put("cid", String.valueOf(getIntent().getIntExtra("cid", -1)));
        map.put("uid", String.valueOf(getIntent().getIntExtra("uid", -1)));
        String url = "http://sns-api.example/SNSC/api/GetMessageAboutMe";
        HttpManager.postAsync(url, new Gson().toJson(map), new HttpManager.ResultCallback<Response<List<SnsNewMsgEntity>>>() {
            @Override
            public void onBefore(Request request) {
                showLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                showToast(R.string.loading_server_failure);
            }

            @Override
            public void onResponse(Response<List<SnsNewMsgEntity>> response) {
                // A reply counts only when it succeeded and carries a list. An empty list is still
                // passed to the save and leaves the empty-state text showing.
                if (response.isSuccess() && response.getData() != null) {
                    SnsMsgListManager.saveMsgListToDB(SnsNewMsgActivity.this, response.getData(), moduleType,
                            getIntent().getIntExtra("uid", -1));
                    mAdapter.addList(response.getData());
                } else {
                    showToast(response.getNotice());
                }
                // Runs after either branch, so a failed first load also shows the empty state. A
                // network error skips this step and leaves the text as laid out.
                tv_null.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAfter() {
                hideLoading();
            }
        });
    }
}
