/*
 * Text view for comment lines that colors the name part and the comment part before the parent
 * FaceTextView applies its own spans. Text without a colon passes to the parent uncolored.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.evdazo.f3.android.corea.ui.MsgInput.FaceTextView;
import com.evdazo.f3.ec608716.android.R;

/**
 * sns 表情自定控件
 *
 */
public class SnsFaceTextView extends FaceTextView implements View.OnKeyListener {

    public SnsFaceTextView(Context context) {
        this(context, null);
    }

    public SnsFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSpannableString(SpannableString spanStr, String content) {
        // Handles two layouts: name回复target:text, used when 回复 appears after index 0 and before
        // the first colon, and otherwise name:text. For example, "A回复B:hi" gives indexDiff 1 and
        // index 4. A gets a fixed color, 回复 a second fixed color, B the nick name color, and ":hi"
        // the comment color.
        if (content.length() > 0 && content.contains(":")) {
            int indexDiff = content.indexOf("回复");
            int index = content.indexOf(":");

            ForegroundColorSpan spanName = new ForegroundColorSpan(
                    getResources().getColor(R.color.sns_nick_name_color));
            ForegroundColorSpan spanComment = new ForegroundColorSpan(
                    getResources().getColor(R.color.global_dark_gray));

            if (indexDiff > 0 && indexDiff < index) {
                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#cd9a74")), 0,
                        indexDiff, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(spanName, indexDiff + "回复".length(), index,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#9f9f9f")), indexDiff,
                        indexDiff + "回复".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spanStr.setSpan(spanComment, index, content.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // In the plain layout, everything before the first colon takes the name color, and
                // the colon through the end takes the comment color.
                spanStr.setSpan(spanName, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(spanComment, index, content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The parent runs after these spans are set, so its own span work is applied on top of the
        // colors.
        super.onSpannableString(spanStr, content);
    }

}
