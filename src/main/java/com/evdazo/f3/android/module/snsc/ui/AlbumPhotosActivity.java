/*
 * Shows the images of one folder in a grid and lets the user pick them into the shared
 * Bimp.tempSelectBitmap list, which addImage caps at nine. The folder arrives in the intent extras
 * under data, with an optional galleryName for the title. A pick checks the box, adds an icon to
 * the bottom strip, records the path and starts a decoder thread through addImage. Unchecking the
 * cell or tapping its icon undoes these steps. Send broadcasts FINISHING, joins every decoder,
 * closes, and then broadcasts the choose action; exit clears the shared selection before closing.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.snsc.adapter.AlbumPhotosAdapter;
import com.evdazo.f3.android.module.snsc.adapter.Bimp;
import com.evdazo.f3.android.module.snsc.entity.FileTraversal;
import com.evdazo.f3.android.module.snsc.entity.LocalImageEntity;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.base.FileUtils;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import com.evdazo.f3.ec608716.android.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相片
 */
public class AlbumPhotosActivity extends UI {
    private FileTraversal fileTraversal;
    private Bundle bundle;

    private RelativeLayout rl_bottomBar;
    private LinearLayout ll_imageContent;
    private TextView choise_button;

    /**
     * Maps grid position to its bottom-strip icon, so unchecking a cell can find and remove the
     * right view.
     */
    private HashMap<Integer, ImageView> hashImage;
    /**
     * Maps grid position to the entity added to Bimp, so removeImage takes out exactly that
     * object. Entries stay after an uncheck, and a later pick of the same position overwrites
     * them.
     */
    private SparseArray<LocalImageEntity> currentChoose = new SparseArray<LocalImageEntity>();
    /**
     * Paths currently picked, in the order they were chosen.
     */
    private List<String> mFileList;
    /**
     * Every decoder thread started on this screen. The list is only added to, so addFiles also
     * joins threads that have already finished.
     */
    private List<Thread> mDecoders = new ArrayList<Thread>();

    private DisplayImageOptions options = ImageLoaderOptions.pickPictureOptions();

    /**
     * Handles taps on grid cells; the checkbox's current state decides whether the tap deselects
     * or selects.
     */
    private AlbumPhotosAdapter.OnItemClickClass onItemClickClass = new AlbumPhotosAdapter.OnItemClickClass() {

        @Override
        public void OnItemClick(View v, int Position, CheckBox checkBox) {
            String filePath = fileTraversal.fileContent.get(Position);
            Log.d("OnItemClick", "Bimp.tempSelectBitmap.size()=>" + Bimp.tempSelectBitmap.size());
            // Already checked: undo all four records of the pick (checkbox, path list, bottom icon
            // and Bimp entry), then refresh the count.
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                mFileList.remove(filePath);
                // hashImage.remove returns the icon stored for this position, and that view is
                // taken out of the strip.
                ll_imageContent.removeView(hashImage.remove(Position));
                removeImage(Position);
                choise_button.setText("已选择(" + Bimp.tempSelectBitmap.size() + ")张");
            } else {
                try {
                    checkBox.setChecked(true);
                    Log.d("img", "img choise position->" + Position);
                    ImageView imageView = iconImage(filePath, Position, checkBox);
                    if (imageView != null) {
                        ll_imageContent.addView(imageView);
                        hashImage.put(Position, imageView);
                        mFileList.add(filePath);
                        // The label reads Bimp's size, which addImage grows only while it holds
                        // fewer than nine entries.
                        addImage(Position);
                        choise_button.setText("已选择(" + Bimp.tempSelectBitmap.size() + ")张");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSizeEnough() {
            // Only shows a toast that the pick limit has been passed; nothing in the selection
            // changes.
            EasyToast.showShort("已超过图片选择上限");
        }
    };

    @Override
    public void initUIResource() {
        super.initUIResource();
        setContentView(R.layout.module_snsc_album_photos_image_gallery_view);
        // initData must run first, because initViews builds the title and the adapter from bundle
        // and fileTraversal.
        initData();
        initViews();
    }

    private void initData() {
        bundle = getIntent().getExtras();
        fileTraversal = bundle.getParcelable("data");
    }

    public void initViews() {
        initTopBar();
        GridView imgGridView = (GridView) findViewById(R.id.gv_album_list);
        ll_imageContent = (LinearLayout) findViewById(R.id.ll_selected_image_layout);
        rl_bottomBar = (RelativeLayout) findViewById(R.id.rl_album_bottom_bar);
        choise_button = (TextView) findViewById(R.id.tv_have_choosed_count);
        setData(imgGridView);
        // Created after the adapter is set, since only click handlers read them.
        hashImage = new HashMap<Integer, ImageView>();
        mFileList = new ArrayList<String>();
    }

    private void setData(GridView imgGridView) {
        AlbumPhotosAdapter adapter = new AlbumPhotosAdapter(this, fileTraversal.fileContent,
                onItemClickClass);
        imgGridView.setAdapter(adapter);
    }

    private String getFolderName() {
        // Falls back to "选择" as the title when no galleryName extra was given.
        return bundle.getString("galleryName") == null
                ? "选择"
                : bundle.getString("galleryName");
    }

    // 初始化顶部菜单
    private void initTopBar() {
        Button btn_send = (Button) findViewById(R.id.pick_picture_send_btn);
        ImageButton ib_exit = (ImageButton) findViewById(R.id.btn_exit);
        TextView tv_title = (TextView) findViewById(R.id.content_tv_title);
        tv_title.setText(getFolderName());

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FINISHING goes out before addFiles waits for the decoders and closes this
                // screen.
                sendBroadcast(new Intent("com.evdazo.f3.activity.FINISHING"));
                addFiles();
            }
        });
        ib_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit empties the whole shared selection, not only the picks made in this folder.
                Bimp.tempSelectBitmap.clear();
                finish();
            }
        });
    }

    // 选择照片后生成相应照片的小图标
    public ImageView iconImage(String filepath, int index, CheckBox checkBox)
            throws FileNotFoundException {
        // Icons are square and 10 pixels smaller than the bottom bar's measured height; for
        // example, a 120 px bar gives 110×110 icons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                rl_bottomBar.getMeasuredHeight() - 10,
                rl_bottomBar.getMeasuredHeight() - 10);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage("file://" + filepath, imageView, options);
        // Tapping the icon deselects the image, with the same effect as unchecking its grid cell.
        imageView.setOnClickListener(new ImgOnclick(filepath, checkBox));
        return imageView;
    }

    private void addFiles() {
        // Blocks the UI thread until each decoder has set its bitmap and thumbnail path; an
        // interrupt is only logged, and the loop moves on to the next thread.
        for (Thread decoder : mDecoders) {
            try {
                decoder.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        finish();
        Intent intent = new Intent();
        intent.setAction("com.evdazo.f3.android.LOCAL.IMAGE.CHOOSE");
        sendBroadcast(intent);
    }

    class BottomImgIcon implements AdapterView.OnItemClickListener {
        int index;

        public BottomImgIcon(int index) {
            this.index = index;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    private class ImgOnclick implements View.OnClickListener {
        String filepath;
        CheckBox checkBox;

        public ImgOnclick(String filepath, CheckBox checkBox) {
            this.filepath = filepath;
            this.checkBox = checkBox;
        }

        /**
         * Undoes a pick from the icon side: unchecks the grid box, drops the icon from the strip
         * and hashImage, and removes the Bimp entry found by the path's position in the folder.
         */
        @Override
        public void onClick(View v) {
            checkBox.setChecked(false);
            ll_imageContent.removeView(v);
            // values().remove drops the entry whose value is this view, because the position key
            // is not stored in this listener.
            hashImage.values().remove(v);
            // indexOf gives the path's first position in the folder, matching the key addImage
            // used in currentChoose.
            removeImage(fileTraversal.fileContent.indexOf(filepath));
            // Counts icons in ll_imageContent, which has one for each entity in Bimp.
            choise_button.setText("已选(" + ll_imageContent.getChildCount() + ")张");
            mFileList.remove(this.filepath);
        }
    }

    /**
     * Caps the shared selection at 9. The entity is added at once; bitmap and thumbnail path are
     * filled in later by the thread, which send waits for before the receivers read them.
     */
    private void addImage(final int position) {
        if (Bimp.tempSelectBitmap.size() < 9) {
            // Millisecond timestamp used as the base name of the saved copy, stored as
            // FileUtils.SDPATH + fileName + ".jpg".
            final String fileName = String.valueOf(System.currentTimeMillis());
            final LocalImageEntity takePhoto = new LocalImageEntity();
            Thread decoder = new Thread(new Runnable() {

                @Override
                public void run() {

                    // 先获取图片的尺寸，改变最终生成的图片的大小
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the size, without loading any pixels, so the sample size can be
                    // chosen first.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fileTraversal.fileContent.get(position), options);
                    // The sample size is the larger of width/500 and height/500, plus one. For
                    // example, 4000×3000 gives max(8, 6) + 1 = 9; an image under 500 pixels on
                    // both sides gets 1 and decodes at full size.
                    int w = options.outWidth / 500;
                    int h = options.outHeight / 500;
                    w = w > h ? w : h;
                    options.inSampleSize = w;
                    options.inSampleSize += 1;
                    options.inJustDecodeBounds = false;
                    Bitmap bm = BitmapFactory.decodeFile(fileTraversal.fileContent.get(position),
                            options);

                    // 将缩放后的图片保存到本地，以时间戳命名
                    FileUtils.saveBitmap(bm, fileName);
                    takePhoto.setBitmap(bm);
                    takePhoto.setThumbnailPath(FileUtils.SDPATH + fileName + ".jpg");
                }
            });
            // The entity goes into currentChoose and Bimp straight after start, while its bitmap
            // and thumbnail path are still unset.
            decoder.start();
            mDecoders.add(decoder);
            takePhoto.setImagePath(fileTraversal.fileContent.get(position));
            currentChoose.put(position, takePhoto);
            Bimp.tempSelectBitmap.add(takePhoto);
        }
    }

    /**
     * Removes from the shared list the entity recorded for this grid position; the entry in
     * currentChoose stays.
     */
    private void removeImage(final int position) {
        Bimp.tempSelectBitmap.remove(currentChoose.get(position));
    }

}
