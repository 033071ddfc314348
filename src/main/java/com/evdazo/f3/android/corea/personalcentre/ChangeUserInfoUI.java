/*
 * The request code both picks the title and travels back with the result, so the caller can tell
 * which field the returned text belongs to. Nothing is sent to a server here; leaving by the back
 * button returns no result.
 */
package com.evdazo.f3.android.corea.personalcentre;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.module.snsc.ui.SnsUserCentreActivity;
import com.evdazo.f3.ec608716.android.R;

/**
 * Edits one value of the user's card: the value comes in EXTRA_STRING, the field it belongs to
 * in REQUEST_CODE (both of SnsUserCentreActivity); saving returns RESULT_OK with the edited value
 * in EXTRA_STRING.
 */
public class ChangeUserInfoUI extends BaseFragmentActivity {

    private EditText mInput;

    @Override
    public void initUIResource() {
        setContentView(R.layout.personal_centre_change_info);
        // The field's title is looked up from the request code; a missing extra reads as 0.
        tbSetBarTitleText(getString(fieldName(getIntent().getIntExtra(SnsUserCentreActivity.REQUEST_CODE, 0))));
        mInput = (EditText) findViewById(R.id.change_info_input);
        mInput.setText(getIntent().getStringExtra(SnsUserCentreActivity.EXTRA_STRING));
        // The activity itself handles the tap, in onClick.
        findViewById(R.id.change_info_save).setOnClickListener(this);
    }

    /**
     * Maps a request code to the title of its field; 0 and any code not listed fall to the name
     * field.
     */
    private static int fieldName(int requestCode) {
        switch (requestCode) {
            case SnsUserCentreActivity.ADDRESSLAYOUT_UPDATE:
                return R.string.user_centre_address;
            case SnsUserCentreActivity.COMPANYLAYOUT_UPDATE:
                return R.string.user_centre_company;
            case SnsUserCentreActivity.CAREERLAYOUT_UPDATE:
                return R.string.user_centre_career;
            case SnsUserCentreActivity.SCHOOLLAYOUT_UPDATE:
                return R.string.user_centre_school;
            case SnsUserCentreActivity.HOMETOWNLAYOUT_UPDATE:
                return R.string.user_centre_hometown;
            default:
                return R.string.user_centre_name;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.change_info_save) {
            Intent data = new Intent();
            // The value is trimmed, so "  Acme " comes back as "Acme"; an empty text is still
            // returned.
            data.putExtra(SnsUserCentreActivity.EXTRA_STRING, mInput.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
