/*
 * Lists the device's local image folders and opens the photo grid for the folder the user taps.
 * Setup registers a NotifyCallBackManager callback that closes this screen, reads the folder list
 * once through ImageUtil, and turns each folder into a row map for ImgFileListAdapter. The same
 * mLocalList backs both the adapter rows and the click handler, so a row position is also the
 * folder's index. The callback is removed again in onDestroy.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdazo.f3.android.corea.listener.NotifyCallBack;
import com.evdazo.f3.android.corea.listener.NotifyCallBackManager;
import com.evdazo.f3.android.corea.manager.App;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.snsc.adapter.ImgFileListAdapter;
import com.evdazo.f3.android.module.snsc.entity.FileTraversal;
import com.evdazo.f3.ec608716.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相簿列表
 */
public class AlbumActivity extends UI implements AdapterView.OnItemClickListener {

    /**
     * Lets any code that notifies through NotifyCallBackManager close this screen; it is added in
     * initViews and removed in onDestroy.
     */
    private NotifyCallBack mCallback = new NotifyCallBack() {
        @Override
        public void doNotify() {
            finish();
        }
    };

    /**
     * Folders in the order the adapter shows them; onItemClick indexes it by row position.
     */
    private List<FileTraversal> mLocalList;
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void initUIResource() {
        super.initUIResource();
        setContentView(R.layout.module_snsc_album_totle_list_view);
        initViews();
    }

    public void initViews() {
        NotifyCallBackManager.addListener(mCallback);
        ListView listView = (ListView) findViewById(R.id.root_local_image_lv);
        // Must be loaded before initListData runs, which reads this field; a null result gives an
        // empty list.
        mLocalList = ImageUtil.getLocalImgFileList(App.CONTEXT);
        findViewById(R.id.btn_exit).setOnClickListener(mOnClick);
        ImgFileListAdapter listAdapter = new ImgFileListAdapter(this, initListData());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Builds one map per folder under the keys filecount, imgpath and filename. For example, a
     * folder of 12 images gives filecount "12张" and its first file as the cover path.
     */
    private List<HashMap<String, String>> initListData() {
        List<HashMap<String, String>> tmlst = new ArrayList<HashMap<String, String>>();
        if (mLocalList != null) {
            for (FileTraversal fileTraversal : mLocalList) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("filecount", fileTraversal.fileContent.size() + "张");
                map.put("imgpath", fileTraversal.fileContent.get(0) == null
                        ? null
                        : fileTraversal.fileContent.get(0));
                map.put("filename", fileTraversal.filename);
                tmlst.add(map);
            }
        }

        return tmlst;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(AlbumActivity.this, AlbumPhotosActivity.class);
        Bundle bundle = new Bundle();
        // Passes the whole folder as a Parcelable, so AlbumPhotosActivity can show its files
        // without rescanning.
        bundle.putParcelable("data", mLocalList.get(position));
        // 将相簿文件夹的名字传输到选择明细页面中
        bundle.putString("galleryName", mLocalList.get(position).filename);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        NotifyCallBackManager.removeListener(mCallback);
        super.onDestroy();
    }

}
