/*
 * Maps a wallet record from JSON onto nine String fields, each bound to a snake_case key by
 * SerializedName. Getters and setters store and return references unchanged. Because every field
 * is a String, Gson also accepts JSON numbers and booleans here, turning 12 into "12" and true
 * into "true".
 */
package io.boltt.coin.app.api.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletDetails {

    @SerializedName("created_on")
    @Expose
    private String created_on;
    /**
     * id and user_id are Strings, so a numeric id such as 42 is kept as "42". Comparing it with
     * the Integer userId held by UserToken needs an explicit conversion.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * A JSON true arrives as "true" and 1 arrives as "1", so any check on this value must compare
     * the exact text the server sends rather than a boolean.
     */
    @SerializedName("is_active")
    @Expose
    private String is_active;
    @SerializedName("updated_on")
    @Expose
    private String updated_on;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("wallet_address")
    @Expose
    private String wallet_address;
    @SerializedName("wallet_private_key")
    @Expose
    private String wallet_private_key;
    @SerializedName("wallet_public_key")
    @Expose
    private String wallet_public_key;
    @SerializedName("wallet_seed")
    @Expose
    private String wallet_seed;

    public String getCreated_on() {
        return created_on;
    }

    public String getId() {
        return id;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getUpdated_on() {
        return updated_on;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getWallet_address() {
        return wallet_address;
    }

    public String getWallet_private_key() {
        return wallet_private_key;
    }

    public String getWallet_public_key() {
        return wallet_public_key;
    }

    public String getWallet_seed() {
        return wallet_seed;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setUpdated_on(String updated_on) {
        this.updated_on = updated_on;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWallet_address(String wallet_address) {
        this.wallet_address = wallet_address;
    }

    public void setWallet_private_key(String wallet_private_key) {
        this.wallet_private_key = wallet_private_key;
    }

    public void setWallet_public_key(String wallet_public_key) {
        this.wallet_public_key = wallet_public_key;
    }

    public void setWallet_seed(String wallet_seed) {
        this.wallet_seed = wallet_seed;
    }
}
