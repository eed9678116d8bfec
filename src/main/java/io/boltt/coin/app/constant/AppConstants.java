/*
 * Application-wide string constants, mostly tags that name fragments and screens so the same key
 * is used wherever they are added, looked up or compared. Every field is public static final with
 * a literal value, so each is a compile-time constant that gets inlined into the classes that read
 * it. Changing a value therefore means recompiling those classes.
 */
package io.boltt.coin.app.constant;

/**
 * Constant Class for application
 */
public class AppConstants {

    public static final String VIEW_FLIP_TAG = "view_flip_tag";
    public static final String BOLTT_CHANGE_EMAIL = "change_email";
    public static final String BOLTT_GEAR_TAG = "boltt_gear_tag";
    public static final String BOLTT_FOLLOW_US = "boltt_follow_us";
    public static final String BOLTT_LEARN_MORE = "boltt_learn_more";
    public static final String BOLTT_GEAR_FRAGMENT = "boltt_gear_fragment";
    public static final String BOLTT_EMAIL_NOT_VERIFIED = "email_not_verfied";
    public static final String BOLTT_LEARN_MORE_WEBVIEW = "boltt_learn_more_webview";
    public static final String BOLTT_PROFILE_EDIT_FRAGMENT = "boltt_profile_edit_fragment";
    public static final String BOLTT_SUBSCRIPTION_INFORMATION = "boltt_subscription";
    public static final String FOOD_TYPE = "food_type";
    /**
     * Tags are matched as exact strings, so two constants must not share a value, or a lookup
     * could return one screen in place of another.
     */
    public static final String BOLTT_HOME_FRAGMENT_TAG = "boltt_home_fragment_tag";
    public static final String BOLTT_ACTIVITY_FRAGMENT_TAG = "boltt_activity_fragment_tag";
    public static final String BOLTT_ACTIVITY_MANUAL_LOG_TYPE_FRAGMENT_TAG = "boltt_activity_manual_log_type_fragment_tag";
    public static final String BOLTT_ACTIVITY_MANUAL_LOG_DETAIL_FRAGMENT_TAG = "boltt_activity_manual_log_detail_fragment_tag";

    public static final String BOLTT_ACTIVITY_MANUAL_LOG_FRAGMENT_TAG = "boltt_activity_manual_log_fragment_tag";


    public static final String BOLTT_ACTIVITY_MANUAL_LOG_ENTER_FRAGMENT_TAG = "boltt_activity_manual_log_enter_fragment_tag";

    public static final String BOLTT_ACTIVITY_MANUAL_LOG_ADD_CALS_FRAGMENT_TAG = "boltt_activity_manual_log_add_cals_fragment_tag";
    public static final String YOUR_WEBENGAGE_LICENSE_CODE = "YOUR_WEBENGAGE_LICENSE_CODE";

}
