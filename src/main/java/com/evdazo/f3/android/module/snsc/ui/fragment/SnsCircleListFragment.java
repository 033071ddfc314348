/*
 * Shows the user's circles for one module type in a pull-to-refresh list, first filling it from
 * the local database and then, 100 ms after setup, starting a refresh that reloads the user's
 * state and asks the server for the current list. Server results, contacts navigation, the quit
 * confirmation and quit success are all routed as messages through one Handler, which swaps in a
 * new adapter, shows toasts, opens screens or starts another refresh. The userState field, filled
 * by the user-info task on each refresh, gates entering a circle, the contacts button and the
 * add-more screen. The adapter reports taps to this fragment's onClick and long presses to
 * mOnLongClickListener, passing the row position in the view tag.
 */
package com.evdazo.f3.android.module.snsc.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.BaseFragment;
import com.evdazo.f3.android.module.snsc.AsyncTask.GetYYUserInfoTask;
import com.evdazo.f3.android.module.snsc.SNSCircleListAdapter;
import com.evdazo.f3.android.module.snsc.SNSPreferencesManager;
import com.evdazo.f3.android.module.snsc.SnscDatabase;
import com.evdazo.f3.android.module.snsc.YYCircle;
import com.evdazo.f3.android.module.snsc.YYCircleAddMoreCircle;
import com.evdazo.f3.android.module.snsc.YYCircleListManager;
import com.evdazo.f3.android.module.snsc.YYContactsListUI;
import com.evdazo.f3.android.module.snsc.YYGetCircleListFromServerTask;
import com.evdazo.f3.android.module.snsc.ui.SnsTopicActivity;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.ScreenUtils;
import com.evdazo.f3.android.util.udview.PullToRefreshBaseNew;
import com.evdazo.f3.android.util.udview.PullToRefreshListView;
import com.evdazo.f3.ec608716.android.R;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Snsc圈子列表类
 */
public class SnsCircleListFragment extends BaseFragment {
    private Activity mActivity;
    private View view;

    private PullToRefreshListView mPullToRefresh;

    /**
     * Built without a Looper, so it runs on the thread that created the fragment and task
     * callbacks can safely touch views through it. After every message, including codes no case
     * matches, llNoCircle is shown when itemList is null or empty and hidden otherwise.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_CIRCLE_SUCCESS://更新列表
                    // Ends the refresh spinner only when a refresh is flagged as running; see
                    // stopPullDownRefresh.
                    stopPullDownRefresh();
                    // The server list replaces the local one, and later clicks index into itemList
                    // by row position, so it must stay the list the adapter shows.
                    itemList = (LinkedList<YYCircle>) msg.obj;
                    if (itemList != null) {
                        // A new adapter is built each time so it carries the current module type
                        // and userState; the click and long-click hooks are attached to the new
                        // instance here.
                        adapter = new SNSCircleListAdapter(mActivity, itemList, getModuleType(), userState);
                        adapter.setOnCLick(SnsCircleListFragment.this);
                        adapter.setOnLongClick(mOnLongClickListener);
                        adapter.setItemList(itemList);
                        listView.setAdapter(adapter);
                        listView.setTextFilterEnabled(true);
                    } else {
                        // itemList is now null, so the check after the switch shows the no-circle
                        // view.
                        Toast.makeText(mActivity, getString(R.string.global_request_nodata), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case GET_CIRCLE_FAIL:
                    Toast.makeText(mActivity, "网络连接失败了~", Toast.LENGTH_SHORT).show();
                    stopPullDownRefresh();
                    break;
                case GO_CONTACTLISTUI:
                    Intent intent = new Intent();
                    intent.putExtra("circle", (YYCircle) msg.obj);
                    intent.setClass(mActivity, YYContactsListUI.class);
                    // QUIT_CIRCLE is reused as the request code, so returning RESULT_OK from the
                    // contacts screen triggers a refresh in onActivityResult.
                    startActivityForResult(intent, QUIT_CIRCLE);
                    break;
                case QUIT_CIRCLE:
                    // Kept in a field because QuitCircleTask reads yyCircle when it builds its
                    // request after the dialog is confirmed.
                    yyCircle = (YYCircle) msg.obj;
                    Dialog dialog = buildDialog(mActivity, R.style.MyDialog, yyCircle);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    break;
                case QUIT_CIRCLE_SUCCESS:
                    startPullDownRefresh();
                    break;
                default:
                    break;
            }
            if (itemList != null && itemList.size() > 0) {
                llNoCircle.setVisibility(View.GONE);
            } else {
                llNoCircle.setVisibility(View.VISIBLE);
            }
        }
    };
    private ListView listView;
    private LinkedList<YYCircle> itemList = new LinkedList<YYCircle>();
    private SNSCircleListAdapter adapter;
    private SNSPreferencesManager snsManager;
    private PreferencesManager preferences = null;
    private String moduleName;
    /**
     * Only 0 and 2 are acted on in onClick. Until the user-info task answers, it holds the int
     * default 0 and is treated as normal.
     */
    private int userState;//判断用户的状态（0：正常，2：黑名单）

    private RelativeLayout addMoreCircle;
    private Button headBtn = null;

    private View llCircle;
    private View llNoCircle;

    /**
     * GET_CIRCLE_SUCCESS, GET_CIRCLE_FAIL and GO_CONTACTLISTUI are only Handler message codes.
     * QUIT_CIRCLE is both a message code and an activity request code, and REQUEST_PROTOCOL is
     * only checked as a request code in onActivityResult.
     */
    private static final int GET_CIRCLE_SUCCESS = 1;
    private static final int GET_CIRCLE_FAIL = 2;
    public static final int GO_CONTACTLISTUI = 3;
    public static final int QUIT_CIRCLE = 10000;//退圈
    public static final int QUIT_CIRCLE_SUCCESS = 10001;
    public static final int REQUEST_PROTOCOL = 10002;//查看协议

    /**
     * Set by the refresh listener and cleared by stopPullDownRefresh, so onRefreshComplete runs at
     * most once per refresh even when several results arrive.
     */
    protected boolean isPullDownRefreshing;//是否正在向下刷新


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.module_snsc_circle_fm_list, container, false);
        // initUIResource must run before initUIData, which uses listView and the refresh listener
        // that it sets up.
        initUIResource();
        initUIData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
    }

    public void initUIResource() {
        llCircle = view.findViewById(R.id.ll_circle);
        llNoCircle = view.findViewById(R.id.ll_nocircle);
        mPullToRefresh = (PullToRefreshListView) view.findViewById(R.id.pullable_scroll);
        listView = mPullToRefresh.getRefreshableView();
        // Every refresh, whether from a user pull or from startPullDownRefresh, starts the
        // user-info and circle-list tasks side by side. They finish independently, so a tap that
        // arrives before the user info returns still sees the previous userState.
        mPullToRefresh.setOnRefreshListener(new PullToRefreshBaseNew.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isPullDownRefreshing = true;
                initUserInfo();
                getCircleListFormServer();
            }
        });
    }

    public void initUIData() {
        // Needs a "moduleName" argument; with no arguments Bundle set, getArguments() returns null
        // and this line throws.
        moduleName = getArguments().getString("moduleName");
        snsManager = new SNSPreferencesManager(mActivity);
        preferences = new PreferencesManager(mActivity);
        initCircleList();
        // The first refresh is posted 100 ms later instead of running now, so the cached list from
        // initCircleList is already on screen when the network load begins.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullDownRefresh();
            }
        }, 100);
    }

    /**
     * 初始化圈子列表
     */
    private void initCircleList() {
        // This first adapter uses the one-argument constructor, and no click or long-click hooks
        // are set on it here; the first server result replaces it.
        adapter = new SNSCircleListAdapter(mActivity);
        itemList = getLocalCircleList();
        adapter.setItemList(itemList);
        listView.setAdapter(adapter);
        adapter.setNotLookMsgVisible(false);
        listView.setTextFilterEnabled(true);
    }

    /**
     * 获取用户的基本信息
     */
    private void initUserInfo() {
        GetYYUserInfoTask gyt = new GetYYUserInfoTask();
        gyt
                .execute(
                        new CallBack<Object>() {

                            @Override
                            public void doCallBack(Object result) {
                                // The result is read as a JSONObject with an int "state". A null
                                // or malformed result throws inside the try, is logged, and leaves
                                // userState as it was.
                                try {
                                    JSONObject jb = (JSONObject) result;
                                    userState = jb.getInt("state");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, snsManager.getUID()
                );
    }

    /**
     * 获取本地圈子列表
     */
    private LinkedList<YYCircle> getLocalCircleList() {
        return YYCircleListManager.getCircleListFromDB(mActivity, getModuleType());
    }

    /**
     * 从服务器获取圈子列表
     */
    private void getCircleListFormServer() {
        // CInfo lists each circle currently in itemList as "id:maxMsgId" pairs, with the highest
        // message id stored locally, joined by commas. For example, circles 5 and 9 with max ids
        // 120 and 0 give "5:120,9:0". A null or empty list sends an empty string.
        JSONObject request = new JSONObject();
        try {
            request.put("ECID", "608716");
            request.put("Msisdn", preferences.getUserNewPhone());
            request.put("moduleType", getModuleType());
            request.put("uid", snsManager.getUID());
            StringBuffer cInfo = new StringBuffer();
            if (itemList != null && itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    int cId = itemList.get(i).getId();
                    int maxMsgId = YYCircleListManager.getCircleMaxMsgId(mActivity, cId, getModuleType());
                    Log.i("CircleListUI", "取到的最大消息ID为：" + maxMsgId);
                    cInfo.append(cId)
                            .append(":")
                            .append(maxMsgId);
                    if (i != itemList.size() - 1) {
                        cInfo.append(",");
                    }
                }
            }
            request.put("CInfo", cInfo.toString());
            Log.d("SnsCircleListFragment", "cInfo === " + cInfo);
        } catch (Exception e) {
            // A JSON error is only logged. The task still runs with whichever fields were put
            // before the failure.
            e.printStackTrace();
        }
        YYGetCircleListFromServerTask gclfs = new YYGetCircleListFromServerTask();
        gclfs.execute(
                new CallBack<LinkedList>() {

                    @Override
                    public void doCallBack(LinkedList result) {
                        Message m = Message.obtain();

                        // Pulling is re-enabled on every callback, whether the load worked or
                        // failed.
                        mPullToRefresh.setPullToRefreshEnabled(true);

                        // Any non-null list, including an empty one, goes the success path. Only
                        // null counts as a failure.
                        if (result != null) {
                            m.what = GET_CIRCLE_SUCCESS;
                            m.obj = result;
                            handler.sendMessage(m);
                        } else {
                            handler.sendEmptyMessage(GET_CIRCLE_FAIL);
                        }
                    }
                }, mActivity, request, getModuleType()
        );
    }

    /**
     * 当其他界面关闭时调用该界面的此方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. For REQUEST_PROTOCOL, the host activity is finished
        // when isShowProtocol() is false.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case QUIT_CIRCLE:
                    startPullDownRefresh();
                    break;
                case REQUEST_PROTOCOL:
                    if (!preferences.isShowProtocol()) {
                        mActivity.finish();
                    }
                    break;
            }
        }
    }

    /**
     * 开始向下刷新
     */
    private void startPullDownRefresh() {
        // The listener is called directly after setRefreshing, so a programmatic refresh goes
        // through the same load path as a user pull, including setting isPullDownRefreshing.
        mPullToRefresh.setRefreshing();
        mPullToRefresh.getOnRefreshListener().onRefresh();
    }

    /**
     * 停止向下刷新
     */
    private void stopPullDownRefresh() {
        // Without this flag, a success or failure that arrives after the refresh has already been
        // completed would complete it again.
        if (isPullDownRefreshing) {
            isPullDownRefreshing = false;
            mPullToRefresh.onRefreshComplete();
        }
    }

    /**
     * 退出圈子的确认对话框
     */
    Dialog buildDialog(Context context, int theme, final YYCircle item) {
        // The inflated layout must place ll_main_layout inside a RelativeLayout, because its
        // params are cast to RelativeLayout.LayoutParams. Its width is set to 80% of the screen
        // width, truncated, so a 1080 px screen gives 864 px.
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.module_snsc_dialog_quit, null);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.ll_main_layout);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(mActivity);
        rlParams.width = (int) (screenWidth * 0.8);//设置宽度
        mainLayout.setLayoutParams(rlParams);
        Button ok = (Button) view.findViewById(R.id.dialog_button_ok);
        Button cancel = (Button) view.findViewById(R.id.dialog_button_cancle);

        final Dialog dialog = new Dialog(context, theme);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        View.OnClickListener dialogListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_button_ok://点击确定
                        // QuitCircleTask reads the circle from the yyCircle field, which the
                        // QUIT_CIRCLE message set just before this dialog was built.
                        new QuitCircleTask().execute();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_button_cancle:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }

            }
        };
        ok.setOnClickListener(dialogListener);
        cancel.setOnClickListener(dialogListener);
        return dialog;
    }

    /**
     * The adapter puts the row position in the view tag. Only rows with id R.id.ll and a position
     * other than 0 offer the quit dialog, so row 0 can never be quit from here.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.ll:
                    int position = (Integer) v.getTag();
                    if (position != 0) {
                        Message msg = new Message();
                        msg.obj = itemList.get(position);
                        msg.what = QUIT_CIRCLE;
                        handler.sendMessage(msg);
                        return true;
                    }
                    break;
                default:
                    break;
            }
            // A long press that offers no quit dialog returns false, so the click handling also runs.
            return false;
        }
    };

    public YYCircle yyCircle;

    /**
     * Receives taps passed on by the adapter. The gating differs by branch: a circle row opens
     * only for state 0 and shows the blacklist notice for 2, doing nothing for any other state.
     * The contacts button shows the notice for any non-zero state. The add-more row is blocked
     * only for state 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll://点击进入圈子
                switch (userState) {
                    case 0:
                        //正常
                        goToSnsTopic((Integer) v.getTag(), "all", "desc", "0", 10);
                        break;
                    case 2:
                        EasyToast.showShort(R.string.in_blacklist_tips);
                        break;
                }
                break;
            case R.id.btn_book:
                if (userState == 0) {
                    gonContact((Integer) v.getTag());
                } else {
                    EasyToast.showShort(R.string.in_blacklist_tips);
                }
                break;
            case R.id.rl_addMoreCircle:
                if (userState == 2) {
                    showToast("你已被列入黑名单，不能进入");
                } else {
                    startActivity(new Intent(getContext(), YYCircleAddMoreCircle.class));
                }
                break;

        }
    }

    /**
     * 跳转联系人界面
     */
    private void gonContact(int position) {
        // Only non-default circles, where getDefaultCircle() is 0, open the contacts screen.
        // Tapping the button on a default circle does nothing.
        if (itemList.get(position).getDefaultCircle() == 0) {
            Message msg = Message.obtain();
            msg.what = GO_CONTACTLISTUI;
            msg.obj = itemList.get(position);
            handler.sendMessage(msg);
        }
    }

    /**
     * 跳转主题页面
     */
    private void goToSnsTopic(int position, String flag, String sortType, String currentMsgId, int pageSize) {
        // A circle can be entered when its audit status is 1 or when it is a default circle.
        // Before the topic screen starts, its unread count in the list is reset to 0 and its topic
        // table is created for this module type, user and circle.
        if (itemList.get(position).getAuditStatus() == 1 || itemList.get(position).getDefaultCircle() == 1) {//审核通过可以进入
            Intent intent = new Intent();
            intent.putExtra("module_type", getModuleType());
            intent.putExtra("uid", snsManager.getUID());
            intent.putExtra("cid", itemList.get(position).getId());
            intent.putExtra("cur_topic", itemList.get(position));
            intent.putExtra("curmsgid", currentMsgId);
            intent.putExtra("get_flag", flag);
            intent.putExtra("sort_type", sortType);
            intent.putExtra("title", itemList.get(position).getCname());
            intent.putExtra("moduleName", moduleName);
            intent.setClass(mActivity, SnsTopicActivity.class);
            ((YYCircle) adapter.getItem(position)).setNoReadCount(0);
            adapter.notifyDataSetChanged();
            DataBaseHelper db = new DataBaseHelper(mActivity);
            SnscDatabase.createTopicTable(getModuleType(), db.getWritableDatabase(),
                    snsManager.getUID(), itemList.get(position).getId()
            );
            db.close();
            startActivity(intent);
        } else {
            EasyToast.showShort(R.string.join_circle_tips);
        }
    }


    /**
     * Sends the quit request off the main thread and handles the reply on it. Any exception leaves
     * a null result, which is shown as a network failure. On success, QUIT_CIRCLE_SUCCESS starts a
     * refresh; otherwise the server's Notice text is shown.
     */
    class QuitCircleTask extends AsyncTask<Object, Object, Object> {
        JSONObject jsonObject = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            JSONObject jResult = null;
            Response response = new Response();
            try {
                jsonObject = new JSONObject();
                jsonObject.put("ECID", "608716");
                jsonObject.put("CID", yyCircle.getId());
                jsonObject.put("UID", snsManager.getUID() + "");
                String url = Constants.SNSC_SERVER_DOMAIN + "QuitCircle";
                jResult = response.execute(url, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jResult;
        }

        @Override
        protected void onPostExecute(Object result) {
            JSONObject quitResult = (JSONObject) result;
            Message msg = new Message();
            if (quitResult != null) {
                try {
                    boolean isQuit = quitResult.getBoolean("Result");
                    String notice = quitResult.getString("Notice");
                    if (isQuit) {
                        handler.sendEmptyMessage(QUIT_CIRCLE_SUCCESS);
                        showToast("退出成功");
                    } else {
                        showToast(notice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                msg.what = -1;
                showToast("网络连接失败了~");
            }
            // This extra message matches no Handler case, so its only effect is the no-circle view
            // check.
            handler.sendMessage(msg);
        }
    }
}
