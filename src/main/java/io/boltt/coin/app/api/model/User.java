/*
 * Gson model for a broad user request: credential and client fields, names, body measurements with
 * units, gender, country and date of birth, plus device type, token and unique id, app type, a
 * login flag, a time zone and a referral code. Several Java names differ from their JSON keys, so
 * the annotations, not the field names, define the wire format. toString serializes every non-null
 * field with a plain Gson, and the login int always appears.
 */
package io.boltt.coin.app.api.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * _last_name and _user_last_name below map to separate keys last_name and user_last_name;
     * setting one never fills the other.
     */
    @SerializedName("last_name")
    String _last_name;

    @SerializedName("user_id")
    String _user_id;


    /**
     * Written as username, while _fbusername further down is written as name.
     */
    @SerializedName("username")
    String userName;


    @SerializedName("device_type")
    String deviceType;

    @SerializedName("mobile_no")
    String _user_mobile_no;

    /**
     * Held as plain text and included in toString output whenever set, as are the client secret
     * and Authorization values.
     */
    @SerializedName("password")
    String _user_password;

    /**
     * Boxed Double: 170.5 writes as 170.5, and an unset height stays null and is omitted.
     */
    @SerializedName("user_height")
    Double _user_height;

    @SerializedName("user_height_unit")
    String _user_height_unit;

    @SerializedName("user_last_name")
    String _user_last_name;


    @SerializedName("name")
    String _fbusername;

    public String getAppType() {
        return appType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDevice_unique_id() {
        return device_unique_id;
    }

    /**
     * Returns 0 until setLogin is called, since the field is a primitive int.
     */
    public int getLogin() {
        return login;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public String getUserName() {
        return userName;
    }

    public String get_fbusername() {
        return _fbusername;
    }

    public String get_last_name() {
        return _last_name;
    }

    public String get_user_access_type() {
        return _user_access_type;
    }

    public String get_user_authentication() {
        return _user_authentication;
    }

    public String get_user_client_id() {
        return _user_client_id;
    }

    public String get_user_client_secret() {
        return _user_client_secret;
    }

    public String get_user_country() {
        return _user_country;
    }

    public String get_user_email() {
        return _user_email;
    }

    public String get_user_first_name() {
        return _user_first_name;
    }

    public String get_user_gender() {
        return _user_gender;
    }

    public String get_user_grant_type() {
        return _user_grant_type;
    }

    public Double get_user_height() {
        return _user_height;
    }

    public String get_user_height_unit() {
        return _user_height_unit;
    }

    public String get_user_id() {
        return _user_id;
    }

    public String get_user_last_name() {
        return _user_last_name;
    }

    public String get_user_mobile_no() {
        return _user_mobile_no;
    }

    public String get_user_password() {
        return _user_password;
    }

    /**
     * Returns null when unset; unboxing the result into a double throws NullPointerException.
     */
    public Double get_user_weight() {
        return _user_weight;
    }

    public String get_user_weight_unit() {
        return _user_weight_unit;
    }

    /**
     * Gson key matching is case-sensitive, so this camelCase key must be sent exactly as
     * accessType.
     */
    @SerializedName("accessType")
    String _user_access_type;

    @SerializedName("user_first_name")
    String _user_first_name;

    /**
     * The value is serialized as a JSON body field named Authorization; nothing here places it in
     * an HTTP header.
     */
    @SerializedName("Authorization")
    String _user_authentication;

    @SerializedName("client_id")
    String _user_client_id;

    @SerializedName("client_secret")
    String _user_client_secret;

    @SerializedName("user_country")
    String _user_country;

    @SerializedName("email_address")
    String _user_email;

    @SerializedName("user_gender")
    String _user_gender;

    @SerializedName("grant_type")
    String _user_grant_type;

    @SerializedName("user_weight")
    Double _user_weight;

    @SerializedName("user_weight_unit")
    String _user_weight_unit;

    /**
     * Has a setter but no getter, so its value is read back only through serialization or direct
     * package access.
     */
    @SerializedName("user_dob")
    String _user_dob;



    /**
     * Primitive int, so it is never null and always serialized: a fresh User writes "login":0.
     */
    @SerializedName("login")
    int login;

    @SerializedName("device_token")
    String deviceToken;

    @SerializedName("app_type")
    String appType;

    /**
     * Written under timezone_time, even though the accessors are named getTimeZoneId and
     * setTimeZoneId.
     */
    @SerializedName("timezone_time")
    String timeZoneId;

    @SerializedName("referral_code")
    String referral_code;

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDevice_unique_id(String device_unique_id) {
        this.device_unique_id = device_unique_id;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    @Expose
    @SerializedName("device_unique_id")
    private String device_unique_id;

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void set_fbusername(String _fbusername) {
        this._fbusername = _fbusername;
    }

    public void set_last_name(String _last_name) {
        this._last_name = _last_name;
    }

    public void set_user_access_type(String _user_access_type) {
        this._user_access_type = _user_access_type;
    }

    public void set_user_authentication(String _user_authentication) {
        this._user_authentication = _user_authentication;
    }

    public void set_user_client_id(String _user_client_id) {
        this._user_client_id = _user_client_id;
    }

    public void set_user_client_secret(String _user_client_secret) {
        this._user_client_secret = _user_client_secret;
    }

    public void set_user_country(String _user_country) {
        this._user_country = _user_country;
    }

    public void set_user_dob(String _user_dob) {
        this._user_dob = _user_dob;
    }

    public void set_user_email(String _user_email) {
        this._user_email = _user_email;
    }

    public void set_user_first_name(String _user_first_name) {
        this._user_first_name = _user_first_name;
    }

    public void set_user_grant_type(String _user_grant_type) {
        this._user_grant_type = _user_grant_type;
    }

    public void set_user_height(Double _user_height) {
        this._user_height = _user_height;
    }

    public void set_user_height_unit(String _user_height_unit) {
        this._user_height_unit = _user_height_unit;
    }

    public void set_user_id(String _user_id) {
        this._user_id = _user_id;
    }

    public void set_user_last_name(String _user_last_name) {
        this._user_last_name = _user_last_name;
    }

    public void set_user_mobile_no(String _user_mobile_no) {
        this._user_mobile_no = _user_mobile_no;
    }

    public void set_user_password(String _user_password) {
        this._user_password = _user_password;
    }

    public void set_user_weight(Double _user_weight) {
        this._user_weight = _user_weight;
    }

    public void set_user_weight_unit(String _user_weight_unit) {
        this._user_weight_unit = _user_weight_unit;
    }

    /**
     * Creates a new Gson per call; with only user_id "7" set, the JSON contains just user_id and
     * login 0, since null fields are skipped.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
