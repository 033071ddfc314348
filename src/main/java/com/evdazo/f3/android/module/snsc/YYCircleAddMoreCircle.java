/*
 * Screen that lists circles from GetCirclesList and lets the user apply to join them.
 * initUIResource builds an adapter over an empty list and calls loadCircles, whose callback fills
 * it. Rows reach mHandler through getHandler, and the message's what chooses between joining and
 * the refusal dialog. Joining posts JoinCircles on a background task and shows the server's
 * Notice. On success it reloads the whole list, so the audit statuses shown come fresh from the
 * server.
 */
package com.evdazo.f3.android.module.snsc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;
import com.evdazo.f3.ec608716.android.R;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The circles that the user can still join, with their audit status. The list's rows send what
 * 102 (join the circle in obj) and what 100 (a refused circle: show the remark, apply again).
 */
public class YYCircleAddMoreCircle extends BaseFragmentActivity {

    private SNS_AddMoreCircleListAdapter mAdapter;
    private SNSPreferencesManager mSnsManager;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch views. Any what other than 102 or 100 is ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    joinCircle((YYCircle) msg.obj);
                    break;
                case 100:
                    showRefusal((YYCircle) msg.obj);
                    break;
            }
        }
    };

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void initUIResource() {
        setContentView(R.layout.module_snsc_addmorecircle);
        tbSetBarTitleText(getString(R.string.sns_add_more_circle));
        mSnsManager = new SNSPreferencesManager(this);
        // moduleType is inherited from BaseFragmentActivity. The list starts empty, and the
        // callback in loadCircles fills it.
        mAdapter = new SNS_AddMoreCircleListAdapter(this, new LinkedList<YYCircle>(), moduleType);
        ((ListView) findViewById(R.id.lv_circle)).setAdapter(mAdapter);
        loadCircles();
    }

    private void loadCircles() {
        JSONObject request = new JSONObject();
        try {
            // If a put fails, the exception is only printed, and the request still goes out with
            // the fields already set.
            request.put("ECID", "608716");
            request.put("Msisdn", new PreferencesManager(this).getUserNewPhone());
            request.put("moduleType", moduleType);
            request.put("uid", mSnsManager.getUID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The task also stores the uid, the admin flag and the circles. This screen uses only the
        // returned list. A null result covers both an unreachable server and a reply whose Result
        // is false.
        new YYGetCircleListFromServerTask().execute(new CallBack<LinkedList<YYCircle>>() {
            @Override
            public void doCallBack(LinkedList<YYCircle> circles) {
                if (circles == null) {
                    showToast(R.string.network_failure);
                    return;
                }
                // notifyDataSetChanged must follow, or the ListView keeps drawing the old rows.
                mAdapter.setItemListDefault(circles);
                mAdapter.notifyDataSetChanged();
            }
        }, this, request, moduleType);
    }

    private void joinCircle(final YYCircle circle) {
        new BaseTask() {
            @Override
            public Object doWork(Object... params) throws Exception {
                JSONObject request = new JSONObject();
                request.put("ECID", "608716");
                request.put("UID", mSnsManager.getUID());
                // CIDs is sent as text, so a single circle 17 goes out as "17".
                request.put("CIDs", String.valueOf(circle.getId()));
                return new Response().execute(Constants.SNSC_SERVER_DOMAIN + "JoinCircles", request);
            }
        }.execute(new CallBack<JSONObject>() {
            @Override
            public void doCallBack(JSONObject reply) {
                // A null reply is treated as a network failure, and the list is left unchanged.
                if (reply == null) {
                    showToast(R.string.network_failure);
                    return;
                }
                showToast(reply.optString("Notice"));
                // The list is fetched again only on success, so the row shows its new audit
                // status. On failure, only the Notice is shown.
                if (reply.optBoolean("Result")) {
                    loadCircles();
                }
            }
        });
    }

    private void showRefusal(final YYCircle circle) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.sns_audit_refused)
                .setMessage(circle.getAuditRemark())
                .setPositiveButton(R.string.sns_apply_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Applying again sends the same JoinCircles request as a first join.
                        joinCircle(circle);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
