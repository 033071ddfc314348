/*
 * Lazily creates one shared instance whose preferences are opened with the Context of the first
 * getInstance call, and reads the saved user ID.
 */
package com.evdazo.f3.android.module.snsc;

import android.content.Context;

public class SNSUserManager {

	private static SNSUserManager self;
	private SNSPreferencesManager prefManager;
	
	public static SNSUserManager getInstance(Context ctx){
		if(self == null){
			self = new SNSUserManager(ctx);
		}
		return self;
	}
	
	public SNSUserManager(Context context) {
		prefManager = new SNSPreferencesManager(context);
	}
	
	public int getUserID(){
		return prefManager.getUID();
	}
}
