/*
 * Holds a user profile that Gson fills from a JSON object, binding each field to one key and
 * parsing "walletDetails" into a nested WalletDetails. Gson sets the fields reflectively, leaves
 * absent or null keys as null, and does not call the setters. Many keys match
 * EmailVerifiedDetails. This class adds insurance, wallet, occupation, ethnicity, subscription and
 * meal-time fields, and has no "water", "meal_timing", "validic_user_id", "old_password" or
 * "resetActive" field.
 */
package io.boltt.coin.app.api.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Field naming is mixed: some fields are camelCase (firstName) and others copy the snake_case key
 * (active_minutes). Accessor names differ with them, so getActive_minutes() here and
 * getActiveMinutes() in EmailVerifiedDetails both read the key "active_minutes".
 */
public class UserDetails {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    /**
     * A string, not a boolean: Gson turns a JSON true into "true" and a JSON 1 into "1", so checks
     * must compare against the text form actually sent.
     */
    @SerializedName("is_email_verified")
    @Expose
    private String isEmailVerified;
    @SerializedName("is_verified")
    @Expose
    private String isVerified;
    @SerializedName("user_id_pk")
    @Expose
    private String userIdPk;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;

    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("body_type_name")
    @Expose
    private String bodyTypeName;
    @SerializedName("insurance")
    @Expose
    private String insurance;

    /**
     * Reads the same key as EmailVerifiedDetails.validicAccessToken, but the snake_case field name
     * gives the accessors getValidic_access_token and setValidic_access_token.
     */
    @SerializedName("validic_access_token")
    @Expose
    private String validic_access_token;
    /**
     * Null when "walletDetails" is absent or null, so callers must check getWalletDetails() before
     * dereferencing it. The camelCase key must keep its exact casing.
     */
    @SerializedName("walletDetails")
    @Expose
    private WalletDetails walletDetails;

    @SerializedName("activity_lifestyle_name")
    @Expose
    private String activityLifestyleName;
    @SerializedName("updated_date")
    @Expose
    private String updatedDate;
    @SerializedName("diagnosed_condition")
    @Expose
    private String diagnosedCondition;
    @SerializedName("dietId")
    @Expose
    private String dietId;
    @SerializedName("dietName")
    @Expose
    private String dietName;
    @SerializedName("number_of_meal")
    @Expose
    private String numberOfMeal;
    @SerializedName("steps_goal")
    @Expose
    private String stepsGoal;
    @SerializedName("active_minutes")
    @Expose
    private String active_minutes;
    @SerializedName("sleep")
    @Expose
    private String sleep;
    /**
     * An Integer, so an absent key yields null and unboxing without a check throws
     * NullPointerException. A non-integer JSON value such as 1.5 makes Gson's parse fail.
     */
    @SerializedName("initial_setup_completed")
    @Expose
    private Integer initialSetupCompleted;
    @SerializedName("from_facebook")
    @Expose
    private String fromFacebook;
    @SerializedName("boltt_code")
    @Expose
    private String boltt_code;
    @SerializedName("occupation")
    @Expose
    private String occupation;
    /**
     * Stored unparsed, so a malformed date never fails deserialization and only surfaces where a
     * caller parses it.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    /**
     * Height and weight are strings: a bare JSON number is kept as text, so 72 arrives as "72".
     * Arithmetic needs an explicit parse, which throws NumberFormatException on non-numeric text.
     */
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("ethnicity")
    @Expose
    private String ethnicity;
    /**
     * Held as text even when sent as a JSON number (3 becomes "3"), separate from the name stored
     * in activityLifestyleName.
     */
    @SerializedName("activity_lifestyle_id")
    @Expose
    private String activity_lifestyle_id;
    @SerializedName("about")
    @Expose
    private String about;
    /**
     * Changing the key string "refferal_amt" makes Gson look for a different key and leave this
     * field null. The amount is a string, so a JSON number 12.5 is stored as "12.5".
     */
    @SerializedName("refferal_amt")
    @Expose
    private String refferal_amt;
    /**
     * store_user_id and store_auth_token are separate keys. Either can arrive without the other,
     * so code using both must null-check each.
     */
    @SerializedName("store_user_id")
    @Expose
    private String store_user_id;
    /**
     * A raw string, so comparing it with the current date requires the caller to parse it in
     * whatever format the value uses.
     */
    @SerializedName("subscription_end_date")
    @Expose
    private String subscription_end_date;
    /**
     * The four meal times are raw strings with no format enforced here. Each is null independently
     * when its own key is absent.
     */
    @SerializedName("breakfast_time")
    @Expose
    private String breakfast_time;
    @SerializedName("lunch_time")
    @Expose
    private String lunch_time;
    @SerializedName("snacks_time")
    @Expose
    private String snacks_time;
    @SerializedName("dinner_time")
    @Expose
    private String dinner_time;
    @SerializedName("store_auth_token")
    @Expose
    private String store_auth_token;


    /**
     * The accessors are plain reads of the fields, with no defaulting or conversion, so each
     * getter returns null for any key the JSON lacked.
     */
    public String getAbout() {
        return about;
    }

    public String getActive_minutes() {
        return active_minutes;
    }

    public String getActivityLifestyleName() {
        return activityLifestyleName;
    }

    public String getActivity_lifestyle_id() {
        return activity_lifestyle_id;
    }

    public String getBodyTypeName() {
        return bodyTypeName;
    }

    public String getBoltt_code() {
        return boltt_code;
    }

    public String getBreakfast_time() {
        return breakfast_time;
    }

    public String getCountry() {
        return country;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDiagnosedCondition() {
        return diagnosedCondition;
    }

    public String getDietId() {
        return dietId;
    }

    public String getDietName() {
        return dietName;
    }

    public String getDinner_time() {
        return dinner_time;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFromFacebook() {
        return fromFacebook;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public Integer getInitialSetupCompleted() {
        return initialSetupCompleted;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getIsEmailVerified() {
        return isEmailVerified;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLunch_time() {
        return lunch_time;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getNumberOfMeal() {
        return numberOfMeal;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getRefferal_amt() {
        return refferal_amt;
    }

    public String getSleep() {
        return sleep;
    }

    public String getSnacks_time() {
        return snacks_time;
    }

    public String getStepsGoal() {
        return stepsGoal;
    }

    public String getStore_auth_token() {
        return store_auth_token;
    }

    public String getStore_user_id() {
        return store_user_id;
    }

    public String getSubscription_end_date() {
        return subscription_end_date;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getUserIdPk() {
        return userIdPk;
    }

    public String getValidic_access_token() {
        return validic_access_token;
    }

    public WalletDetails getWalletDetails() {
        return walletDetails;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Gson's reflective deserialization does not invoke these setters, so logic added to them
     * would not run during parsing, only when app code calls them.
     */
    public void setAbout(String about) {
        this.about = about;
    }

    public void setActive_minutes(String active_minutes) {
        this.active_minutes = active_minutes;
    }

    public void setActivityLifestyleName(String activityLifestyleName) {
        this.activityLifestyleName = activityLifestyleName;
    }

    public void setActivity_lifestyle_id(String activity_lifestyle_id) {
        this.activity_lifestyle_id = activity_lifestyle_id;
    }

    public void setBodyTypeName(String bodyTypeName) {
        this.bodyTypeName = bodyTypeName;
    }

    public void setBoltt_code(String boltt_code) {
        this.boltt_code = boltt_code;
    }

    public void setBreakfast_time(String breakfast_time) {
        this.breakfast_time = breakfast_time;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDiagnosedCondition(String diagnosedCondition) {
        this.diagnosedCondition = diagnosedCondition;
    }

    public void setDietId(String dietId) {
        this.dietId = dietId;
    }

    public void setDietName(String dietName) {
        this.dietName = dietName;
    }

    public void setDinner_time(String dinner_time) {
        this.dinner_time = dinner_time;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFromFacebook(String fromFacebook) {
        this.fromFacebook = fromFacebook;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setInitialSetupCompleted(Integer initialSetupCompleted) {
        this.initialSetupCompleted = initialSetupCompleted;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setIsEmailVerified(String isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLunch_time(String lunch_time) {
        this.lunch_time = lunch_time;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNumberOfMeal(String numberOfMeal) {
        this.numberOfMeal = numberOfMeal;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setRefferal_amt(String refferal_amt) {
        this.refferal_amt = refferal_amt;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public void setSnacks_time(String snacks_time) {
        this.snacks_time = snacks_time;
    }

    public void setStepsGoal(String stepsGoal) {
        this.stepsGoal = stepsGoal;
    }

    public void setStore_auth_token(String store_auth_token) {
        this.store_auth_token = store_auth_token;
    }

    public void setStore_user_id(String store_user_id) {
        this.store_user_id = store_user_id;
    }

    public void setSubscription_end_date(String subscription_end_date) {
        this.subscription_end_date = subscription_end_date;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUserIdPk(String userIdPk) {
        this.userIdPk = userIdPk;
    }

    public void setValidic_access_token(String validic_access_token) {
        this.validic_access_token = validic_access_token;
    }

    public void setWalletDetails(WalletDetails walletDetails) {
        this.walletDetails = walletDetails;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
