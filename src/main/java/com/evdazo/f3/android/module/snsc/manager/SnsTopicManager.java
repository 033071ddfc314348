/*
 * Sends topic actions as asynchronous JSON POSTs through HttpManager.postAsync: delete, thumb-up,
 * stick and the count of new comments related to the user. Each request uses a fixed tag, so
 * cancelAllTag can cancel them. Delete and thumb-up show the shared LoadingDialog in onBefore and
 * close it in onAfter, and on success they update the adapter given to the constructor. postStick
 * is static and passes the reply to the caller's callback. getAboutNewCount reports through the
 * CallBack, so setCallBack must be called before its reply arrives.
 */
package com.evdazo.f3.android.module.snsc.manager;

import android.app.Activity;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response;
import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.module.snsc.adapter.SnsTopicAdapter;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.udview.LoadingDialog;
import com.evdazo.f3.ec608716.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 话题详情管理类
 */
public class SnsTopicManager {
    /**
     * Values sent as istop by postStick, which always sends the opposite of the current state.
     */
    private static final int TOP = 1;
    private static final int UN_TOP = 0;

    /**
     * Each request kind uses one constant tag, so a cancel reaches requests from every instance as
     * well as static postStick calls.
     */
    private static final String HTTP_TAG_DELETE = "delete";
    private static final String HTTP_TAG_LIKE = "like";
    private static final String HTTP_TAG_STICK = "stick";
    private static final String HTTP_TAG_NEW_COUNT = "new_msg_count";

    /**
     * A single dialog shared by postDelete and postLike, shown with the activity passed to the
     * constructor.
     */
    private LoadingDialog mLoadingDialog = new LoadingDialog();

    private Activity mActivity;
    private SnsTopicAdapter mAdapter;
    /**
     * Null until setCallBack is called. getAboutNewCount's success path dereferences it without a
     * check.
     */
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public SnsTopicManager(Activity activity, SnsTopicAdapter adapter) {
        mActivity = activity;
        mAdapter = adapter;
    }

    /**
     * 删除话题
     *
     * @param position   删除数据的位置
     * @param cid        云产品ID
     * @param mid        话题ID
     * @param uid        用户ID
     * @param moduleType 模块类型
     */
    public void postDelete(final int position, final int cid, final int mid, final String uid, final int moduleType) {
        // The map is written as a JSON object of string values. For example, cid 3, mid 7 and uid
        // "12" give {"cid":"3","mid":"7","uid":"12"}, with the key order left to HashMap.
        Map<String, String> map = new HashMap<>();
        map.put("cid", String.valueOf(cid));
        map.put("mid", String.valueOf(mid));
        map.put("uid", uid);
        String json = new Gson().toJson(map);
        String url = "http://mod.snsc.example/SNSC/api/MessageDelete";
        HttpManager.postAsync(url, json, new HttpManager.ResultCallback<Response>() {
            @Override
            public void onBefore(Request request) {
                mLoadingDialog.show(mActivity);
            }

            @Override
            public void onError(Request request, Exception e) {
                EasyToast.showShort(R.string.loading_server_failure);
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    // The topic leaves the adapter only after the server confirms. position is the
                    // index captured when the call was made.
                    mAdapter.deleteCurTopic(position, moduleType, uid, cid, mid);
                } else {
                    // A refused delete shows the server's notice and leaves the list unchanged.
                    EasyToast.showShort(response.getNotice());
                }
            }

            @Override
            public void onAfter() {
                mLoadingDialog.close();
            }
        }, HTTP_TAG_DELETE);
    }

    /**
     * 点赞
     *
     * @param cid        云产品ID
     * @param mid        话题ID
     * @param uid        用户ID
     * @param moduleType 模块类型
     */
    public void postLike(final int cid, final int mid, final int uid,
                         final String phone, final String currName, final int moduleType) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", String.valueOf(cid));
        map.put("mid", String.valueOf(mid));
        // The uid here is an int converted to a string, while postDelete takes it as a String
        // already.
        map.put("uid", String.valueOf(uid));
        String json = new Gson().toJson(map);
        String url = "http://mod.snsc.example/SNSC/api/MessageThumbup";
        HttpManager.postAsync(url, json, new HttpManager.ResultCallback<Response>() {
            @Override
            public void onBefore(Request request) {
                mLoadingDialog.show(mActivity);
            }

            @Override
            public void onError(Request request, Exception e) {
                EasyToast.showShort(R.string.loading_server_failure);
            }

            @Override
            public void onResponse(Response response) {
                // A refused thumb-up shows no message and changes nothing. Only the dialog closes,
                // through onAfter.
                if (response.isSuccess()) {
                    EasyToast.showShort(response.getNotice());
                    // The adapter receives the caller's phone and name so it can record the liker
                    // locally without reloading.
                    mAdapter.setIsLike(mid, phone, currName, uid, moduleType, cid);
                }
            }

            @Override
            public void onAfter() {
                mLoadingDialog.close();
            }
        }, HTTP_TAG_LIKE);
    }

    /**
     * 置顶
     *
     * @param cid          云产品ID
     * @param mid          话题ID
     * @param curIsTop     当前置顶状态
     * @param responseCall 回调
     */
    public static void postStick(int cid, int mid, boolean curIsTop,
                                 HttpManager.ResultCallback<Response> responseCall) {
        // Static, so it shows no dialog and touches no adapter. The caller's callback handles the
        // whole reply.
        Map<String, String> map = new HashMap<>();
        map.put("cid", String.valueOf(cid));
        map.put("mid", String.valueOf(mid));
        // The state sent is the inverse of curIsTop: true sends "0" to unstick, and false sends
        // "1" to stick.
        map.put("istop", curIsTop ? String.valueOf(UN_TOP) : String.valueOf(TOP));
        String postJson = new Gson().toJson(map);
        String url = "http://mod.snsc.example/SNSC/api/MessageTop";
        HttpManager.postAsync(url, postJson, responseCall, HTTP_TAG_STICK);
    }

    /**
     * 有关我的最新评论数
     *
     * @param cid 云产品ID
     * @param uid 用户ID
     */
    public void getAboutNewCount(int cid, int uid) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", String.valueOf(cid));
        map.put("uid", String.valueOf(uid));
        String postJson = new Gson().toJson(map);
        String url = "http://mod.snsc.example/SNSC/api/MessageAboutMeCount";
        // No onBefore or onAfter override, so no loading dialog appears for this background count.
        HttpManager.postAsync(url, postJson, new HttpManager.ResultCallback<Response<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                EasyToast.showShort(R.string.loading_server_failure);
            }

            @Override
            public void onResponse(Response<String> response) {
                // A null reply, a failure or missing data is silently ignored, and the callback is
                // not invoked.
                if (null != response && response.isSuccess() && null != response.getData()) {
                    // Data that is not a decimal integer makes Integer.valueOf throw
                    // NumberFormatException before the callback runs.
                    int count = Integer.valueOf(response.getData());
                    // Negative values are clamped: "5" reports 5, while "0" or "-2" report 0.
                    if (count > 0) {
                        mCallBack.doCallBack(count);
                    } else {
                        mCallBack.doCallBack(0);
                    }
                }
            }
        }, HTTP_TAG_NEW_COUNT);
    }

    /**
     * 取消所有标签的请求
     */
    public void cancelAllTag() {
        // Cancels every request posted here under these tags, including pending ones from other
        // instances, since the tags are shared constants.
        HttpManager.cancelTag(HTTP_TAG_DELETE);
        HttpManager.cancelTag(HTTP_TAG_LIKE);
        HttpManager.cancelTag(HTTP_TAG_STICK);
        HttpManager.cancelTag(HTTP_TAG_NEW_COUNT);
    }
}
