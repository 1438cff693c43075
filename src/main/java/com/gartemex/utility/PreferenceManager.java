/*
 * Wraps one private SharedPreferences file under fixed key names. Each typed setter opens an
 * editor, writes one value and commits synchronously. Getters return the stored value or the
 * caller's default. saveUserInfoToPref writes the whole user profile from a UserInfo in one
 * commit. Every instance opens the same file, so separate instances see each other's writes.
 */
package com.gartemex.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartemex.model.UserInfo;

public class PreferenceManager {

    /**
     * Every instance reads and writes this file name; data saved under another name is not visible
     * here.
     */
    private static final String PREF_NAME = "BMG_ElegantCityPref";

    public static final String IS_DRIVER_LOGIN = "IsDriverLoggedIn";
    public static final String IS_REGISTERED = "IsRegistered";

    public static final String APP_UPGRADE = "app_upgrade_time";
    public static final String USER_ID = "userId";
    public static final String USER_TYPE = "userType";
    public static final String BUILDING_ID = "buildingId";
    public static final String SOCIETY_ID = "societyId";
    public static final String NAME = "name";
    public static final String FLAT_NO = "flatNo";
    public static final String FLOOR = "floor";
    public static final String EMAIL = "email";
    public static final String MOBILE_NO = "mobileNo";
    public static final String ROLE_ID = "roleId";
    public static final String SOCIETY_NAME = "societyName";
    public static final String BUILDING_NAME = "buildingName";
    public static final String COMMON_USER="commonUser";
    public static final String USER="user";
    public static final String SEED="Seed";
    /**
     * Private, so the uuid is reachable only through setUUID and getUUID.
     */
    private static final String UUID = "uuid";
    public static final String PROFILE_IMAGE_URL = "profileImageUrl";

    SharedPreferences pref;

    /**
     * Reassigned on every write, so this field only ever holds the most recent editor.
     */
    SharedPreferences.Editor editor;

    Context context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public PreferenceManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void setStringData(String key, String value) {
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is discarded here.
        editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The second argument is the default returned when the key is absent, not a value to store.
     */
    public String getStringData(String key, String value) {
        return pref.getString(key, value);
    }

    public void setBooleanData(String key, boolean value) {
        editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanData(String key, boolean value) {
        return pref.getBoolean(key, value);
    }

    public void setIntData(String key, int value) {
        editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntData(String key, int value) {
        return pref.getInt(key, value);
    }

    public void saveUserInfoToPref(UserInfo userInfo) {

        // All fields go into one editor and one commit, so they are saved together; a getter
        // returning null makes putString behave as a removal of that key.
        editor = pref.edit();
        editor.putString(BUILDING_NAME, userInfo.getBuildingName());
        editor.putString(BUILDING_ID, userInfo.getBuildingId());
        // COMMON_USER is stored as a boolean, so it must be read with getBooleanData;
        // getStringData on this key would throw ClassCastException.
        editor.putBoolean(COMMON_USER, userInfo.isCommonUser());
        editor.putString(EMAIL, userInfo.getEmail());
        editor.putString(FLAT_NO, userInfo.getFlatNo());
        editor.putString(FLOOR, userInfo.getFloor());
        editor.putString(PROFILE_IMAGE_URL, userInfo.getImageUrl());
        editor.putString(MOBILE_NO, userInfo.getMobileNo());
        editor.putString(NAME, userInfo.getName());
        editor.putString(ROLE_ID, userInfo.getRoleId());
        editor.putString(SOCIETY_ID, userInfo.getSocietyId());
        editor.putString(SOCIETY_NAME, userInfo.getSocietyName());
        editor.putString(USER_ID, userInfo.getUserId());
        editor.putString(USER_TYPE, userInfo.getUserType());
        editor.putString(USER,userInfo.getUser());

        editor.commit();
    }

    public void setUUID(String uuid) {
        editor = pref.edit();
        editor.putString(UUID, uuid);
        editor.commit();
    }

    public String getUUID() {
        // Returns null until setUUID has stored a value.
        return pref.getString(UUID, null);
    }



}
