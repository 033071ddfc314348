/*
 * Stand-in (not the larger app's sign-in, which is not rebuilt here): a plain screen where the
 * user gives their phone number, user id and name. Saving keeps them in PreferencesManager, the
 * way the sign-in does for the screens that read them (the number also as the user id that
 * Constants reads, whose login fields it then refreshes), and returns RESULT_OK.
 */
package com.evdazo.f3.android.corea.personalcentre;

import android.view.View;
import android.widget.EditText;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec608716.android.R;

public class UserInfoUI extends BaseFragmentActivity {

    private PreferencesManager mPrefs;
    private EditText mPhone;
    private EditText mId;
    private EditText mName;

    @Override
    public void initUIResource() {
        setContentView(R.layout.personal_centre_user_info);
        tbSetBarTitleText(getString(R.string.user_info_title));
        mPrefs = new PreferencesManager(this);
        mPhone = (EditText) findViewById(R.id.user_info_phone);
        mId = (EditText) findViewById(R.id.user_info_id);
        mName = (EditText) findViewById(R.id.user_info_name);
        mPhone.setText(mPrefs.getUserNewPhone());
        mId.setText(mPrefs.getUserNewId());
        // Names are stored per user id, so the name is read under the stored id.
        mName.setText(mPrefs.getUserCentreName(mPrefs.getUserNewId()));
        findViewById(R.id.user_info_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.user_info_ok) {
            String id = mId.getText().toString().trim();
            mPrefs.setUserNewPhone(mPhone.getText().toString().trim());
            // Stores the phone number just saved as the user id, so this must follow
            // setUserNewPhone.
            mPrefs.setUserId(mPrefs.getUserNewPhone());
            mPrefs.setUserNewId(id);
            // The name is keyed by the new id; a name saved under an earlier id stays under that
            // id.
            mPrefs.setUserCentreName(id, mName.getText().toString().trim());
            // Called after every setter, so Constants reads the new values.
            Constants.InitValue(this);
            setResult(RESULT_OK);
            finish();
        }
    }
}
