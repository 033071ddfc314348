/*
 * Screen that shows one circle's members. initUIResource reads the circle from the intent and runs
 * MembersTask with the application context, the circle id and moduleType. The task calls
 * GetUsersByCID and turns each user into ContentValues keyed by the contacts table's columns. It
 * then replaces the table's rows in one transaction and returns the same values for the adapter.
 * Comparing the number of members with the circle's stored user count decides the activity result.
 */
package com.evdazo.f3.android.module.snsc;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.module.snsc.SnscDatabase.SNSC_CONTACTS_TABLE;
import com.evdazo.f3.android.module.snsc.adapter.SnsContactAdapter;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;
import com.evdazo.f3.ec608716.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of the circle in the extra "circle", from the server, kept in
 * t_contacts_<moduleType>. The result is RESULT_OK when their number is not the circle's user
 * count any more, so that the circle list refreshes.
 */
public class YYContactsListUI extends BaseFragmentActivity {

    private YYCircle mCircle;
    private SnsContactAdapter mAdapter;

    @Override
    public void initUIResource() {
        setContentView(R.layout.module_snsc_contacts_list);
        // The extra "circle" must hold a YYCircle. Without it mCircle is null, and the next line
        // throws.
        mCircle = (YYCircle) getIntent().getSerializableExtra("circle");
        tbSetBarTitleText(mCircle.getCname());
        mAdapter = new SnsContactAdapter(this);
        ((ListView) findViewById(R.id.lv_contact)).setAdapter(mAdapter);
        // The arguments of execute reach doWork with the callback first, so doWork reads the
        // context as params[1], the cid as params[2] and moduleType as params[3].
        new MembersTask().execute(new CallBack<List<ContentValues>>() {
            @Override
            public void doCallBack(List<ContentValues> members) {
                if (members == null) {
                    showToast(R.string.loading_server_failure);
                    return;
                }
                mAdapter.setList(members);
                if (members.size() != mCircle.getUserCount()) {
                    // Example: a circle stored with 12 users and 11 members returned gives
                    // RESULT_OK. With equal counts nothing is set, so the result stays the default
                    // RESULT_CANCELED.
                    setResult(RESULT_OK);
                }
            }
        }, getApplicationContext(), mCircle.getId(), moduleType);
    }

    /** execute(callBack, context, cid, moduleType): the members, kept in place of the ones before. */
    private static class MembersTask extends BaseTask {
        /**
         * The class is static, so the task holds no reference to the activity. It is handed the
         * application context instead.
         */
        @Override
        public Object doWork(Object... params) throws Exception {
            JSONObject request = new JSONObject();
            request.put("ECID", "608716");
            request.put("CID", params[2]);
            JSONArray users = new Response().execute(Constants.SNSC_SERVER_DOMAIN + "GetUsersByCID", request)
                    .getJSONArray("Users");
            List<ContentValues> members = new ArrayList<ContentValues>();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                ContentValues cv = new ContentValues();
                // UID, Msisdn and UserName are required, because the get methods throw when a key
                // is absent. A missing UserAvatar becomes an empty string through optString.
                cv.put(SNSC_CONTACTS_TABLE.UID, user.getInt("UID"));
                cv.put(SNSC_CONTACTS_TABLE.MSISDN, user.getString("Msisdn"));
                cv.put(SNSC_CONTACTS_TABLE.USER_NAME, user.getString("UserName"));
                cv.put(SNSC_CONTACTS_TABLE.USER_AVATAR, user.optString("UserAvatar"));
                members.add(cv);
            }
            DataBaseHelper dbHelper = new DataBaseHelper((Context) params[1]);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String table = SNSC_CONTACTS_TABLE.TABLE_NAME + "_" + params[3];
            // The delete and the inserts commit together. If one throws, endTransaction rolls back
            // and the exception leaves doWork, so the previously kept members stay.
            db.beginTransaction();
            try {
                db.delete(table, null, null);
                for (ContentValues cv : members) {
                    db.insert(table, null, cv);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                dbHelper.close();
            }
            return members;
        }
    }
}
