/*
 * Lists the user's stored messages for this fragment's module type and opens the topic details
 * screen for a tapped message. The list is read from the local database through SnsMsgListManager,
 * using the current user id, when the view is created and again on every resume. The rows are fed
 * to SnsNewMsgAdapter, and tv_null is shown when nothing is stored. clearListAndNotify empties the
 * adapter for callers outside this class.
 */
package com.evdazo.f3.android.module.snsc.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.corea.ui.BaseFragment;
import com.evdazo.f3.android.module.snsc.SNSPreferencesManager;
import com.evdazo.f3.android.module.snsc.SnsMsgListManager;
import com.evdazo.f3.android.module.snsc.adapter.SnsNewMsgAdapter;
import com.evdazo.f3.android.module.snsc.entity.SnsNewMsgEntity;
import com.evdazo.f3.android.module.snsc.ui.SnsTopicDetailsActivityNew;
import com.evdazo.f3.ec608716.android.R;

import java.util.List;

/**
 * 最新消息页面
 */
public class SnsMyMessageFragment extends BaseFragment {
    /**
     * TAG
     */
    private static final String HTTP_TAG_NEW_MSG_ABOUT = "aboutMsg";

    /**
     * 消息列表
     */
    private ListView lv_List;

    private SnsNewMsgAdapter mAdapter;

    private TextView tv_null;

    private List<SnsNewMsgEntity> msgList;

    private Activity mActivity;

    private View view;

    private SNSPreferencesManager mSNSPreferencesManager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.module_snsc_msg_fm_list, container, false);
        initUIResource();
        return view;
    }

    public void initUIResource() {
        // initViews must run first, because initAdapter and readLocalData use the list view,
        // tv_null and the preferences manager that it sets up.
        initViews();
        initAdapter();
        readLocalData();
    }

    private void initViews() {
        lv_List = (ListView) view.findViewById(R.id.lv_sns_new_msg);
        lv_List.setOnItemClickListener(mOnItemClickListener);
        tv_null = (TextView) view.findViewById(R.id.tv_null);
        mSNSPreferencesManager = new SNSPreferencesManager(mActivity);
    }

    private void initAdapter() {
        mAdapter = new SnsNewMsgAdapter(mActivity);
        lv_List.setAdapter(mAdapter);
    }

    private void readLocalData() {
        // A null or empty result shows tv_null. Otherwise tv_null is made invisible, still keeping
        // its space, and the rows are handed to the adapter with addList.
        msgList = SnsMsgListManager.getCircleListFromDB(mActivity, getModuleType(), mSNSPreferencesManager.getUID());
        if (msgList != null && msgList.size() > 0) {
            tv_null.setVisibility(View.INVISIBLE);
            mAdapter.addList(msgList);
        } else {
            tv_null.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        readLocalData();
    }

    /**
     * 列表点击事件
     */
    private ListView.OnItemClickListener mOnItemClickListener = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getCurItem may give null for a position; such taps are ignored. The message, user
            // and circle ids are passed to the details screen as strings, along with view_type 1.
            SnsNewMsgEntity curEntity = mAdapter.getCurItem(position);
            if (null != curEntity) {
                Intent intent = new Intent(mActivity, SnsTopicDetailsActivityNew.class);
                intent.putExtra("view_type", 1);
                intent.putExtra("mid", String.valueOf(curEntity.getMid()));
                intent.putExtra("uid", String.valueOf(curEntity.getUid()));
                intent.putExtra("cid", String.valueOf(curEntity.getCid()));
                startActivity(intent);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 清除消息并刷新
     */
    public void clearListAndNotify() {
        // notifyDataSetChanged makes the ListView redraw after the adapter's data is cleared.
        // Without it, the old rows would stay on screen.
        mAdapter.clearList();
        mAdapter.notifyDataSetChanged();
    }
}
