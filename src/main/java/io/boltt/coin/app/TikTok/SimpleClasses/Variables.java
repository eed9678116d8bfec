package io.boltt.coin.app.TikTok.SimpleClasses;

import android.content.SharedPreferences;

/**
 * Values the Get Social screens share: the name of their preferences file and its keys, the
 * signed-in user copied from the app's profile, and the screen size.
 */
public class Variables {

    public static final String pref_name = "get_social_pref";
    public static SharedPreferences sharedPreferences;

    public static int screen_height;
    public static int screen_width;

    public static final String u_id_firebase = "u_id_firebase";
    public static final String u_id = "u_id";
    public static final String f_name = "f_name";
    public static final String l_name = "l_name";
    public static final String u_name = "u_name";
    public static final String gender = "gender";
    public static final String u_pic = "u_pic";
    public static final String islogin = "islogin";
    public static final String device_token = "device_token";

    public static String user_id_firebase;
    public static String user_id;
    public static String user_name;
    public static String user_pic;
}
