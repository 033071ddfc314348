package com.evdazo.f3.android.corea.ui.MsgInput;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evdazo.f3.ec608716.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that shows the face codes "[face001]", "[face002]", ... of its text as the face
 * images. Every text passes through onSpannableString, where subclasses add their own spans.
 */
public class FaceTextView extends TextView {

    /** The face images; FACES[i] stands for the code code(i). */
    static final int[] FACES = {R.drawable.face001, R.drawable.face002, R.drawable.face003,
            R.drawable.face004, R.drawable.face005, R.drawable.face006};
    /**
     * Three digits, counted from 1: [face001] is FACES[0].
     */
    private static final Pattern CODE = Pattern.compile("\\[face(\\d{3})\\]");

    public FaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static String code(int index) {
        // Example: index 0 gives "[face001]", index 5 gives "[face006]"; onSpannableString
        // reverses this.
        return String.format("[face%03d]", index + 1);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        String content = text == null ? "" : text.toString();
        // Built from text rather than content, so spans already on text are kept.
        SpannableString spanStr = new SpannableString(text == null ? "" : text);
        // Runs before super.setText, so the spans subclasses add are in place when the text is
        // shown.
        onSpannableString(spanStr, content);
        super.setText(spanStr, type);
    }

    /** Puts the face images over the face codes of content. */
    protected void onSpannableString(SpannableString spanStr, String content) {
        Matcher m = CODE.matcher(content);
        // Faces are 1.3 times the text size, e.g. 20 px text gives 26 px faces.
        int size = (int) (getTextSize() * 1.3f);
        while (m.find()) {
            int index = Integer.parseInt(m.group(1)) - 1;
            // Codes out of range, such as [face000] or [face007], stay as plain text.
            if (index >= 0 && index < FACES.length) {
                Drawable face = getResources().getDrawable(FACES[index]);
                face.setBounds(0, 0, size, size);
                spanStr.setSpan(new ImageSpan(face, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** Keys are left to the view's own handling. */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
