/*
 * Holds the single "temp_password" string that Gson reads from the "data" object of a
 * ForgotEmailResponse.
 */
package io.boltt.coin.app.api.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotEmailData {

    @SerializedName("temp_password")
    @Expose
    private String temp_password;

    public String getTemp_password() {
        return temp_password;
    }

    public void setTemp_password(String temp_password) {
        this.temp_password = temp_password;
    }
}
