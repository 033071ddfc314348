/*
 * Shows a paged list of topics for one channel, chosen by the "cid" and "uid" intent extras. The
 * first page comes from a local database cache, and a pull-to-refresh network load through
 * loadData is the fallback; each response is cached and pages are then read back from the
 * database. Reaching the list end reads the next cached page, or asks the server for older topics
 * below mCurMessageId. A Handler-driven poll starts in onResume and re-arms itself after each
 * response, showing a new-topic banner and an about-me notice. Row clicks and onActivityResult
 * feed sharing, likes, posting, detail edits and camera shots back into the adapter.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response;
import com.evdazo.f3.android.corea.listener.DialogClickListener;
import com.evdazo.f3.android.corea.listener.NotifyCallBack;
import com.evdazo.f3.android.corea.listener.NotifyCallBackManager;
import com.evdazo.f3.android.corea.manager.App;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.module.snsc.SNSPreferencesManager;
import com.evdazo.f3.android.module.snsc.SnscDatabase;
import com.evdazo.f3.android.module.snsc.adapter.Bimp;
import com.evdazo.f3.android.module.snsc.adapter.SnsTopicAdapter;
import com.evdazo.f3.android.module.snsc.entity.JsonEntity.SnsListJson;
import com.evdazo.f3.android.module.snsc.entity.LocalImageEntity;
import com.evdazo.f3.android.module.snsc.entity.MessageInfoUpdateEntity;
import com.evdazo.f3.android.module.snsc.entity.MessageUpdateCountEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsListEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicCommentInfoEntity;
import com.evdazo.f3.android.module.snsc.entity.SnsTopicDetailsEntity;
import com.evdazo.f3.android.module.snsc.manager.SnsTopicManager;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.Base64Utils;
import com.evdazo.f3.android.util.base.FileUtils;
import com.evdazo.f3.android.util.udview.ActionSheet;
import com.evdazo.f3.android.util.udview.LoadingDialog;
import com.evdazo.f3.android.util.udview.ShareDialogNew;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.evdazo.f3.ec608716.android.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题列表页面
 */
public class SnsTopicActivity extends BaseFragmentActivity implements ActionSheet.ActionSheetListener {

    /**
     * Tag used only by the debug log of the single-image size in sendTopic.
     */
    private static final String TAG = "SnsTopicActivity";
    /**
     * Title-bar right icon: a click opens the photo action sheet through onClick, and a long press
     * posts CODE_CHOOSE_IMAGE_DIALOG to mHandler, which opens the send screen directly.
     */
    private ImageView ivTopBarRight;

    /**
     * Application-wide preferences that supply the current user's name, phone, head photo and the
     * share-status flags; assigned in initUIResource, which is why the share receiver checks it
     * for null.
     */
    private PreferencesManager manager;
    private ShareDialogNew mShareDialog;
    /**
     * Mid of the topic last opened in showShareDialog, set before the dialog is shown, so the
     * share-success callback reports that topic to the server.
     */
    private int mShareMid;

    /**
     * Single loading dialog reused by sendTopic and the stick request; each request closes it in
     * its onAfter, on success and on error alike.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * 微信分享的action
     */
    private String ACTION_NAME = "weixin_share";

    /**
     * Order matters here: setTopBarAndAction calls setContentView, so every findViewById below
     * would return null if it ran later. initViews needs lv_List for the footer, and initUIData
     * needs the footer, adapter and pull-to-refresh layout to exist before it loads data.
     */
    @Override
    public void initUIResource() {
        setTopBarAndAction();
        super.initUIResource();
        lv_List = (ListView) findViewById(R.id.lv_sns_topic_list);
        tv_null = (TextView) findViewById(R.id.tv_null);
        mLoadingDialog = new LoadingDialog();
        // Replaces the empty default with the module name from the intent; it is used only to
        // build the share title.
        moduleName = getIntent().getStringExtra("moduleName");

        manager = ((App) getApplicationContext()).getPreferencesManager();
        // The success callback passes mShareMid, the topic chosen in showShareDialog, to
        // tellServerShareMessage so the row's share count can be refreshed.
        mShareDialog = new ShareDialogNew(this, new ShareDialogNew.OnShareListener() {
            @Override
            public void onShareSuccess(int type) {
                tellServerShareMessage(mShareMid);
            }
        });
        // Paired with unregisterReceiver in onDestroy, which runs only while WeiXinShareReceiver
        // is non-null.
        registerBroadcastReceiver();
        initViews();
        initUIData();
    }


    /**
     * Sets the layout, creates the SNS preferences used for the admin flag in the more-menu,
     * caches the launching intent and wires the title-bar icon to both the click and the
     * long-click handlers.
     */
    public void setTopBarAndAction() {
        setContentView(R.layout.module_snsc_topics_view);
        mSnsPreferencesManager = new SNSPreferencesManager(this);
        // Must run before any getUId, getCid, getFlag or getSortType call, since they all read
        // mIntent.
        initIntent();

        ivTopBarRight = (ImageView) findViewById(R.id.iv_title_bar_right);
        ivTopBarRight.setVisibility(View.VISIBLE);
        ivTopBarRight.setOnLongClickListener(mOnLongClickListener);
        ivTopBarRight.setOnClickListener(this);
        ivTopBarRight.setImageResource(R.drawable.ic_sns_send_topic);
    }

    //记录msg的id
    private String mCurMessageId = "0";

    private void initIntent() {
        mIntent = getIntent();
    }


    private Intent mIntent;

    /**
     * Current user id from the intent, or -1 when the extra is absent; it is used both in request
     * bodies and as a key for the local topic tables.
     */
    private int getUId() {
        return mIntent.getIntExtra("uid", -1);
    }

    /**
     * Channel id from the intent, or -1 when absent; sent as a string in most requests and as an
     * int to the screens started from here.
     */
    private int getCid() {
        return mIntent.getIntExtra("cid", -1);
    }

    /**
     * Flag passed unchanged to older-page requests; the pull-to-refresh path sends the literal
     * "new" instead.
     */
    private String getFlag() {
        return mIntent.getStringExtra("get_flag");
    }

    /**
     * Sort type forwarded unchanged into every list request body; null when the extra is missing.
     */
    private String getSortType() {
        return mIntent.getStringExtra("sort_type");
    }

    //判断是否存在更多帖子
    private boolean hasMore = true;
    //是否为选择图片对话框调起
    private boolean isChooseImage = false;
    //是否从相机拍照
    private static final int SELECT_PIC_BY_TAKE_PHOTO = 103;
    //是否从相册选择图片
    private static final int SELECT_PIC_BY_PICK_PHOTO = 104;
    /**
     * Handler message code for the new-topic poll; only one such message is kept queued because
     * every scheduler removes pending ones first.
     */
    private static final int REQUEST_NEW_MESSAGE = 105;


    /**
     * Request code for the send screen; onActivityResult adds a local row for it and then uploads
     * the post.
     */
    private static final int CODE_SEND_TOPIC = 101;
    /**
     * Request code for the topic detail screen, whose result carries delete, stick and new-comment
     * changes for the row at curPosition.
     */
    private static final int CODE_NOTIFY_BOTTOM_BAR_DATA = 102;
    /**
     * Handler message code, not an activity request code, so it never reaches onActivityResult
     * even though its value equals SELECT_PIC_BY_TAKE_PHOTO.
     */
    private static final int CODE_CHOOSE_IMAGE_DIALOG = 103;


    /**
     * Cleared in onDestroy; the poll's onAfter checks it before rescheduling, which ends the
     * polling chain once the activity is gone.
     */
    private boolean isActivityRunning = true;

    /**
     * Ensures the per-module message table exists, then builds the adapter before the manager that
     * receives it, and the pull-to-refresh layout before any reload, which needs ptrFl. A
     * non-empty cached page 0 is shown at once and currPage moves to 1; otherwise a refresh is
     * triggered after 100 ms.
     */
    public void initUIData() {
        DataBaseHelper dbHelper = new DataBaseHelper(this);
        // Opens a writable database only to create the table for this module type and user, and
        // closes the helper right after.
        SnscDatabase.createSNSMsgTable(moduleType, dbHelper.getWritableDatabase(), getUId());
        dbHelper.close();
        initAdapter();
        initSnsHttpManager();
        initPtr();

        // On first entry currPage is 0 and pageSize is 10, so this reads the first ten cached
        // topics.
        List<SnsTopicDetailsEntity> topicDetailsEntityList = loadLocalData(currPage, pageSize);

        if (null != topicDetailsEntityList && topicDetailsEntityList.size() >= 1) {
            setListData(true, topicDetailsEntityList);
            currPage++;
        } else {
            reload(100);
        }
    }


    /**
     * Shared by both poll schedulers; each obtains a fresh message before removing queued ones, so
     * the new message is not itself removed.
     */
    private Message message;

    /**
     * 立即发起一次新消息数量的轮询
     */
    private void startPollingTopicMsg() {
        // Removing pending REQUEST_NEW_MESSAGE first keeps at most one poll queued, so a delayed
        // poll left from an earlier cycle does not run alongside this immediate one.
        message = mHandler.obtainMessage();
        message.what = REQUEST_NEW_MESSAGE;
        mHandler.removeMessages(REQUEST_NEW_MESSAGE);
        mHandler.sendMessage(message);
    }

    /**
     * Poll period in milliseconds, 30 s by default and replaced by the server's pollTime from each
     * response. Being static, it carries over to later instances, and a value of zero or below
     * stops rescheduling.
     */
    private static int mGetTopicCountPeriod = 30 * 1000;

    /**
     * Sets up the more-menu dialog, the new-topic banner, the about-me notice and the footer;
     * initFooter relies on lv_List, which initUIResource has already found.
     */
    private void initViews() {
        initMoreDialog();
        initNewMSGPolling();

        tv_about = (TextView) findViewById(R.id.tv_about_new_message);

        initFooter();


    }

    private TextView new_msg_count;
    private View new_msg;
    private ImageView new_msg_close;

    /**
     * The banner starts hidden; a tap on it or on its close icon goes to the activity's onClick,
     * which either reloads or cancels the poll.
     */
    private void initNewMSGPolling() {
        new_msg = findViewById(R.id.rl_new_msg);
        new_msg.setVisibility(View.GONE);
        new_msg_count = (TextView) findViewById(R.id.tv_new_msg_count);
        new_msg_close = (ImageView) findViewById(R.id.tv_new_msg_close);

        new_msg.setOnClickListener(this);
        new_msg_close.setOnClickListener(this);
    }

    /**
     * Largest mid seen at the top of the list; used as the lower bound of both the poll and the
     * pull-to-refresh request.
     */
    private int max_mid = 0;

    /**
     * Compares only the first two entries and returns the larger mid, or 0 for a null or empty
     * list. For example, mids [57, 40, 30] give 57, [12, 57, 50] give 57, and a single entry [8]
     * gives 8.
     */
    private int getMaxMId(List<SnsTopicDetailsEntity> list) {
        int max_mid = 0;
        if (list != null && list.size() > 0) {
            int size = list.size();
            if (size == 1) {
                max_mid = list.get(0).getMid();
            } else {
                int mid1 = list.get(0).getMid();
                int mid2 = list.get(1).getMid();
                max_mid = mid1 > mid2 ? mid1 : mid2;
            }
        }
        return max_mid;
    }

    /**
     * With an empty adapter the banner is hidden and no request is sent, and because rescheduling
     * happens only in MessageUpdateCount's onAfter, polling then pauses until the next onResume.
     */
    private void pollingRequestNewMessageCount() {
        List<SnsTopicDetailsEntity> list = mAdapter.getList();
        if (list != null && list.size() > 0) {
            max_mid = getMaxMId(list);
            MessageUpdateCount(String.valueOf(getCid()), String.valueOf(max_mid));
        } else {
            new_msg.setVisibility(View.GONE);
        }
    }

    /**
     * Same remove-then-send pattern as startPollingTopicMsg, but delayed by dalaytime
     * milliseconds; it is called from the poll's onAfter to form a repeating chain.
     */
    private void updateCountPolling(int dalaytime) {
        message = mHandler.obtainMessage();
        message.what = REQUEST_NEW_MESSAGE;
        mHandler.removeMessages(REQUEST_NEW_MESSAGE);
        mHandler.sendMessageDelayed(message, dalaytime);
    }

    private View mFooter;
    private TextView loading_tv;
    private ProgressBar loading_pb;

    /**
     * 滚动到底部加载更多
     */

    private void initFooter() {
        // Footer row that shows the loading spinner and status text, and doubles as a retry button
        // after a failed load.
        mFooter = getLayoutInflater().inflate(R.layout.framework_footer_listview_loading, null);
        mFooter.setVisibility(View.VISIBLE);
        loading_pb = (ProgressBar) mFooter.findViewById(R.id.loading_pb);
        // Spinner and text stay invisible until a scroll reaches the list end or a load changes
        // them.
        loading_pb.setVisibility(View.INVISIBLE);
        loading_tv = (TextView) mFooter.findViewById(R.id.loading_tv);
        loading_tv.setVisibility(View.INVISIBLE);
        lv_List.addFooterView(mFooter);

        lv_List.setOnScrollListener(mOnScrollListener);

        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when the footer text equals the load_fail string, which onError or
                // an unsuccessful response set; otherwise a tap does nothing. The retry asks for
                // older topics below mCurMessageId in a page of "10".
                if (loading_tv.getText().toString().equals(getString(R.string.load_fail))) {
                    loading_tv.setText(R.string.loadingui);
                    loading_tv.setVisibility(View.VISIBLE);
                    loading_pb.setVisibility(View.VISIBLE);
                    loadData(false, String.valueOf(getCid()), mCurMessageId, "608716", getFlag(), getSortType(), getUId(), "10");
                }
            }
        });
    }

    //adapter
    private SnsTopicAdapter mAdapter;

    /**
     * The adapter reports row clicks to this activity, so every row control lands in onClick with
     * its position stored in the view tag.
     */
    private void initAdapter() {
        mAdapter = new SnsTopicAdapter(this);
        mAdapter.setOnClickListener(this);
        lv_List.setAdapter(mAdapter);
    }

    //帖子的EntityList

    private SnsListEntity mSnsEntity;

    /**
     * Topic list; its count includes the footer view added in initFooter.
     */
    private ListView lv_List; //列表
    private TextView tv_null;

    private TextView tv_about;

    //帖子的网络manager
    private SnsTopicManager mSnsManager;

    private SNSPreferencesManager mSnsPreferencesManager;

    /**
     * The manager receives the adapter it works with, so it has to be created after initAdapter.
     */
    private void initSnsHttpManager() {
        mSnsManager = new SnsTopicManager(this, mAdapter);
    }

    private DialogMore mMoreDialog;

    /**
     * Its callback, mDialogClickListener, acts on curPosition, which the item_more_iv click sets
     * before the dialog is shown.
     */
    private void initMoreDialog() {
        mMoreDialog = new DialogMore(this);
        mMoreDialog.setCallBack(mDialogClickListener);
    }


    /**
     * Each row control stores its adapter position in the view tag. super.onClick runs after every
     * case, so the base activity also sees each click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_right:
                showActionSheet();
                break;

            case R.id.rl_share:   //分享
                showShareDialog((Integer) v.getTag());
                break;
            case R.id.rl_new_msg: //更新消息
                new_msg.setVisibility(View.GONE);
                // A 100 ms reload triggers onRefreshBegin, which uses newTopicCount from the last
                // poll as the page size.
                reload(100);
                break;
            case R.id.tv_new_msg_close:
                new_msg.setVisibility(View.GONE);
                // Closing the banner also cancels the queued poll; polling restarts only on the
                // next onResume.
                mHandler.removeMessages(REQUEST_NEW_MESSAGE);
                break;
            case R.id.rl_comment: //评论
            case R.id.topic_root_ll:
                intoTopicDetails(v);
                break;
            case R.id.rl_like: //点赞
                // The like action runs only when the tag is an Integer; the position is turned
                // into the row's mid and sent with the current user's phone and name.
                if (v.getTag() instanceof Integer) {
                    int position = (Integer) v.getTag();
                    String currName = manager.getUserCentreName(manager.getUserNewId());
                    String phone = manager.getUserNewPhone();
                    mSnsManager.postLike(getCid(), mAdapter.getCurItem(position).getMid(), getUId(), phone, currName, moduleType);
                }
                break;
            case R.id.tv_sending_status: //重发
                resendTopic(v);
                break;
            case R.id.d_logo_iv:  //用户头像
                // 进入个人中心
                intoUserCentreOfSns(v);
                break;
            case R.id.item_more_iv:
                // Stored so the more-menu callback can act on this row after the dialog closes.
                curPosition = (Integer) v.getTag();
                // The admin flag defaults to 0 when it has never been stored.
                int isAdmin = mSnsPreferencesManager.getInt(SNSPreferencesManager.USER_ISADMIN, 0/* 默认不是管理员 */);
                SnsTopicDetailsEntity entity = mAdapter.getCurItem(curPosition);
                mMoreDialog.showDialog(isAdmin, entity.getIstop(), entity.getUid(), getUId(), entity.getMcontent());
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * 展示分享面板
     *
     * @param position
     */
    private void showShareDialog(int position) {
        // Uses the first image URL, if any, as the share image. Emoticon codes of the form [face +
        // three digits] are stripped from the text, so "hi[face012]!" becomes "hi!" while
        // "[face12]" is kept.
        SnsTopicDetailsEntity item = mAdapter.getItem(position);
        String imageUrl = null;
        if (item.getImgurl() != null && item.getImgurl().size() > 0) {
            imageUrl = item.getImgurl().get(0);
        }
        mShareMid = item.getMid();
        String origContent = item.getMcontent();
        String re = "\\[face\\d{3}\\]";
        Pattern p = Pattern.compile(re);
        String content = p.matcher(origContent).replaceAll("");
        // The share title is the app name and the module name joined by a dash.
        String title = getString(R.string.Global_AppName) + "-" + moduleName;
        mShareDialog.setShareData(title, content, item.getTopicUrl(), imageUrl);
        mShareDialog.show();
    }

    /**
     * 显示开拍更多的菜单
     */
    private void showActionSheet() {
        // Applies the action sheet style before building the sheet; button index 0 is take photo
        // and index 1 is pick photo, matching onOtherButtonClick.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(getString(R.string.personal_center_take_photo), getString(R.string.personal_center_pick_photo))
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    private void resendTopic(View v) {
        // Resends the row's content under its current mid, so sendTopic updates that same row's
        // status; any images come from whatever Bimp.tempSelectBitmap holds at call time.
        int position = (Integer) v.getTag();
        SnsTopicDetailsEntity entity = mAdapter.getCurItem(position);


        sendTopic(entity.getMcontent(), entity.getMid());
    }

    /**
     * Opens the profile of the row's author; view_type is 2 when the author is the current user
     * and 3 otherwise.
     */
    private void intoUserCentreOfSns(View v) {
        curPosition = (Integer) v.getTag();
        Integer position = (Integer) v.getTag();
        SnsTopicDetailsEntity entity = mAdapter.getCurItem(position);
        String phoneNum = entity.getMsisdn();
        int curUserId = entity.getUid();
        int viewType = curUserId == getUId() ? 2 : 3;
        Intent snsUserCentreIntent = new Intent(this, SnsUserCentreActivity.class);
        snsUserCentreIntent.putExtra("view_type", viewType);
        snsUserCentreIntent.putExtra("uid", curUserId);
        snsUserCentreIntent.putExtra("msisdn", phoneNum);
        snsUserCentreIntent.putExtra("module_type", moduleType);
        startActivity(snsUserCentreIntent);
    }


    private int curPosition; //当前位置

    private void intoTopicDetails(View v) {

        // Position and entity come from tags keyed by resource ids. curPosition and currMid are
        // kept because the CODE_NOTIFY_BOTTOM_BAR_DATA result applies deletes, sticks and comments
        // to that row.
        curPosition = (Integer) v.getTag(R.id.position);
        SnsTopicDetailsEntity entity = (SnsTopicDetailsEntity) v.getTag(R.id.entity);
        Intent topicIntent = new Intent(this, SnsTopicDetailsActivityNew.class);
        topicIntent.putExtra("view_type", 0);
        topicIntent.putExtra("cid", String.valueOf(getCid()));
        topicIntent.putExtra("uid", String.valueOf(getUId()));
        topicIntent.putExtra("mid", String.valueOf(entity.getMid()));
        currMid = entity.getMid();
        topicIntent.putExtra("sns_details", entity);
        topicIntent.putExtra("title", getIntent().getStringExtra("title"));
        topicIntent.putExtra("module_type", moduleType);

        startActivityForResult(topicIntent, CODE_NOTIFY_BOTTOM_BAR_DATA);
    }

    /**
     * Acts only when scrolling settles with the footer as the last visible item. For example, 10
     * topics plus the footer give a count of 11, and the action fires when the last visible
     * position is 10.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    int viewCount = view.getCount();
                    if (view.getLastVisiblePosition() == viewCount - 1 && hasMore) {
                        // The spinner and loading text appear only when at least 10 items, footer
                        // included, are present.
                        if (viewCount >= 10 && mFooter != null) {
                            mFooter.setVisibility(View.VISIBLE);
                            loading_tv.setText(R.string.loadingui);
                            loading_tv.setVisibility(View.VISIBLE);
                            loading_pb.setVisibility(View.VISIBLE);
                            lv_List.setSelection(view.getCount());// 自动滚动到刷新view
                        }
                        // The next cached page is used first; when it has rows they are appended,
                        // currPage advances and the footer hides without a network call.
                        List<SnsTopicDetailsEntity> topicList = loadLocalData(currPage, pageSize);
                        if (topicList != null && topicList.size() > 0) {
                            setListData(false, topicList);
                            currPage++;
                            mFooter.setVisibility(View.INVISIBLE);
                        } else {
                            // With an empty adapter mCurMessageId keeps its previous value: the
                            // last response's minmsgid, or "0" initially.
                            if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                                List<SnsTopicDetailsEntity> list = mAdapter.getList();
                                SnsTopicDetailsEntity lastEntity = list.get(list.size() - 1);
                                SnsTopicDetailsEntity firstEntity = list.get(0);

                                // When the first row is pinned (istop 1), the smaller of the first
                                // and last mids is used as the cursor. For example, pinned 5 with
                                // last 120 gives "5", and pinned 300 with last 120 gives "120".
                                // When the first row is not pinned, the last mid is used.
                                if (firstEntity.getIstop() == 1) {
                                    if (firstEntity.getMid() < lastEntity.getMid()) {
                                        mCurMessageId = String.valueOf(firstEntity.getMid());
                                    } else {
                                        mCurMessageId = String.valueOf(lastEntity.getMid());
                                    }
                                } else {
                                    mCurMessageId = String.valueOf(lastEntity.getMid());
                                }

                            }

                            loadData(false, String.valueOf(getCid()), mCurMessageId, "608716", getFlag(), getSortType(), getUId(), "10");
                        }
                    } else if (!hasMore) {
                        loading_tv.setText(R.string.no_more);
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 标题栏右侧按钮长按直接进入发帖页面
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Posting to mHandler opens the send screen without the action sheet. Returning false
            // leaves the long press unconsumed.
            switch (v.getId()) {
                case R.id.iv_title_bar_right:
                    Message msg = new Message();
                    msg.what = CODE_CHOOSE_IMAGE_DIALOG;
                    mHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private PtrClassicFrameLayout ptrFl;

    /**
     * Pull-down is allowed only when the list content can scroll no further up.
     */
    private void initPtr() {
        ptrFl = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        ptrFl.setLastUpdateTimeRelateObject(this);
        ptrFl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Hides the banner, takes the newest mid from the list (or keeps the previous
                // max_mid when it is empty) and asks for "new" topics above it.
                new_msg.setVisibility(View.GONE);
                List<SnsTopicDetailsEntity> list = mAdapter.getList();
                if (list != null && list.size() > 0) {
                    max_mid = getMaxMId(list);
                }
                // The page size is 10 unless the last poll reported pending topics; for example, a
                // count of 23 sends "23". The count is then reset, so the next pull uses 10.
                if (newTopicCount == 0) {
                    loadData(true, String.valueOf(getCid()), String.valueOf(max_mid), "608716", "new", getSortType(), getUId(), "10");
                } else {
                    loadData(true, String.valueOf(getCid()), String.valueOf(max_mid), "608716", "new", getSortType(), getUId(), String.valueOf(newTopicCount));
                }
                newTopicCount = 0;
            }
        });
    }

    /**
     * Runs autoRefresh on the layout's queue after delay milliseconds, which drives the same
     * onRefreshBegin path as a manual pull-down.
     */
    public void reload(int delay) {
        ptrFl.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFl.autoRefresh(false);
            }
        }, delay);
    }

    /**
     * 获取全部帖子信息
     */
    private void loadData(final boolean isFirstPage, String cid, String msgId, String eCid, String isNew, String sortType, int uid, final String pageSize) {

        // Posts a list request and handles both directions: isFirstPage true means newer topics
        // from a refresh, and false means an older page appended at the bottom. The final pageSize
        // parameter shadows the field of the same name.
        String json = new SnsListJson(cid, msgId, eCid, isNew, sortType, uid, pageSize).convert2json();
        String urlPath = "http://sns-api.example/SNSC/api/MessagesInfo";

        HttpManager.postAsync(30000, urlPath, json, new HttpManager.ResultCallback<SnsListEntity>() {

            @Override
            public void onBefore(Request request) {
                // A refresh hides the footer text and spinner so a bottom-load state does not show
                // during it.
                if (isFirstPage) {
                    loading_tv.setVisibility(View.GONE);
                    loading_pb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Setting load_fail enables the footer's tap-to-retry check.
                loading_tv.setText(R.string.load_fail);
                loading_pb.setVisibility(View.GONE);
                e.printStackTrace();
                showNoContentView();
            }

            @Override
            public void onResponse(SnsListEntity entity) {
                // A successful response moves mCurMessageId to the server's minmsgid, so the next
                // older-page request continues below it.
                if (entity.isSuccess() && entity.getData() != null) {
                    mSnsEntity = entity.getData();
                    mCurMessageId = mSnsEntity.getMinmsgid();
                    loading_pb.setVisibility(View.GONE);

                    // hasMore changes only for older pages, so a refresh never ends bottom
                    // loading.
                    if (!isFirstPage) {
                        hasMore = mSnsEntity.hasMore();
                    }
                    changeFooter(hasMore);

                    if (mSnsEntity.getSnsList() != null && mSnsEntity.getSnsList().size() > 0) {
                        tv_null.setVisibility(View.GONE);
                        // Older pages are appended directly from the response and then cached.
                        if (!isFirstPage) {
                            mAdapter.addList(isFirstPage, mSnsEntity.getSnsList());
                            cache(mSnsEntity.getSnsList());
                        } else {
                            // A refresh of 50 or more topics, for example newTopicCount 60 sent as
                            // "60", first clears this channel's cached topics. Smaller refreshes
                            // merge into the existing cache.
                            if (Integer.valueOf(pageSize) >= 50) {
                                SnsTopicListManager.removeTopicListFromDB(SnsTopicActivity.this, moduleType, getUId(), getCid());
                            }
                            cache(mSnsEntity.getSnsList());
                            // After caching, the display is rebuilt from database page 0, so the
                            // refresh shows cached order rather than the raw response. If that
                            // page is still empty, another refresh is scheduled in 100 ms.
                            currPage = 0;
                            List<SnsTopicDetailsEntity> topicDetailsEntityList = loadLocalData(currPage, 10);
                            if (null != topicDetailsEntityList && topicDetailsEntityList.size() >= 1) {
                                setListData(true, topicDetailsEntityList);
                                currPage++;
                            } else {
                                reload(100);
                            }
                        }
                        // isNoLocalData reflects the most recent loadLocalData call; when that
                        // read was empty, currPage moves forward one more.
                        if (isNoLocalData) {
                            currPage++;
                        }

                    } else {
                        // An empty server list shows the empty-state text only if the adapter is
                        // also empty.
                        showNoContentView();
                    }
                } else {
                    // An unsuccessful response also sets load_fail, so the footer can retry.
                    loading_tv.setText(R.string.load_fail);
                    loading_pb.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAfter() {
                // Runs after success and error alike, stopping the pull-to-refresh header.
                ptrFl.refreshComplete();
            }

        });

    }

    /**
     * 设置新旧数据处理
     *
     * @param first
     * @param entityList
     */
    private void setListData(boolean first, List<SnsTopicDetailsEntity> entityList) {
        // first is passed on to the adapter's addList; a null or empty list leaves the adapter
        // unchanged and only updates the empty-state text.
        if (null != entityList && entityList.size() > 0) {
            tv_null.setVisibility(View.GONE);
            mAdapter.addList(first, entityList);
        } else {
            showNoContentView();
        }
    }

    /**
     * 改变footer状态
     *
     * @param hasmore
     */
    public void changeFooter(boolean hasmore) {
        // The spinner is always hidden; the text is invisible while more pages exist and shows
        // no_more otherwise.
        loading_pb.setVisibility(View.GONE);
        if (hasmore) {
            loading_tv.setVisibility(View.INVISIBLE);
        } else {
            loading_tv.setVisibility(View.VISIBLE);
            loading_tv.setText(R.string.no_more);
        }
    }

    /**
     * 发送帖子
     *
     * @param content
     * @param mid
     */
    private void sendTopic(final String content, final int mid) {
        // Uploads a post for the row whose temporary mid is mid, sending the text and every
        // selected image as Base64. Row status goes to 1 before the request, 2 on success and 3 on
        // error or an unsuccessful response.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", String.valueOf(getCid()));
        map.put("uid", String.valueOf(getUId()));
        map.put("ecid", "608716");
        map.put("content", content);

        // Width and height are added only when exactly one image is selected; with three images,
        // no sizes are sent.
        if (Bimp.tempSelectBitmap.size() == 1) {
            LocalImageEntity imageEntity = Bimp.tempSelectBitmap.get(0);
            Bitmap bitmap = imageEntity.getBitmap();
            Log.d(TAG, "oneImgWidth :" + String.valueOf(bitmap.getWidth()) + " oneImgHeight: " + String.valueOf(bitmap.getHeight()));
            map.put("oneImgWidth", String.valueOf(bitmap.getWidth()));
            map.put("oneImgHeight", String.valueOf(bitmap.getHeight()));
        }
        // Adds the images as image0, image1 and so on before the map is serialized.
        getFile(map);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpManager.postAsync(30000, "http://sns-api.example/SNSC/api/UpLoadNineImg", json, new HttpManager.ResultCallback<Response<Map<String, String>>>() {

            @Override
            public void onError(Request request, Exception e) {
                mAdapter.changedSendStatus(mid, 3);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response<Map<String, String>> response) {
                if (response.isSuccess() && response.getData() != null) {
                    EasyToast.showShort(response.getNotice());
                    mAdapter.changedSendStatus(mid, 2);
                    // Selected images are cleared only on success, so after a failure they are
                    // still there for a resend from tv_sending_status.
                    Bimp.tempSelectBitmap.clear();
                    String newMid = response.getData().get("mid");

                    // Replaces the temporary timestamp mid with the server's mid so later lookups
                    // and the database insert use the real id.
                    mAdapter.resetMid(mid, Integer.valueOf(newMid));

                    //下拉刷新
                    if (Integer.valueOf(newMid) - currMaxMid > 1 && currMaxMid != 0) {
                        int size = Integer.valueOf(newMid) - currMaxMid - 1;

                        currPage = 0;
                        loadData(true, String.valueOf(getCid()), String.valueOf(currMaxMid), "608716", "new", getSortType(), getUId(), String.valueOf(size));

                    }
                    //存入数据库
                    SnsTopicListManager.insertTopicToDB(SnsTopicActivity.this, mAdapter.getItemByMid(Integer.valueOf(newMid)), moduleType, getUId(), getCid());

                } else {
                    mAdapter.changedSendStatus(mid, 3);
                    EasyToast.showShort("发送失败，请稍后再试");
                }

            }

            @Override
            public void onAfter() {
                mLoadingDialog.close();
            }

            @Override
            public void onBefore(Request request) {
                mAdapter.changedSendStatus(mid, 1);
                mLoadingDialog.show(SnsTopicActivity.this);
            }
        });
    }

    /**
     * 将已选图片转为Base64放入请求参数
     *
     * @param map
     */
    private void getFile(Map<String, String> map) {
        // Reads each selected thumbnail file and Base64-encodes it; an exception ends the loop,
        // and images added before it stay in the map.
        try {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                map.put("image" + i, Base64Utils.encode(FileUtils.getBytesFromFile(new File(Bimp.tempSelectBitmap.get(i).getThumbnailPath()))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存页面数据
     *
     * @param entity
     */
    private void cache(List<SnsTopicDetailsEntity> entity) {
        // A null list is skipped; anything else is saved under this module type, user and channel.
        if (entity != null) {
            SnsTopicListManager.saveTopicListToDB(SnsTopicActivity.this, entity, moduleType, getUId(), getCid());
        }
    }

    /**
     * Zero-based index of the next cached page to read; reset to 0 when a refresh or a gap fill
     * rebuilds the list.
     */
    private int currPage = 0;
    /**
     * Page size used for database reads; the loadData parameter of the same name is a separate
     * string.
     */
    private int pageSize = 10;
    /**
     * True when the last loadLocalData returned nothing; loadData reads it to advance currPage.
     */
    private boolean isNoLocalData = false;

    /**
     * 获取本地数据
     *
     * @param currPage
     * @param pageSize
     * @return
     */
    private List<SnsTopicDetailsEntity> loadLocalData(int currPage, int pageSize) {
        // Reads one cached page and also asks the server for updates to those mids. The list is
        // returned either way, and only the flag distinguishes an empty page.
        List<SnsTopicDetailsEntity> topicList = SnsTopicListManager.getTopicPageListFromDB(this, moduleType, getUId(), getCid(), currPage, pageSize);
        messageInfoUpdate(topicList);
        if (null != topicList && topicList.size() >= 1) {
            isNoLocalData = false;
            return topicList;
        } else {
            isNoLocalData = true;
            return topicList;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Maps the action-sheet buttons: 0 opens the camera with the SELECT_PIC_BY_TAKE_PHOTO
        // request code, and 1 opens the album.
        switch (index) {
            case 0:
                takePhoto(SELECT_PIC_BY_TAKE_PHOTO);
                break;
            case 1:
                pickPhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Empty until initUIResource reads the module name from the intent.
     */
    private String moduleName = "";

    //相册点击发送
    private NotifyCallBack mCallBack;

    /**
     * 从相册选取
     */
    private void pickPhoto() {

        // The callback is created and registered before the album opens; isChooseImage lets the
        // callback open the send screen only for this pick.
        chooseLocalImageCallBack();
        NotifyCallBackManager.addListener(mCallBack);
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);

        isChooseImage = true;

        startActivity(intent);
    }

    /**
     * 拍照
     *
     * @param requestCode
     */
    private void takePhoto(int requestCode) {
        // Without EXTRA_OUTPUT the camera app returns a small bitmap in the "data" extra, which
        // onActivityResult reads.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, requestCode);
    }

    /**
     * 相册选择后的callback，根据isChooseImage进入发帖页面
     */
    private void chooseLocalImageCallBack() {
        mCallBack = new NotifyCallBack() {
            @Override
            public void doNotify() {
                // Resetting isChooseImage after the jump means a later notification does not open
                // the send screen again.
                if (isChooseImage) {
                    //相册点击发送
                    jumpToSnsSendAcitivity();
                    isChooseImage = false;
                }
            }
        };
    }

    private void jumpToSnsSendAcitivity() {
        // Passes uid and cid as ints; the result returns under CODE_SEND_TOPIC.
        Intent intent = new Intent(SnsTopicActivity.this, SnsSendActivity.class);
        intent.putExtra("uid", getUId());
        intent.putExtra("cid", getCid());
        startActivityForResult(intent, CODE_SEND_TOPIC);
    }

    private void showNoContentView() {
        // The empty-state text is shown only when the adapter is missing or has no rows.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            tv_null.setVisibility(View.GONE);
        } else {
            tv_null.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share dialog sees every result first.
        mShareDialog.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_SEND_TOPIC) {
            if (resultCode == RESULT_OK) {
                // The newest mid is captured before the local row is added, so sendTopic can
                // compute the gap to the server's new mid.
                currMaxMid = getMaxMId(mAdapter.getList());
                SnsTopicDetailsEntity entity = new SnsTopicDetailsEntity();
                entity.setUname(manager.getUserCentreName(manager.getUserNewId()));
                entity.setUid(getUId());
                entity.setMsisdn(manager.getUserNewPhone());
                // addtime is in seconds since the epoch.
                entity.setAddtime(String.valueOf(System.currentTimeMillis() / 1000));
                entity.setImgurl(Bimp.getUrlList());
                entity.setMcontent(data.getStringExtra("content"));
                entity.setHeadphoto(manager.getUserHeadPhotourl(manager.getUserNewId()));
                entity.setMsgthump(new ArrayList<>());
                entity.setMgscom(new ArrayList<>());
                // A temporary mid taken from the current time in seconds; sendTopic swaps it for
                // the server mid through resetMid.
                entity.setMid((int) (System.currentTimeMillis() / 1000));
                tv_null.setVisibility(View.GONE);
                // addTopic returns the row position; the list scrolls to it after 300 ms.
                int modifyPosition = mAdapter.addTopic(entity);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_List.smoothScrollToPosition(modifyPosition);
                    }
                }, 300);

                sendTopic(data.getStringExtra("content"), entity.getMid());
            }
        } else if (requestCode == CODE_NOTIFY_BOTTOM_BAR_DATA && resultCode == RESULT_OK) {
            // A delete uses curPosition and currMid saved in intoTopicDetails. The return also
            // skips super.onActivityResult for this case.
            boolean hasDelete = data.getBooleanExtra("hasDelete", false);
            if (hasDelete) {    //删除
                mAdapter.deleteCurTopic(curPosition, moduleType, String.valueOf(getUId()), getCid(), currMid);
                return;
            } else {
                // -1 means the detail screen reported no stick change.
                int isStickTop = data.getIntExtra("isStickTop", -1);
                if (isStickTop != -1) { //置顶
                    mAdapter.stick(isStickTop, curPosition, moduleType, getUId(), getCid());
                }
                // New comments from the detail screen are appended to the row at curPosition and
                // passed on with this module, user and channel.
                List<SnsTopicCommentInfoEntity> commentList = (List<SnsTopicCommentInfoEntity>) data.getSerializableExtra("addComment");
                if (commentList != null && commentList.size() > 0) {
                    mAdapter.addComment(curPosition, commentList, moduleType, getUId(), getCid());
                }
            }
        } else if (requestCode == SELECT_PIC_BY_TAKE_PHOTO && Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
            //点击拍照按钮拍照后进入发送页面
            String fileName = String.valueOf(System.currentTimeMillis());
            // The camera thumbnail is saved as a .jpg named by the current milliseconds under
            // FileUtils.SDPATH, and that path is used as both the thumbnail and the image path.
            Bitmap bm = (Bitmap) data.getExtras().get("data");
            FileUtils.saveBitmap(bm, fileName);

            LocalImageEntity takePhoto = new LocalImageEntity();
            takePhoto.setBitmap(bm);
            takePhoto.setThumbnailPath(FileUtils.SDPATH + fileName + ".jpg");
            takePhoto.setImagePath(FileUtils.SDPATH + fileName + ".jpg");
            Bimp.tempSelectBitmap.add(takePhoto);
            // With the photo added to the selection, the send screen opens right away.
            jumpToSnsSendAcitivity();
        }
        // Runs for every branch except a delete from the detail screen.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Polls right away on every resume.
        startPollingTopicMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes a queued poll; a request already in flight can still reschedule in its onAfter
        // while isActivityRunning is true.
        mHandler.removeMessages(REQUEST_NEW_MESSAGE);
    }


    /**
     * Holds the activity only through a WeakReference; mHandler extends it with the actual message
     * handling.
     */
    private static class MyHandler extends Handler {
        WeakReference<SnsTopicActivity> weakReference;

        public MyHandler(SnsTopicActivity activity) {
            weakReference = new WeakReference<>(activity);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the share receiver, releases the share dialog, cancels manager requests and
        // removes the album callback, then dismisses the dialog and marks the activity stopped so
        // the poll does not re-arm.
        if (WeiXinShareReceiver != null) {
            unregisterReceiver(WeiXinShareReceiver);
        }
        mShareDialog.release();

        destroySnsManager();
        destroyDialog();
        isActivityRunning = false;
        super.onDestroy();
    }


    /**
     * 销毁dialog
     */

    private void destroyDialog() {
        // The dialog is dismissed and dropped only if it is showing; otherwise the reference
        // stays.
        if (mMoreDialog != null && mMoreDialog.isShowing()) {
            mMoreDialog.dismiss();
            mMoreDialog = null;
        }
    }

    /**
     * 销毁sns的网络处理manager
     */

    private void destroySnsManager() {
        if (mSnsManager != null) {
            // Cancels the manager's tagged requests and drops it.
            mSnsManager.cancelAllTag();
            mSnsManager = null;
        }

        // Only the callback created by the latest pickPhoto is removed.
        if (null != mCallBack) {
            NotifyCallBackManager.removeListener(mCallBack);
        }
    }

    /**
     * Dispatches the long-press shortcut to the send screen and the poll tick to
     * pollingRequestNewMessageCount, both on the main thread.
     */
    private Handler mHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_CHOOSE_IMAGE_DIALOG:
                    jumpToSnsSendAcitivity();
                    break;
                case REQUEST_NEW_MESSAGE:
                    pollingRequestNewMessageCount();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Newest mid before a post; set in onActivityResult and read by sendTopic's gap fill.
     */
    private int currMaxMid;
    /**
     * Mid of the row opened in the detail screen, used when that screen reports a delete.
     */
    private int currMid;
    /**
     * Pending topic count from the last poll; onRefreshBegin uses it as the page size, then resets
     * it to 0.
     */
    private int newTopicCount;

    private DialogClickListener mDialogClickListener = new DialogClickListener() {

        @Override
        public void onClick(int id) {
            // The position is captured when the menu item is tapped, so a later click on another
            // row does not change what the stick callback updates.
            final int position = curPosition;
            final SnsTopicDetailsEntity curItem = mAdapter.getCurItem(position);
            if (curItem == null) {
                EasyToast.showShort(R.string.sns_topic_not_exist);
                return;
            }
            switch (id) {
                case R.id.tv_copy:
                    ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(curItem.getMcontent());
                    break;
                case R.id.tv_report:
                    Intent intent = new Intent(SnsTopicActivity.this, SnsReportActivity.class);
                    intent.putExtra("cid", getCid());
                    intent.putExtra("mid", curItem.getMid());
                    intent.putExtra("uid", getUId());
                    startActivity(intent);
                    break;
                case R.id.tv_stick:
                    // Sends whether the row is currently pinned (istop 1). On success the row is
                    // read again and the adapter applies its current istop value at the same
                    // position.
                    SnsTopicManager.postStick(getCid(), curItem.getMid(), curItem.getIstop() == 1, new HttpManager.ResultCallback<Response>() {
                        @Override
                        public void onBefore(Request request) {
                            mLoadingDialog.show(SnsTopicActivity.this);
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            EasyToast.showShort(R.string.loading_server_failure);
                        }

                        @Override
                        public void onResponse(Response response) {
                            if (response != null && response.isSuccess()) {
                                SnsTopicDetailsEntity curItem = mAdapter.getCurItem(position);
                                mAdapter.stick(curItem.getIstop(), position, moduleType, getUId(), getCid());
                            }
                            EasyToast.showShort(response.getNotice());
                        }

                        @Override
                        public void onAfter() {
                            mLoadingDialog.close();
                        }
                    });
                    break;
                case R.id.tv_delete:
                    // The manager receives the position as well as the mid of the row to remove.
                    mSnsManager.postDelete(position, getCid(), curItem.getMid(), String.valueOf(getUId()), moduleType);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 注册微信分享广播
     */

    public void registerBroadcastReceiver() {
        // Listens only for ACTION_NAME and is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NAME);
        registerReceiver(WeiXinShareReceiver, intentFilter);
    }

    private BroadcastReceiver WeiXinShareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removes the sticky broadcast, then shows a point notice of type 6 or 7 for each
            // share flag that is set. Clearing the flags makes each notice appear once per share.
            String action = intent.getAction();
            LogManager.d("UI---->WeiXinShareReceiver action: " + action);
            if (action.equals(ACTION_NAME)) {
                removeStickyBroadcast(intent);
                if (null != manager) {
                    if (manager.getWeiXinShareStatue()) {    //提示微信好友分享得分
                        mShareDialog.shareGetPoint(6);
                        manager.setWeiXinShareStatue(false);
                    }
                    if (manager.getWeiXinCircleShareStatue()) { //提示微信朋友圈分享得分
                        mShareDialog.shareGetPoint(7);
                        manager.setWeiXinCircleShareStatue(false);
                    }
                }
            }
        }
    };

    /**
     * 分享成功后通知服务器，并更新分享数
     *
     * @param mid
     */
    private void tellServerShareMessage(final int mid) {
        // Reports a completed share of topic mid with the user's name and photo. On success, the
        // returned allShareCount updates that row; a missing or non-numeric count is caught and
        // ignored.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", String.valueOf(getCid()));
        map.put("uid", String.valueOf(getUId()));
        map.put("mid", String.valueOf(mid));
        map.put("username", manager.getUserCentreName(manager.getUserNewId()));
        map.put("userphoto", manager.getUserHeadPhotourl(manager.getUserNewId()));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        String url = "http://sns-api.example/SNSC/api/MessageShare";
        HttpManager.postAsync(30000, url, json, new HttpManager.ResultCallback<Response<Map<String, String>>>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response<Map<String, String>> response) {
                try {
                    if (response.isSuccess() && response.getData() != null) {
                        int allShareCount = Integer.valueOf(response.getData().get("allShareCount"));
                        mAdapter.resetShareCount(mid, allShareCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * 轮询接口
     *
     * @param cid
     * @param max_mid
     */
    private void MessageUpdateCount(String cid, String max_mid) {

        // Asks how many topics are newer than max_mid and how many about-me messages are waiting.
        // Each response updates the banner, the notice and the poll period, and onAfter schedules
        // the next poll.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", cid);
        map.put("mid", max_mid);
        map.put("uid", String.valueOf(getUId()));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        String url = "http://sns-api.example/SNSC/api/MessageUpdateCountInfo";
        HttpManager.postAsync(30000, url, json, new HttpManager.ResultCallback<MessageUpdateCountEntity>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(MessageUpdateCountEntity response) {
                if (response != null && response.isResult() && response.getData() != null) {
                    // pollTime is in seconds; for example, 45 becomes 45000 ms, and 0 stops
                    // further polling.
                    mGetTopicCountPeriod = response.getData().getPollTime() * 1000;
                    // Kept so the next pull-to-refresh asks for exactly this many new topics.
                    newTopicCount = response.getData().getUpdateCount();
                    if (newTopicCount > 0) {
                        new_msg.setVisibility(View.VISIBLE);
                        new_msg_count.setText("有" + newTopicCount + "条新话题等待更新...");
                    } else {
                        new_msg.setVisibility(View.GONE);
                    }

                    int count = response.getData().getAboutMeCount();
                    // The notice animates in only when it is not already shown, so repeated polls
                    // do not replay the animation.
                    if (count > 0 && !tv_about.isShown()) {
                        tv_about.setText(String.format(getString(R.string.sns_about_me_new_message), count));
                        Animation animation = AnimationUtils.loadAnimation(SnsTopicActivity.this, R.anim.slide_right_in);
                        tv_about.startAnimation(animation);
                        tv_about.setVisibility(View.VISIBLE);
                        tv_about.setOnClickListener(mNewAboutOnClickListener);
                    }
                } else {
                    new_msg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBefore(Request request) {

            }

            @Override
            public void onAfter() {
                // Rescheduling happens here, after success and error alike, as long as the
                // activity is alive and the period is positive.
                if (isActivityRunning && mGetTopicCountPeriod > 0) {
                    updateCountPolling(mGetTopicCountPeriod);
                }
            }
        });
    }

    /**
     * 点击与我相关的新消息提示，进入新消息页面
     */
    private View.OnClickListener mNewAboutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Slides the notice out, then opens the new-message screen after 300 ms so the
            // animation can play.
            Animation anim = AnimationUtils.loadAnimation(SnsTopicActivity.this, R.anim.slide_right_out);
            tv_about.startAnimation(anim);
            tv_about.setVisibility(View.GONE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SnsTopicActivity.this, SnsNewMsgActivity.class);
                    intent.putExtra("module_type", moduleType);

                    intent.putExtra("cid", getCid());
                    intent.putExtra("uid", getUId());
                    startActivity(intent);
                }
            }, 300);

        }
    };

    /**
     * 查询数据库信息的更新
     *
     * @param topicDetails
     */
    private void messageInfoUpdate(List<SnsTopicDetailsEntity> topicDetails) {
        // Sends the ecid, the module type and the list of mids under "info"; a null or empty list
        // sends nothing.
        if (topicDetails == null || topicDetails.isEmpty()) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("ecid", "608716");
            json.put("moduleType", String.valueOf(moduleType));
            JSONArray mids = new JSONArray();
            for (SnsTopicDetailsEntity entity : topicDetails) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mid", entity.getMid());
                mids.put(jsonObject);
            }
            json.put("info", mids);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String urlPath = "http://sns-api.example/SNSC/api/MessageInfoUpdate";

        HttpManager.postAsync(30 * 1000, urlPath, json.toString(), new HttpManager.ResultCallback<MessageInfoUpdateEntity>() {
            @Override
            public void onBefore(Request request) {

            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(MessageInfoUpdateEntity response) {
                if (response.isResult()) {
                    // Rows the adapter reports as changed are written back to the local cache one
                    // by one.
                    List<SnsTopicDetailsEntity> dataModified = mAdapter.updateList(response.getData());
                    if (dataModified != null && !dataModified.isEmpty()) {
                        for (SnsTopicDetailsEntity entity : dataModified) {
                            SnsTopicListManager.updateTopic(SnsTopicActivity.this, moduleType, getUId(), getCid(), entity);
                        }
                    }
                    if (response.getData() != null && response.getData().getMInfo() != null && !response.getData().getMInfo().isEmpty()) {
                        for (MessageInfoUpdateEntity.MInfoEntity mInfoEntity : response.getData().getMInfo()) {
                            // Entries with a non-zero state are removed from the local cache; the
                            // mid arrives as a string and is parsed here.
                            if (mInfoEntity.getState() != 0) {
                                SnsTopicListManager.deleteTopic(SnsTopicActivity.this, moduleType, String.valueOf(getUId()), getCid(), Integer.valueOf(mInfoEntity.getMid()));
                            }
                        }
                    }
                }
            }

            @Override
            public void onAfter() {

            }

        });
    }
}
