package com.raltaria.common.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltaria.common.data.SharedPreferenceFactory;
import com.raltaria.common.data.login.UserInfo;

/** The logged-in user, kept in the "stone_atv_user_info" preferences. */
public class UserInfoFactory extends SharedPreferenceFactory {

    public UserInfoFactory(final Context context) {
        super(context, "stone_atv_user_info");
    }

    /** The stored user, or null when nobody is logged in. */
    public final UserInfo getUserInfo() {
        final SharedPreferences sp = getPreferences();
        // The presence of the username key alone marks a login.
        if (!sp.contains("username")) {
            return null;
        }
        final UserInfo user = new UserInfo();
        user.username = sp.getString("username", "");
        user.nickname = sp.getString("nickname", "");
        user.token = sp.getString("token", "");
        user.vipType = sp.getInt("viptype", 0);
        user.isYearVip = sp.getBoolean("isyearvip", false);
        user.validDate = sp.getString("validdate", "");
        user.isValid = sp.getBoolean("isvalid", false);
        return user;
    }

    /** Keeps the logged-in user for getUserInfo. */
    public final void saveUserInfo(final UserInfo user) {
        // A null username removes the key, so such a user reads back as logged out. isLogouted is
        // left as it was.
        getPreferences().edit().putString("username", user.username).putString("nickname", user.nickname)
                .putString("token", user.token).putInt("viptype", user.vipType)
                .putBoolean("isyearvip", user.isYearVip).putString("validdate", user.validDate)
                .putBoolean("isvalid", user.isValid).commit();
    }

    /** Logs out: the user is removed and "isLogouted" set, which the usage counters listen for. */
    public final void clearUserInfo() {
        // Editor applies clear before the puts, so isLogouted survives; commit writes before
        // returning.
        getPreferences().edit().clear().putBoolean("isLogouted", true).commit();
    }
}
