/*
 * Confirmation dialog for abandoning an edit. Tapping give up dismisses it and reports
 * R.id.give_up_tv to the DialogClickListener set through setCallBack; tapping continue only
 * dismisses it. The window width is the screen width minus 200 pixels.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdazo.f3.android.corea.listener.DialogClickListener;
import com.evdazo.f3.android.util.ScreenUtils;
import com.evdazo.f3.ec608716.android.R;

/**
 * 放弃编辑确认对话框
 */
public class GiveUpSendDialog extends Dialog implements View.OnClickListener {
    private DialogClickListener mDialogClickListener;

    public void setCallBack(DialogClickListener dialogClickListener) {
        this.mDialogClickListener = dialogClickListener;
    }

    public GiveUpSendDialog(Context context) {
        super(context, R.style.dialog);
        init();
    }

    private void init() {
        View view = getLayoutInflater().inflate(R.layout.module_snsc_dialog_give_up, null);
        TextView giveUpTv = (TextView) view.findViewById(R.id.give_up_tv);
        TextView continueTv = (TextView) view.findViewById(R.id.continue_edit_tv);
        giveUpTv.setOnClickListener(this);
        continueTv.setOnClickListener(this);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(getContext()) - 200;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.give_up_tv:
                dismiss();
                mDialogClickListener.onClick(R.id.give_up_tv);
                break;
            case R.id.continue_edit_tv:
                // Continuing needs no callback, so the listener hears only the give-up choice.
                dismiss();
                break;

            default:
                break;
        }
    }
}
