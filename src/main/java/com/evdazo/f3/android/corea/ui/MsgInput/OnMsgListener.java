package com.evdazo.f3.android.corea.ui.MsgInput;

/**
 * The screen that hosts MsgInputFragment: gets what the user sends.
 */
public interface OnMsgListener {

    /**
     * Text only; the other form also carries pictures.
     */
    void onSend(String msg);

    /**
     * The same, with the pictures that go with the text.
     */
    void onSend(String msg, String[] pictures);
}
