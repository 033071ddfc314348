/*
 * Shows a full-screen cover screen with one image at a time plus a title and description, cycling
 * through entries read from a cached JSON response. getData fills listImg from the cache and sets
 * the first image, while the network response only prefetches each image URL in the background. A
 * worker thread started at the end of initUIResource counts ticks of about 3 ms and reports each
 * one to the UI-thread handler as progress. Every 1000 ticks it loads the next bitmap and starts a
 * fade-out whose end swaps the image and texts and fades back in. Taps, the share button, pause
 * and resume change isPause, while exitCover sets isStop to end both the loop and the activity.
 */
package com.evdazo.f3.android.module.covera.old;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.async_http.JsonHttpResponseHandler;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec608716.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePage extends UI implements GestureDetector.OnGestureListener {
    ImageView img;
    Thread autoPlayerThread;
    TextView tvTitle;
    TextView tvDescription;

    /**
     * Index into listImg of the entry shown; -1 until the first getNextBitmap call advances it to
     * 0.
     */
    int currentIndex = -1;
    LayoutInflater inflater;
    /**
     * currentBitmap is what the image view shows; temp holds the bitmap most recently returned by
     * ImageLoader.loadImage.
     */
    Bitmap currentBitmap = null;
    Bitmap temp = null;
    List<JSONObject> listImg = new ArrayList<JSONObject>();
    /**
     * Volatile because the worker thread polls these flags while the UI thread sets them.
     */
    volatile boolean isPause = false;
    volatile boolean isStop = false;
    ProgressBar progress;

    /**
     * Created on the UI thread along with the activity, so handleMessage runs there; msg.what
     * carries the tick count 0 to 999, used directly as the progress value.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            progress.setProgress(msg.what);
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        setContentView(R.layout.module_covera_home);
        super.initUIResource();

        tvTitle = (TextView) findViewById(R.id.cover_txt_title);
        tvDescription = (TextView) findViewById(R.id.cover_txt_description);
        inflater = LayoutInflater.from(this);
        img = (ImageView) findViewById(R.id.cover_img);
        detector = new GestureDetector(this);
        progress = (ProgressBar) findViewById(R.id.cover_probar);
        // Runs before the thread is created, so the thread's single size check sees only what the
        // cache supplied.
        getData();

        // 加载默认图片
        if (currentBitmap == null)
            currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.module_covera_default_img);
        // If the cache produced no image, the bundled default bitmap is shown.
        img.setImageBitmap(currentBitmap);
        findViewById(R.id.cover_enter).setOnClickListener(this);

        findViewById(R.id.cover_share).setOnClickListener(this);

        autoPlayerThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Checked once at start; with fewer than two entries the thread returns at
                    // once, and no rotation or progress updates happen.
                    if (listImg.size() > 1) {
                        int i = 0;
                        // i never reaches 1000 because it is reset at 999, so only isStop or an
                        // interrupt ends the loop.
                        while (i < 1000 && !isStop) {

                            // While paused, the loop sleeps without advancing i, so the progress
                            // bar holds its position.
                            if (isPause) {
                                Thread.sleep(3);
                                continue;
                            }
                            // At tick 999, about 3 s after the last switch, the next bitmap is
                            // loaded on this thread and the fade is posted to the UI thread; the
                            // image and texts change only when the fade-out ends.
                            if (i == 999) {
                                i = 0;
                                if (getNextBitmap() != null) {

                                    currentBitmap = temp;
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                img.startAnimation(getOutAnimation());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } else {
                                Thread.sleep(3);
                            }
                            // Sent after the reset, so a switch reports 0 and the bar restarts.
                            handler.sendEmptyMessage(i);
                            i++;
                        }
                    }
                } catch (InterruptedException e) {

                }
            }
        });
        autoPlayerThread.start();
    }

    @Override
    protected void onPause() {
        LogManager.d("onPause");
        // Freezes the rotation while the activity is in the background; onResume clears the flag,
        // which also cancels a pause set by a tap.
        isPause = true;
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
        LogManager.d("onResume");
        isPause = false;
        super.onResume();
    }

    private void getData() {
        final ContentValues cv = new ContentValues();
        cv.put("ECID", "608716");
        cv.put("Msisdn", Constants.userId);
        cv.put("IMEI", Constants.imei);

        final String url = Constants.getModuleInterfaceServer(this) + Constants.COVERA_INTERFACE_GETCOVERMESSAGE;
        LogManager.logSysConnect(url, true, "cover response");
        // Only cached content feeds listImg here; the first getNextBitmap call moves currentIndex
        // from -1 to the first entry whose image loads, and that entry's texts are shown.
        try {
            String content = ResponseJsonClient.getCache(url, cv);
            if (!StringUtil.isNullOrEmpty(content)) {
                setItem(new JSONObject(content));

                if (getNextBitmap() != null) {
                    currentBitmap = temp;
                    tvTitle.setText(listImg.get(currentIndex).optString("Title"));
                    tvDescription.setText(listImg.get(currentIndex).optString("Description"));
                }
            }
            // With fewer than two entries the bar is hidden, matching the worker thread, which
            // will not rotate.
            if (listImg.size() < 2) {
                progress.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ResponseJsonClient.post(url, cv, true, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    LogManager.d("onSuccess:" + response.toString());
                    LogManager.logSysConnect(response.toString(), true, "cover url response");
                    // The response is not stored in listImg; its image URLs are only fetched
                    // through ImageLoader.getUrlImg on a separate thread, and a missing info array
                    // ends in the logged exception.
                    final JSONArray jsonData = response.getJSONArray("info");
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (jsonData != null && jsonData.length() > 0)
                                    for (int i = 0; i < jsonData.length(); i++) {
                                        JSONObject item = jsonData.getJSONObject(i);
                                        String fileUrl = item.getString("FileUrl");
                                        ImageLoader.getUrlImg(fileUrl);
                                    }
                            } catch (Exception e) {
                                LogManager.logEx(e);
                            }
                        }
                    }).start();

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
     * Replaces listImg only when the response has a non-empty info array; otherwise the current
     * list is kept.
     */
    private void setItem(JSONObject json) {
        try {
            JSONArray jsonData = null;
            if (json != null && json.has("info")) {
                jsonData = json.getJSONArray("info");
            }
            if (jsonData != null && jsonData.length() > 0) {
                listImg.clear();
                for (int i = 0; i < jsonData.length(); i++) {
                    JSONObject item = jsonData.getJSONObject(i);
                    listImg.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.cover_img: // 暂停/继续滚动

                    isPause = !isPause;
                    break;
                case R.id.cover_share:
                    // Sharing pauses the rotation and passes a path built from the cache folder
                    // plus the MD5 of the current image URL; while currentIndex is still -1 the
                    // lookup throws, and the catch below swallows it.
                    isPause = true;
                    String imgPath = listImg.get(currentIndex).getString("FileUrl");
                    imgPath = Constants.TT_IMG_CACHE_FOLDE + StringUtil.toMD5(imgPath);
                    Engine.shareImg(this, "图片分享", imgPath);
                    break;
                case R.id.cover_enter:
                    exitCover();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void exitCover() {
        // Guarded so repeated back presses or swipes finish only once; setting isStop also ends
        // the worker loop, and overridePendingTransition(0, 0) drops the exit animation.
        if (!isStop) {
            isStop = true;
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 获取切换图片时的淡出动画
     */
    private Animation getOutAnimation() {
        // Fades to 30% over 300 ms and, with fill-after, stays there until the listener swaps in
        // currentBitmap and the new texts, then runs the 1000 ms fade-in.
        Animation an = new AlphaAnimation(1.0f, 0.3f);
        an.setDuration(300);
        an.setFillAfter(true);
        an.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img.setImageBitmap(currentBitmap);
                tvTitle.setText(listImg.get(currentIndex).optString("Title"));
                tvDescription.setText(listImg.get(currentIndex).optString("Description"));
                img.startAnimation(getInAnimation());
            }
        });
        return an;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.exitCover();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Advances currentIndex cyclically and tries at most listImg.size() entries, stopping at the
     * first whose image loads. Example with 3 entries and currentIndex 2: it tries 0, then 1, then
     * 2. If none loads, temp is null, so callers keep the current bitmap even though currentIndex
     * has moved.
     */
    private Bitmap getNextBitmap() {
        try {
            if (listImg != null && listImg.size() > 0) {
                for (int i = 0; i < listImg.size(); i++) {
                    currentIndex++;
                    if (currentIndex >= listImg.size()) {
                        currentIndex = 0;
                    }
                    String url = listImg.get(currentIndex).getString("FileUrl");
                    temp = ImageLoader.loadImage(url);
                    LogManager.logSysConnect(url, true, "cache url");
                    if (temp != null) {
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 获取切换图片时的淡入动画
     */
    private Animation getInAnimation() {
        Animation an = new AlphaAnimation(0.3f, 1.0f);
        an.setDuration(1000);
        an.setFillAfter(true);
        return an;
    }

    /**
     * 用来在对象销毁时，释放资源
     */
    @Override
    protected void onDestroy() {
        try {
            if (autoPlayerThread != null) {
                // Interrupting wakes the worker from Thread.sleep, and the InterruptedException
                // ends its loop; the bitmaps are then recycled.
                autoPlayerThread.interrupt();
            }
            if (temp != null)
                temp.recycle();
            if (currentBitmap != null)
                currentBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private GestureDetector detector;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view takes go to the gesture detector, which calls the callbacks
        // below.
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap toggles the rotation pause.
        isPause = !isPause;
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A drag of more than 30 px to the left exits; for example, starting at x=500 and reaching
        // x=460 gives 40 and closes the screen.
        if (e1.getX() - e2.getX() > 30) {
            exitCover();
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A leftward fling over the same 30 px distance also exits.
        if (e1.getX() - e2.getX() > 30) {
            exitCover();
        }
        return false;
    }
}
