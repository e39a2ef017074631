/*
 * Wraps the private "location_pref" SharedPreferences file with typed getters and setters for
 * login, device position, user profile, contacts and one-time UI flags, plus generic accessors for
 * any other key. Objects such as UserInfo and the contact lists are stored as Gson JSON strings
 * and parsed again on every read. Every write goes through apply(), which updates memory at once
 * and saves to disk in the background. getInstance creates one shared object on its first call and
 * returns it afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class AppPreferences {

    public static final String FILE_PRIVATE_PREFERENCE = "location_pref";
    private static final String KEY_FIRST_OPEN = "first_open";
    private static final String KEY_FRIENDS = "friends_data";
    private static final String KEY_SOS_FRIENDS = "sos_friends_data";
    private static final String KEY_LOGIN_PHONE_NUMBER_TEMP = "login_phone_number_temp";
    private static final String KEY_USER_INFO = "user_info_data";
    private static final String KEY_DEVICE_PHONE = "device_phone";
    private static final String KEY_DEVICE_PHONE_LATITUDE = "device_phone_latitude";
    private static final String KEY_DEVICE_PHONE_LONGITUDE = "device_phone_longitude";
    private static final String KEY_REQUEST_AUTH_CODE_TIME = "request_auth_code_time";
    private static final String KEY_DEVICE_USER_PHONE = "device_user_phone";
    private static final String KEY_USER_REFERENCE_PHONE = "user_reference_phone";
    private static final String KEY_SHOW_SOS_INSTRUCTION = "show_sos_instruction";
    private static final String KEY_SOS_DEEP_LINK = "sos_deep_link";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppPreferences instance;

    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(FILE_PRIVATE_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        // The first caller's context builds the instance; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            // PreferenceStore is the same store under its other name, so both share this object.
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    //KEY_USER_REFERENCE_PHONE
    public void setUserReferencePhone(String value) {
        prefs.edit().putString(KEY_USER_REFERENCE_PHONE, value).apply();
    }

    public String getDeviceUserPhone() {
        // Returns an empty string when no phone has been saved.
        return prefs.getString(KEY_DEVICE_USER_PHONE, "");
    }

    //KEY_DEVICE_USER_PHONE
    public void setDeviceUserPhone(String value) {
        prefs.edit().putString(KEY_DEVICE_USER_PHONE, value).apply();
    }

    //    KEY_DEVICE_PHONE
    public void setDevicePhone(String phone) {
        prefs.edit().putString(KEY_DEVICE_PHONE, phone).apply();
    }


    public String getDevicePhone() {
        return prefs.getString(KEY_DEVICE_PHONE, "");
    }

    public String getDevicePhoneLatitude() {
        // Coordinates are kept as strings; with none saved, both latitude and longitude read as
        // "0".
        return prefs.getString(KEY_DEVICE_PHONE_LATITUDE, "0");
    }

    public String getDevicePhoneLongitude() {
        return prefs.getString(KEY_DEVICE_PHONE_LONGITUDE, "0");
    }

    public void setDevicePhoneLongitude(double deviceLongitude) {
        // String.valueOf turns 12.5 into "12.5", which getDevicePhoneLongitude returns without
        // parsing.
        prefs.edit().putString(KEY_DEVICE_PHONE_LONGITUDE, String.valueOf(deviceLongitude)).apply();
    }

    public void setDevicePhoneLatitude(double deviceLatitude) {
        prefs.edit().putString(KEY_DEVICE_PHONE_LATITUDE, String.valueOf(deviceLatitude)).apply();
    }

    //KEY_USER_INFO
    public void setUserInfo(UserInfo userInfo) {
        prefs.edit().putString(KEY_USER_INFO, new Gson().toJson(userInfo)).apply();
    }

    public UserInfo getUserInfo() {
        // With no user info saved, the default "{}" is parsed, giving a UserInfo object whose
        // fields hold Java defaults rather than a null result.
        return new Gson().fromJson(getUserInfoJson(), UserInfo.class);
    }

    public String getUserInfoJson() {
        return prefs.getString(KEY_USER_INFO, "{}");
    }

    //KEY_SOS_DEEP_LINK
    public void setSosDeepLink(String sosInfoJson) {
        prefs.edit().putString(KEY_SOS_DEEP_LINK, sosInfoJson).apply();
    }

    public String getSosDeepLink() {
        return prefs.getString(KEY_SOS_DEEP_LINK, "");
    }

    //KEY_SOS_FRIENDS
    public void setSosFriends(SosInfoCache sosInfoCache) {
        prefs.edit().putString(KEY_SOS_FRIENDS, new Gson().toJson(sosInfoCache)).apply();
    }

    public SosInfoCache getSosFriends() {
        // Uses the same "{}" default, so an empty or cleared store yields an empty SosInfoCache
        // object, not null.
        return new Gson().fromJson(prefs.getString(KEY_SOS_FRIENDS, "{}"), SosInfoCache.class);
    }

    public void clearSosFriends() {
        // After removal the next getSosFriends falls back to "{}".
        prefs.edit().remove(KEY_SOS_FRIENDS).apply();
    }


    // KEY_LOGIN_PHONE_NUMBER_TEMP
    public void setLoginPhoneNumberTemp(String phoneNumberTemp) {
        prefs.edit().putString(KEY_LOGIN_PHONE_NUMBER_TEMP, phoneNumberTemp).apply();
    }


    public String getLoginPhoneNumberTemp() {
        return prefs.getString(KEY_LOGIN_PHONE_NUMBER_TEMP, "");
    }

    public void setRequestAuthCodeTime(long currentTime) {
        prefs.edit().putLong(KEY_REQUEST_AUTH_CODE_TIME, currentTime).apply();
    }


    public long getRequestAuthCodeTime() {
        // Reads 0 until setRequestAuthCodeTime has stored a value.
        return prefs.getLong(KEY_REQUEST_AUTH_CODE_TIME, 0);
    }

    public void setFriends(SosContactList list) {
        prefs.edit().putString(KEY_FRIENDS, new Gson().toJson(list)).apply();
    }

    public SosContactList getFriends() {
        // Parsed fresh on each call, so changes to the returned list are not stored until it is
        // passed back to setFriends.
        return new Gson().fromJson(prefs.getString(KEY_FRIENDS, "{}"), SosContactList.class);
    }

    public void clearFriends() {
        prefs.edit().remove(KEY_FRIENDS).apply();
    }


    public boolean isFirstOpen() {
        // Defaults to true, so a fresh install reports a first open until markFirstOpenDone writes
        // false.
        return prefs.getBoolean(KEY_FIRST_OPEN, true);
    }

    public void markFirstOpenDone() {
        prefs.edit().putBoolean(KEY_FIRST_OPEN, false).apply();
    }

    public boolean shouldShowSosInstruction() {
        // Also defaults to true; the instruction counts as shown only after
        // markSosInstructionShown.
        return prefs.getBoolean(KEY_SHOW_SOS_INSTRUCTION, true);
    }

    public void markSosInstructionShown() {
        prefs.edit().putBoolean(KEY_SHOW_SOS_INSTRUCTION, false).apply();
    }

    // Generic accessors for keys that have no typed method here.
    public String getString(String key, String defValue) {
        // SharedPreferences throws ClassCastException when a key holds another type, for example
        // getString on a key saved with putLong.
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
