package com.jalbedor.expressionpackage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalbedor.expressionpackage.bean.UserBean;

/**
 * The logged-in flag and the user's profile, kept in SharedPreferences.
 */
public class SharedPUtils {
    private static final String NAME = "user_info";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setUserSuccess(Context context, boolean success) {
        getSp(context).edit().putBoolean("user_success", success).apply();
    }

    public static boolean getUserSuccess(Context context) {
        return getSp(context).getBoolean("user_success", false);
    }

    public static void setUserLogin(Context context, String nickname, String token, String headimgurl, int sex) {
        UserBean.User user = new UserBean.User(nickname, token, headimgurl, sex);
        getSp(context).edit().putString("user_login", new Gson().toJson(user)).apply();
    }

    /**
     * The stored profile, or null before the first login.
     */
    public static UserBean.User getUserLogin(Context context) {
        String json = getSp(context).getString("user_login", null);
        return json == null ? null : new Gson().fromJson(json, UserBean.User.class);
    }

    /**
     * The guide images as a JSON list; empty until something stores them.
     */
    public static String getExplainImg(Context context) {
        return getSp(context).getString("explain_img", "");
    }
}
