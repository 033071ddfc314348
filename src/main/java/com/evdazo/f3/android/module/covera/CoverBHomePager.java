/*
 * Shows a full-screen rotating carousel of cover slides, each with a title and description, which
 * the user leaves with the enter button or Back. Slide data comes first from a cached response and
 * then from a network post, and setData parses both into the pager adapter. A Timer thread ticks
 * every 30 ms and posts a runnable to the UI thread that fills the progress bar and advances the
 * pager once the bar reaches its 3000 maximum. The page-change listener and exitCover share
 * mPauseTimer with the timer task to hold or restart the countdown.
 */
package com.evdazo.f3.android.module.covera;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.async_http.JsonHttpResponseHandler;
import com.evdazo.f3.ec608716.android.R;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CoverBHomePager extends UI {
    /**
     * Slide dwell time, also used as the progress bar maximum, so the bar's progress counts the
     * milliseconds spent on the current slide.
     */
    private static final int PAGE_CHANGE_PERIOD = 3000;
    private static final int PAGE_UPDATE_TIME = 30; // 每隔30ms更新

    private TextView mTitleTv, mDescriptionTv;
    private ProgressBar mProgressBar;
    private Timer mTimer;
    /**
     * Set while the user drags the pager or after exit; the timer task posts no updates while it
     * is true, so the bar freezes.
     */
    private boolean mPauseTimer;
    private CoverImgPagerAdapter coverImgPagerAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // KitKat and later get immersive flags; older releases fall back to a title-less window
        // with the fullscreen flag. These run before super.onCreate because requestWindowFeature
        // must be called before any content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUIResource() {
        setContentView(R.layout.module_coverb_home);
        super.initUIResource();

        findViewById(R.id.cover_enter).setOnClickListener(this);

        mProgressBar = (ProgressBar) findViewById(R.id.cover_probar);
        mProgressBar.setMax(PAGE_CHANGE_PERIOD);
        mTitleTv = (TextView) findViewById(R.id.cover_txt_title);
        mDescriptionTv = (TextView) findViewById(R.id.cover_txt_description);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // 设置滚动时间
        try {
            // Replaces ViewPager's private scroller through reflection so every page change
            // animates over FixedSpeedScroller's fixed duration; if the field is not found, the
            // exception is printed and the default scroller stays in use.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        coverImgPagerAdapter = new CoverImgPagerAdapter(this);
        viewPager.setAdapter(coverImgPagerAdapter);
        viewPager.setPageTransformer(true, new AlphaPageTransformer()); // 设置动画

        mTimer = new Timer();
        // First tick after 30 ms, then every 30 ms on the Timer's own thread, so about 100 ticks
        // fill one 3000 ms slide.
        mTimer.schedule(mProgressTask, PAGE_UPDATE_TIME, PAGE_UPDATE_TIME);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Runs whenever a new page becomes current, whether from the timer or a user swipe;
            // resetting the bar and clearing the pause gives each slide a full 3000 ms from its
            // own start.
            @Override
            public void onPageSelected(int position) {
                // 修改当前记录
                CoverDataBean.InfoEntity entity = coverImgPagerAdapter.getItem(position);
                mTitleTv.setText(entity.getTitle());
                mDescriptionTv.setText(entity.getDescription());

                // 进度条重置
                mProgressBar.setProgress(0);
                // 重置开始计时
                mPauseTimer = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pauses the countdown only while a finger drags; the settling and idle states
                // clear the flag, so counting resumes from where it stopped.
                mPauseTimer = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.cover_probar);

        // Called last so the adapter, texts and progress bar exist before setData fills them.
        getData();
    }

    @Override
    protected void onPause() {
        LogManager.d("onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        super.onResume();
    }

    private void getData() {
        // The same url and values go to both the cache lookup and the network post.
        final ContentValues cv = new ContentValues();
        cv.put("ECID", "608716");
        cv.put("Msisdn", Constants.userId);
        cv.put("IMEI", Constants.imei);

        final String url = Constants.getModuleInterfaceServer(this) + Constants.COVERA_INTERFACE_GETCOVERMESSAGE;
        LogManager.logSysConnect(url, true, "cover response");
        // 缓存数据
        try {
            // Cached content is applied first so slides can appear before the network answers; a
            // missing or unparsable cache entry only prints a stack trace.
            String content = ResponseJsonClient.getCache(url, cv);
            setData(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 网络加载数据
        ResponseJsonClient.post(url, cv, true, new JsonHttpResponseHandler() {

            // A successful response replaces the slides again through setData; parse errors are
            // logged, and the callback still reaches the superclass.
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    setData(response.toString());
                } catch (Exception e) {
                    LogManager.logEx(e);
                }
                super.onSuccess(response);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCache(String content) {
                super.onCache(content);
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData(String json) {
        // Empty or null input leaves the adapter and the progress bar untouched. A response whose
        // result flag is false keeps the existing slides but still updates the bar's visibility.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            CoverDataBean bean = gson.fromJson(json, CoverDataBean.class);
            if (bean.isResult()) {
                coverImgPagerAdapter.clear();
                coverImgPagerAdapter.addAll(bean.getInfo());
                // Filling the pager selects no page, so the current slide's texts are set here.
                if (coverImgPagerAdapter.getCount() > 0) {
                    CoverDataBean.InfoEntity entity = coverImgPagerAdapter.getItem(viewPager.getCurrentItem());
                    mTitleTv.setText(entity.getTitle());
                    mDescriptionTv.setText(entity.getDescription());
                }
            }

            // With fewer than two slides there is nothing to rotate, so the bar is hidden; it is
            // shown again if a later response brings two or more.
            if (coverImgPagerAdapter.getCount() < 2) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_enter:
                exitCover();
                break;
        }
    }

    private void exitCover() {
        // 暂停timer
        mPauseTimer = true;
        finish();
    }

    /**
     * 动画
     */
    private static class AlphaPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitCover like the enter button and consumes the key, so the default
        // back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitCover();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 轮播timerTask
     */
    private TimerTask mProgressTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread, so the view work is posted to the UI thread instead of
            // touching the progress bar here.
            if (!mPauseTimer) {
                viewPager.post(mChangeProgressRunnable);
            }
        }
    };

    /**
     * 更新轮播任务
     */
    private Runnable mChangeProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Each call adds one 30 ms tick. Example: at 2970 the sum is 3000, which meets the
            // period, so the pager advances and the bar restarts at 0; with no slides the bar only
            // grows and stays full.
            int progress = mProgressBar.getProgress() + PAGE_UPDATE_TIME;
            if (progress >= PAGE_CHANGE_PERIOD && coverImgPagerAdapter.getCount() > 0) {
                // Wraps around: with 4 slides and item 3 current, (3+1)%4 = 0, and the jump back
                // to 0 is made without smooth scrolling; with one slide it stays on item 0 and
                // only the bar restarts.
                int currentIndex = (viewPager.getCurrentItem() + 1) % coverImgPagerAdapter.getCount();
                viewPager.setCurrentItem(currentIndex, currentIndex != 0);
                mProgressBar.setProgress(0);
            } else {
                mProgressBar.setProgress(progress);
            }
        }
    };

    /**
     * Cancelling the timer stops further ticks, though a runnable already posted can still run
     * once on the UI thread.
     */
    @Override
    protected void onDestroy() {
        // 关闭定时器
        mTimer.cancel();
        super.onDestroy();
    }

    /**
     * 轮播切换控制
     */
    public static class FixedSpeedScroller extends Scroller {

        /**
         * Duration in milliseconds for every page scroll, whatever ViewPager requests.
         */
        private int mDuration = 1000;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
