/*
 * Lets the user write a new topic's text under a grid of the photos already chosen. The grid shows
 * Bimp.getUrlList as taken when the screen is built. Send hands the text back through setResult
 * and leaves the chosen photos in Bimp.tempSelectBitmap, while Cancel and Back share
 * onBackPressed, which asks before discarding anything.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.evdazo.f3.android.corea.listener.DialogClickListener;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.snsc.adapter.Bimp;
import com.evdazo.f3.android.util.ScreenUtils;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import com.evdazo.f3.ec608716.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 发帖: the text of a new topic beside the photos chosen in Bimp.tempSelectBitmap. Send returns
 * RESULT_OK with the text in "content"; the caller sends the topic with the photos.
 */
public class SnsSendActivity extends UI {

    private EditText mContent;

    @Override
    public void initUIResource() {
        super.initUIResource();
        setContentView(R.layout.module_snsc_send_topic_view);
        mContent = (EditText) findViewById(R.id.et_send_content);
        findViewById(R.id.btn_send_cancel).setOnClickListener(this);
        findViewById(R.id.btn_send_topic).setOnClickListener(this);
        // Each cell is a square a third of the screen wide; for example, 360 px on a screen 1080
        // px wide.
        final int size = ScreenUtils.getScreenWidth(this) / 3;
        GridView images = (GridView) findViewById(R.id.gv_send_images);
        // Resource 0 is never inflated, because getView is overridden and builds its own
        // ImageView.
        images.setAdapter(new ArrayAdapter<String>(this, 0, Bimp.getUrlList()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row view comes from this method, so a recycled view is always an
                // ImageView.
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(getItem(position), imageView, ImageLoaderOptions.pickPictureOptions());
                return imageView;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_cancel:
                onBackPressed();
                break;
            case R.id.btn_send_topic:
                // The text goes back even when it is empty.
                setResult(RESULT_OK, new Intent().putExtra("content", mContent.getText().toString()));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With no text and no photo there is nothing to lose, so the screen simply closes.
        if (mContent.getText().length() == 0 && Bimp.tempSelectBitmap.isEmpty()) {
            finish();
            return;
        }
        GiveUpSendDialog dialog = new GiveUpSendDialog(this);
        dialog.setCallBack(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                // Confirming discards the chosen photos too, so the next topic starts with none.
                Bimp.tempSelectBitmap.clear();
                finish();
            }
        });
        dialog.show();
    }
}
