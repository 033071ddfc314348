/*
 * Reads and writes named values in one private SharedPreferences file. Each getter returns a fixed
 * default ("", 0 or false) when the key was never written. Per-user values add the user id to a
 * fixed prefix, so the same id must be used to set and to read them. Writes use apply, which
 * updates the in-memory values at once and saves to disk in the background.
 */
package com.evdazo.f3.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and the signed-in user's details, kept in one preferences file. Values that
 * belong to one user are kept under a key ending with that user's id.
 */
public class PreferencesManager {

    private static final String FILE = "f3_preferences";

    private final SharedPreferences mPrefs;

    public PreferencesManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPrefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getHttpMainServer() {
        // Server addresses have only getters here; "" means none has been stored.
        return mPrefs.getString("http_main_server", "");
    }

    public String getCentralServer() {
        return mPrefs.getString("central_server", "");
    }

    public String getUserId(String def) {
        // The caller picks the default, which is returned when no user id is stored.
        return mPrefs.getString("user_id", def);
    }

    public void setUserId(String id) {
        // apply returns before the disk write finishes, but a read right after still sees the new
        // id.
        mPrefs.edit().putString("user_id", id).apply();
    }

    public String getUserPassword(String def) {
        return mPrefs.getString("user_password", def);
    }

    public String getUDPMainServer() {
        return mPrefs.getString("udp_main_server", "");
    }

    public int getUDPMainServerPort() {
        // 0 when no port is stored.
        return mPrefs.getInt("udp_main_server_port", 0);
    }

    public String getRegToicpCMCC() {
        return mPrefs.getString("reg_toicp_cmcc", "");
    }

    public String getRegToicpUNICOM() {
        return mPrefs.getString("reg_toicp_unicom", "");
    }

    public String getRegToicpTELECOM() {
        return mPrefs.getString("reg_toicp_telecom", "");
    }

    public String getUserNewPhone() {
        return mPrefs.getString("user_new_phone", "");
    }

    public void setUserNewPhone(String phone) {
        mPrefs.edit().putString("user_new_phone", phone).apply();
    }

    public String getUserNewId() {
        return mPrefs.getString("user_new_id", "");
    }

    public void setUserNewId(String id) {
        mPrefs.edit().putString("user_new_id", id).apply();
    }

    public String getUserCentreName(String id) {
        // The key is the prefix plus the id: id "42" reads "user_centre_name_42", so each user's
        // name is kept apart.
        return mPrefs.getString("user_centre_name_" + id, "");
    }

    public void setUserCentreName(String id, String name) {
        mPrefs.edit().putString("user_centre_name_" + id, name).apply();
    }

    public String getUserHeadPhotourl(String id) {
        return mPrefs.getString("user_head_photo_" + id, "");
    }

    public void setUserHeadPhotourl(String id, String url) {
        mPrefs.edit().putString("user_head_photo_" + id, url).apply();
    }

    public String getUserSignature(String id) {
        return mPrefs.getString("user_signature_" + id, "");
    }

    /**
     * 1 for male; any other value shows as female.
     */
    public int getUserCentreSex(String id) {
        // Unset reads as 0, so a user with no stored value shows as female.
        return mPrefs.getInt("user_centre_sex_" + id, 0);
    }

    /**
     * The user's card details as JSON, or "" when none is kept.
     */
    public String getPersonalInfo(String id) {
        // Kept as one JSON string; parsing is left to the caller.
        return mPrefs.getString("personal_info_" + id, "");
    }

    public void setPersonalInfo(String id, String json) {
        mPrefs.edit().putString("personal_info_" + id, json).apply();
    }

    public boolean getWeiXinShareStatue() {
        // Both share switches read false until set.
        return mPrefs.getBoolean("weixin_share", false);
    }

    public void setWeiXinShareStatue(boolean value) {
        mPrefs.edit().putBoolean("weixin_share", value).apply();
    }

    public boolean getWeiXinCircleShareStatue() {
        return mPrefs.getBoolean("weixin_circle_share", false);
    }

    public void setWeiXinCircleShareStatue(boolean value) {
        mPrefs.edit().putBoolean("weixin_circle_share", value).apply();
    }

    /**
     * Whether the user has accepted the service protocol.
     */
    public boolean isShowProtocol() {
        // Reads false until set, and this class has no setter for it.
        return mPrefs.getBoolean("show_protocol", false);
    }
}
