/*
 * Input arrives three ways: taps on the face grid edit the text field at its selection, the face
 * button toggles between the grid and the keyboard, and the send button clears the field and
 * passes its text on. The host screen must implement OnMsgListener or sending does nothing and the
 * text stays. The grid's adapter and FaceTextView share the same face table and code format, so
 * inserted codes are the ones FaceTextView later draws as images. The views are set in
 * onCreateView, so the public methods may be called only after it.
 */
package com.evdazo.f3.android.corea.ui.MsgInput;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.evdazo.f3.android.corea.ui.BaseFragment;
import com.evdazo.f3.ec608716.android.R;

/**
 * The input line at the foot of a screen: a text field, a face panel that inserts face codes
 * ("[face001]", ...) at the cursor, and a send button that hands the text to the host screen's
 * OnMsgListener. An empty text is not sent.
 */
public class MsgInputFragment extends BaseFragment {

    /**
     * The field whose text is sent and into which face codes go.
     */
    private EditText mInput;
    private View mPicBtn;
    /**
     * Shown in place of the keyboard; its visibility is the face-showing state.
     */
    private GridView mFacePanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framework_msg_input, container, false);
        mInput = (EditText) view.findViewById(R.id.et_msg_input);
        mPicBtn = view.findViewById(R.id.btn_msg_pic);
        mFacePanel = (GridView) view.findViewById(R.id.gv_msg_face);
        mFacePanel.setAdapter(new FaceAdapter());
        mFacePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A selection of -1 (no cursor) is clamped to 0, so the code goes at the start.
                int start = Math.max(mInput.getSelectionStart(), 0);
                int end = Math.max(mInput.getSelectionEnd(), 0);
                // min and max handle a selection made backwards: from 5 back to 2, position 2
                // replaces characters 2 to 5 with "[face003]".
                mInput.getText().replace(Math.min(start, end), Math.max(start, end),
                        FaceTextView.code(position));
            }
        });
        // Tapping the field closes the face grid, so the keyboard it brings up does not share the
        // screen with it.
        mInput.setOnClickListener(this);
        view.findViewById(R.id.btn_msg_face).setOnClickListener(this);
        view.findViewById(R.id.btn_msg_send).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_msg_send) {
            // The text is sent untrimmed; trimming only decides whether it is empty.
            String msg = mInput.getText().toString();
            if (msg.trim().length() > 0 && getActivity() instanceof OnMsgListener) {
                // The field is cleared and the panels closed before onSend, so the host sees the
                // input already reset.
                mInput.setText("");
                hideFaceAndKeyBoard();
                ((OnMsgListener) getActivity()).onSend(msg);
            }
        } else if (id == R.id.btn_msg_face) {
            // Second tap on the face button returns to the keyboard.
            if (isFaceShowing()) {
                hideFaceDetailView();
                requestFocus();
            } else {
                // The keyboard is hidden first so it and the face grid are not open together.
                hideKeyBoard();
                mFacePanel.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.et_msg_input) {
            hideFaceDetailView();
        }
    }

    public void setInputHint(String hint) {
        mInput.setHint(hint);
    }

    /** Puts the cursor in the text field and opens the keyboard. */
    public void requestFocus() {
        mInput.requestFocus();
        imm().showSoftInput(mInput, 0);
    }

    public void showSendPicBtn(boolean show) {
        mPicBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isFaceShowing() {
        return mFacePanel.getVisibility() == View.VISIBLE;
    }

    public void hideFaceDetailView() {
        mFacePanel.setVisibility(View.GONE);
    }

    public void hideFaceAndKeyBoard() {
        hideFaceDetailView();
        hideKeyBoard();
    }

    private void hideKeyBoard() {
        imm().hideSoftInputFromWindow(mInput.getWindowToken(), 0);
    }

    private InputMethodManager imm() {
        // Reached through the field's context, so it works wherever the view is attached.
        return (InputMethodManager) mInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Position i shows FACES[i] and stands for code(i); position 0 is "[face001]".
     */
    private static class FaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return FaceTextView.FACES.length;
        }

        @Override
        public Object getItem(int position) {
            return FaceTextView.code(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused when it is already an ImageView; otherwise a new item is
            // inflated.
            ImageView face = convertView instanceof ImageView ? (ImageView) convertView
                    : (ImageView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.framework_msg_input_face_item, parent, false);
            face.setImageResource(FaceTextView.FACES[position]);
            return face;
        }
    }
}
