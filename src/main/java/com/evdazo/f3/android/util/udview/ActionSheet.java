/*
 * Builder stores the titles and the outside-tap flag in the arguments bundle and the listener on
 * the instance, and show adds the fragment over android.R.id.content. onCreateView builds the
 * backdrop, the sheet and its buttons in code, tagging each button with its index. Any tap goes to
 * onClick, which removes the fragment; onDestroyView then reports the dismissal.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdazo.f3.ec608716.android.R;

/**
 * A sheet of buttons over the bottom of the screen, laid over the activity's content: the other
 * buttons, then the cancel button. Its colours come from the screen's theme (the ActionSheet
 * attributes, set by the style ActionSheetStyleIOS7). A tap on a button, on cancel or (when
 * allowed) outside the sheet closes it.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private static final String ARG_CANCEL = "cancel";
    private static final String ARG_OTHERS = "others";
    private static final String ARG_OUTSIDE = "outside";

    /**
     * Set only by Builder.show; mIsCancel stays true unless an other button is tapped, so cancel,
     * an outside tap or any other removal reports a cancel.
     */
    private ActionSheetListener mListener;
    private boolean mIsCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        TypedArray a = context.obtainStyledAttributes(R.styleable.ActionSheet);
        // Theme values win; unset attributes fall back to white buttons, black text and a
        // half-transparent black backdrop.
        int buttonColour = a.getColor(R.styleable.ActionSheet_actionSheetButtonColor, Color.WHITE);
        int textColour = a.getColor(R.styleable.ActionSheet_actionSheetTextColor, Color.BLACK);
        int background = a.getColor(R.styleable.ActionSheet_actionSheetBackground, 0x80000000);
        a.recycle();

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(background);
        // Absent from the bundle the flag reads false, so outside taps are off by default. When
        // on, the backdrop's null tag makes onClick treat the tap as a cancel; when off, the
        // clickable backdrop still swallows taps so they never reach the activity beneath.
        if (getArguments().getBoolean(ARG_OUTSIDE)) {
            root.setOnClickListener(this);
        } else {
            root.setClickable(true);
        }
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        // Clickable so taps on the sheet's padding stop here instead of closing it through the
        // backdrop.
        sheet.setClickable(true);
        // 8 dp in pixels; at density 2 this is 16.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        sheet.setPadding(pad, pad, pad, pad);
        // The builder always stores an array, empty by default, so this loop never sees null.
        String[] others = getArguments().getStringArray(ARG_OTHERS);
        for (int i = 0; i < others.length; i++) {
            addButton(sheet, others[i], i, buttonColour, textColour, pad);
        }
        // Cancel is added last with tag -1, so it sits at the bottom, and is set in bold.
        addButton(sheet, getArguments().getString(ARG_CANCEL), -1, buttonColour, textColour, pad)
                .setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private TextView addButton(LinearLayout sheet, String title, int index, int colour, int textColour, int pad) {
        TextView button = new TextView(sheet.getContext());
        button.setText(title);
        button.setTag(index);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(18);
        button.setTextColor(textColour);
        button.setBackgroundColor(colour);
        button.setPadding(pad, pad * 2, pad, pad * 2);
        button.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Other buttons are spaced by 1 px, while cancel stands off by a full pad.
        params.topMargin = index == -1 ? pad : 1;
        sheet.addView(button, params);
        return button;
    }

    @Override
    public void onClick(View v) {
        Object index = v.getTag();
        // A null tag (backdrop) or -1 (cancel) leaves mIsCancel true; an index from 0 up marks a
        // choice before the removal below triggers onDismiss.
        if (index != null && (Integer) index >= 0) {
            mIsCancel = false;
            if (mListener != null) {
                mListener.onOtherButtonClick(this, (Integer) index);
            }
        }
        // Allowing state loss keeps a tap that lands after the state was saved from throwing.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Reporting here means onDismiss also fires when the view goes away with its activity.
        super.onDestroyView();
        if (mListener != null) {
            mListener.onDismiss(this, mIsCancel);
        }
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private final Bundle mArgs = new Bundle();
        private ActionSheetListener mListener;

        Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
            mArgs.putStringArray(ARG_OTHERS, new String[0]);
        }

        public Builder setCancelButtonTitle(String title) {
            mArgs.putString(ARG_CANCEL, title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mArgs.putStringArray(ARG_OTHERS, titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mArgs.putBoolean(ARG_OUTSIDE, cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        /** Lays the sheet over the content of the fragment manager's activity. */
        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(mArgs);
            sheet.mListener = mListener;
            // commit throws if the activity's state has already been saved, so show belongs before
            // that point.
            mFragmentManager.beginTransaction().add(android.R.id.content, sheet).commit();
            return sheet;
        }
    }
}
