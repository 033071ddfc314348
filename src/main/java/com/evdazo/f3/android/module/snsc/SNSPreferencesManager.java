/*
 * Stores per-user values in one preferences file through the inherited getInt, getString and
 * savePreference calls, pairing each setter with a getter on the same key. Topic lists are kept as
 * JSON strings under a key built from a fixed prefix and the topic ID.
 */
package com.evdazo.f3.android.module.snsc;

import android.content.Context;

public class SNSPreferencesManager extends AppPreferencesManager
{
	public static final String CHAT_JSON 	= "CHAT_JSON_";
	public static final String USER_JSON 		= "USER_JSON_";
	public static final String CIRCLE_JSON 		= "CIRCLE_JSON";
	public static final String PREFS_NAME 	= "com.evdazo.yy.preferences";
	public static final String IMSI_PREFERENCE  = "IMSI_PREFERENCE";
	
	
	//用户ID
	public static final String USER_ID_PREFERENCE 		= "0";
	//非用户名字
	public static final String USER_NICKNAME_PREFERENCE 		= "USER_NICKNAME_PREFERENCE";
	//非用户头像
	public static final String USER_AVATAR_PREFERENCE 		= "USER_AVATAR_PREFERENCE";
	//用户是否是管理员
	public static final String USER_ISADMIN = "USER_AVATAR_PREFERENCE";
	//上一次注册的手机号码
	public static final String LAST_REGIST_NUMBER = "last_regist_number";
	//上一次发送验证码的时间
	public static final String LAST_REG_TIME = "last_reg_time";
	//用户的用户名和密码
	public static final String USER_PASSWORD_PREFERENCE 		= "user_password";
	//圈子话题列表
	public static final String SNS_TOPIC_DATA = "sns_sopic_data";
	
		public SNSPreferencesManager(Context context)
		{
			// MODE_PRIVATE keeps the file readable only by this app.
			super(context, PREFS_NAME, Context.MODE_PRIVATE);	
		}		
		

		public int getUID() 
	    {    	
	    	// Returns 0 when no user ID has been saved.
	    	return getInt(USER_ID_PREFERENCE, 0);	
	    }
		
		public void setUID(int UID) 
	    {    	
			savePreference(USER_ID_PREFERENCE, UID);
	    }
		
		public int getUserIsAdmin() 
	    {    	
	    	// Returns -1 when nothing has been saved, which callers can tell apart from a stored
	    	// 0.
	    	return getInt(USER_ISADMIN, -1);	
	    }
		
		public void setUserIsAdmin(int userIsAdmin) 
	    {    	
			savePreference(USER_ISADMIN, userIsAdmin);
	    }
		/**
		 * 获取上一次发送验证码的时间
		 * @return
		 */
		public String getLastSendCodeTime() {
			// The time is kept as a string and defaults to "0" when none was saved.
			return getString(LAST_REG_TIME, "0");
		}
		/**
		 * 将用户发送验证码的时间存入sp
		 */
		public void setLastSendCodeTime(String time) {
			savePreference(LAST_REG_TIME, time);
		}
		
		//保存各个模块话题列表信息
		public void saveSnsTopicData(String topicId, String topicJsonStr){
			// Topic ID "12" is stored under "sns_sopic_data12", so each topic has its own entry.
			savePreference(SNS_TOPIC_DATA +topicId, topicJsonStr);
		}
		
		//根据模块话题ID获取话题列表json字符串
		public String getSnsTopicData(String topicId){
			return getString(SNS_TOPIC_DATA +topicId);
		}
		
		
}
