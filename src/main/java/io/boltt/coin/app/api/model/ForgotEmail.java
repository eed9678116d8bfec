/*
 * Gson model with one field read and written under the JSON key "email", not email_address, so
 * serializing it yields an object with a single email key.
 */
package io.boltt.coin.app.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotEmail {


    @SerializedName("email")
    @Expose
    String email_address;


    public String getEmail_address() {
        return email_address;
    }

    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }
}
