/*
 * Fetches one user's record by sending a fixed ECID and the given UID as JSON to the GetUserByUID
 * endpoint.
 */
package com.evdazo.f3.android.module.snsc.AsyncTask;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

/**
 * 获取用户信息
 *
 */
public class GetYYUserInfoTask extends BaseTask{

	@Override
	public Object doWork(Object... params) throws Exception {
		Response res = new Response();
		JSONObject jo = new JSONObject();
		jo.put("ECID", "608716");
		// Only params[1] is read, so callers must pass at least two values.
		jo.put("UID", params[1].toString());
		return res.execute(Constants.SNSC_SERVER_DOMAIN + "GetUserByUID", jo);
	}


}
