/*
 * A dialog of post actions (delete, stick, copy and report) that hands each tapped action back to
 * a DialogClickListener by its view id. showDialog picks which entries are visible from the
 * viewer's role and ownership of the post, sets the stick label, and then shows the dialog.
 * setCallBack must be called before any entry is tapped, because onClick calls the listener
 * directly. Each tap dismisses the dialog before the listener runs.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdazo.f3.android.corea.listener.DialogClickListener;
import com.evdazo.f3.android.util.ScreenUtils;
import com.evdazo.f3.ec608716.android.R;

/**
 * 更多
 */
public class DialogMore extends Dialog implements View.OnClickListener {
    private DialogClickListener mDialogClickListener;
    /**
     * Kept as fields because showDialog toggles them later; report is a local because its
     * visibility is never changed here.
     */
    private TextView tv_delete, tv_stick, tv_copy;

    public void setCallBack(DialogClickListener dialogClickListener) {
        this.mDialogClickListener = dialogClickListener;
    }

    public DialogMore(Context context) {
        super(context, R.style.dialog);
        init();
    }

    private void init() {
        View view = getLayoutInflater().inflate(R.layout.dialog_sns_topic_more, null);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_stick = (TextView) view.findViewById(R.id.tv_stick);
        tv_copy = (TextView) view.findViewById(R.id.tv_copy);
        TextView tv_report = (TextView) view.findViewById(R.id.tv_report);
        tv_delete.setOnClickListener(this);
        tv_stick.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width minus 200 pixels; for example, a 1080 px screen gives an 880
        // px dialog.
        lp.width = ScreenUtils.getScreenWidth(getContext()) - 200;
        dialogWindow.setAttributes(lp);
    }

    public void changeStickStatus(String status) {
        tv_stick.setText(status);
    }

    /**
     * Admins see both delete and stick. Non-admins lose both here, and showDelete may then bring
     * delete back.
     */
    public void showAdmin(boolean show) {
        tv_delete.setVisibility(show ? View.VISIBLE : View.GONE);
        tv_stick.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showDelete(boolean show) {
        tv_delete.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showCopy(boolean show) {
        tv_copy.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showDialog(int role, int isToped, int postUid, int sessionUid,
                           String copyContent) {
        // Role 1 gets the admin entries, with the stick label chosen by isToped: 1 shows "取消置顶"
        // and any other value shows "置顶".
        if (role == 1) {
            showAdmin(true);
            changeStickStatus(isToped == 1 ? "取消置顶" : "置顶");
        } else {
            showAdmin(false);
            // Other roles see delete only when the post's uid equals the session uid.
            showDelete(postUid == sessionUid);
        }
        // Copy is offered only when there is non-empty text to copy.
        showCopy(!TextUtils.isEmpty(copyContent));

        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // Dismissing first means the listener runs with the dialog already closed.
                dismiss();
                mDialogClickListener.onClick(R.id.tv_delete);
                break;
            case R.id.tv_stick:
                dismiss();
                mDialogClickListener.onClick(R.id.tv_stick);
                break;
            case R.id.tv_report:
                dismiss();
                mDialogClickListener.onClick(R.id.tv_report);
                break;
            case R.id.tv_copy:
                dismiss();
                mDialogClickListener.onClick(R.id.tv_copy);
                break;

            default:
                break;
        }
    }
}
