/*
 * Gson model carrying an email address, a user id and an internal_section value under their
 * snake_case JSON keys; the accessors only read and write the fields.
 */
package io.boltt.coin.app.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckUserEmail {

    @SerializedName("email_address")
    @Expose
    String email_address;

    @SerializedName("internal_section")
    @Expose
    String internal_section;


    @SerializedName("user_id")
    @Expose
    String user_id;

    public String getEmail_address() {
        return email_address;
    }

    public String getInternal_section() {
        return internal_section;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }

    public void setInternal_section(String internal_section) {
        this.internal_section = internal_section;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
