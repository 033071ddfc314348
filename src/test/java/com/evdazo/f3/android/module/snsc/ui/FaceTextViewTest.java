/*
 * Checks the spans that FaceTextView and SnsFaceTextView put on their text. spans() renders each
 * span as start-end, adding the colour in hex for ForegroundColorSpan, so one string comparison
 * covers positions and colours together.
 */
package com.evdazo.f3.android.module.snsc.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.evdazo.f3.android.corea.ui.MsgInput.FaceTextView;
import com.evdazo.f3.ec608716.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceTextViewTest {

    /** Each span of the class in text, as "start-end". */
    private static String spans(Spanned text, Class<?> kind) {
        // Spans are listed in getSpans order, not sorted by start, and the expected strings depend
        // on that order.
        StringBuilder out = new StringBuilder();
        for (Object span : text.getSpans(0, text.length(), kind)) {
            out.append(out.length() == 0 ? "" : " ").append(text.getSpanStart(span)).append('-').append(text.getSpanEnd(span));
            if (span instanceof ForegroundColorSpan) {
                out.append(':').append(Integer.toHexString(((ForegroundColorSpan) span).getForegroundColor()));
            }
        }
        return out.toString();
    }

    private static Spanned shown(FaceTextView view, String text) {
        view.setText(text);
        return (Spanned) view.getText();
    }

    @Test
    public void knownFaceCodesBecomeImagesAndOtherTextStays() {
        FaceTextView view = new FaceTextView(RuntimeEnvironment.getApplication(), null);
        // "[face001]" spans 0-9 and "[face006]" spans 10-19 after the one-character word at 9.
        // "[face007]" and the short "[face01]" get no image, and the text itself is unchanged
        // because spans only alter display.
        Spanned text = shown(view, "[face001]好[face006][face007][face01]");
        assertEquals("0-9 10-19", spans(text, ImageSpan.class));
        assertEquals("[face001]好[face006][face007][face01]", text.toString());
    }

    @Test
    public void snsFaceTextViewColoursNameReplyTargetAndComment() {
        SnsFaceTextView view = new SnsFaceTextView(RuntimeEnvironment.getApplication());
        String name = Integer.toHexString(RuntimeEnvironment.getApplication().getResources().getColor(R.color.sns_nick_name_color));
        String comment = Integer.toHexString(RuntimeEnvironment.getApplication().getResources().getColor(R.color.global_dark_gray));
        // Name and comment: the two-character name at 0-2 takes the nick colour, and the colon and
        // comment at 2-5 take the gray comment colour.
        assertEquals("0-2:" + name + " 2-5:" + comment, spans(shown(view, "张伟:你好"), ForegroundColorSpan.class));
        // Reply form: the poster's name at 0-2 takes #cd9a74, the two characters at 2-4 take
        // #9f9f9f, the target name at 4-6 takes the nick colour and the rest at 6-17 takes the
        // comment colour.
        assertEquals("0-2:" + Integer.toHexString(Color.parseColor("#cd9a74")) + " 4-6:" + name
                        + " 2-4:" + Integer.toHexString(Color.parseColor("#9f9f9f")) + " 6-17:" + comment,
                spans(shown(view, "张伟回复李娜:好[face001]"), ForegroundColorSpan.class));
        // The face code after ":" and one character sits at 8-17 and becomes an image even inside
        // coloured text.
        assertEquals("8-17", spans((Spanned) view.getText(), ImageSpan.class));
        // Text with no colon gets no colour spans at all.
        assertEquals("", spans(shown(view, "没有冒号"), ForegroundColorSpan.class));
    }
}
