package com.evdazo.f3.android.util.udview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * The share panel. Share services (WeChat and the like) are outside services and are not rebuilt
 * here: show() hands the share to the system's share chooser, with the title as subject, the text
 * and the URL as text, and the first image when the image loader has it on disk. The system does
 * not tell whether the user went on to share, so coming back from the chooser counts as a finished
 * share.
 */
public class ShareDialogNew {

    /** The type onShareSuccess gets for a share through the system's chooser. */
    public static final int TYPE_SYSTEM = 0;
    /**
     * Only marks the chooser's result in onActivityResult.
     */
    private static final int REQUEST_SHARE = 0x5A;

    public interface OnShareListener {
        void onShareSuccess(int type);
    }

    private Activity mActivity;
    private OnShareListener mListener;
    private String mTitle;
    private String mContent;
    private String mUrl;
    private String mImageUrl;

    public ShareDialogNew(Activity activity, OnShareListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void setShareData(String title, String content, String url, String imageUrl) {
        mTitle = title;
        mContent = content;
        mUrl = url;
        mImageUrl = imageUrl;
    }

    public void show() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        // The URL goes on its own line after the text. A null text shows as null.
        intent.putExtra(Intent.EXTRA_TEXT, mContent + (mUrl == null ? "" : "\n" + mUrl));
        // Only an image already in the loader's disk cache is attached; nothing is downloaded
        // here.
        File image = mImageUrl == null ? null : ImageLoader.getInstance().getDiskCache().get(mImageUrl);
        if (image != null && image.exists()) {
            // The authority must match a FileProvider declared in the manifest as the package name
            // plus .fileprovider. The read grant lets the chosen app open the file.
            Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", image);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        mActivity.startActivityForResult(Intent.createChooser(intent, mTitle), REQUEST_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code counts, since the chooser does not report whether the user shared. The
        // activity must forward its results here.
        if (requestCode == REQUEST_SHARE && mListener != null) {
            mListener.onShareSuccess(TYPE_SYSTEM);
        }
    }

    /** A share of the given type that finished outside the chooser (told by broadcast). */
    public void shareGetPoint(int type) {
        if (mListener != null) {
            mListener.onShareSuccess(type);
        }
    }

    public void release() {
        mActivity = null;
        mListener = null;
    }
}
