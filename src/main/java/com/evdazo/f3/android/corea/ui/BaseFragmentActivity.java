package com.evdazo.f3.android.corea.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.ScreenUtils;
import com.evdazo.f3.android.util.udview.LoadingDialog;
import com.evdazo.f3.ec608716.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the module screens with fragments and a top bar (title, back button). onCreate reads
 * the module type and hands over to initUIResource; the top-bar views are looked up when they are
 * used, since a screen may set its content view after initUIResource.
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    protected int moduleType;
    protected int screenWidth;
    protected ImageLoader imageLoader;
    protected String mTopBarTitle;
    protected FragmentManager mFragmentManager;

    private final LoadingDialog mLoadingDialog = new LoadingDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the starting intent has no "module_type" extra.
        moduleType = getIntent().getIntExtra("module_type", 0);
        screenWidth = ScreenUtils.getScreenWidth(this);
        imageLoader = ImageLoader.getInstance();
        // Runs last, so initUIResource can already use moduleType, screenWidth and imageLoader.
        initUIResource();
    }

    /**
     * Hook for subclasses to set their content and views; onCreate calls it once.
     */
    public void initUIResource() {
    }

    /**
     * Sets the content and lets the top bar's back button, when there is one, close the screen.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up just after the content is set; a layout without btn_top_left gets no back
        // handling.
        View left = findViewById(R.id.btn_top_left);
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void initFragmentManager() {
        mFragmentManager = getSupportFragmentManager();
    }

    /**
     * Call only after setContentView with a layout that has tv_top_title; otherwise findViewById
     * returns null and the next line throws.
     */
    public void tbSetBarTitleText(String title) {
        mTopBarTitle = title;
        ((TextView) findViewById(R.id.tv_top_title)).setText(title);
    }

    public View tbGetButtonLeft() {
        return findViewById(R.id.btn_top_left);
    }

    /**
     * Empty so that subclasses registering this activity as a listener can override it and call
     * super.
     */
    @Override
    public void onClick(View v) {
    }

    public void showToast(String msg) {
        EasyToast.showShort(msg);
    }

    public void showToast(int resId) {
        EasyToast.showShort(resId);
    }

    public void showLoading() {
        mLoadingDialog.show(this);
    }

    public void hideLoading() {
        mLoadingDialog.close();
    }
}
