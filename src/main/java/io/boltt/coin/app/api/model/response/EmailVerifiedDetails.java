/*
 * Holds a user profile that Gson fills from a JSON object, binding each private field to one JSON
 * key through @SerializedName, so field names may differ from keys (firstName reads "first_name").
 * Gson writes the fields by reflection through the implicit no-argument constructor, not through
 * the setters. Any key that is absent from the JSON, or sent as null, leaves its field null. The
 * accessors only read and write the fields with no conversion or validation, so numeric and date
 * values stay as the raw strings that arrived.
 */
package io.boltt.coin.app.api.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailVerifiedDetails {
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
    /**
     * Kept as the raw "dob" string with no parsing here, so a malformed date passes
     * deserialization and only fails where a caller parses it.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    /**
     * Height, weight and the goal fields below are strings, so Gson's string adapter also accepts
     * a bare JSON number, storing 170 as "170". Any arithmetic needs an explicit parse by the
     * caller.
     */
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("body_type_name")
    @Expose
    private String bodyTypeName;
    @SerializedName("activity_lifestyle_name")
    @Expose
    private String activityLifestyleName;
    @SerializedName("validic_access_token")
    @Expose
    private String validicAccessToken;
    @SerializedName("validic_user_id")
    @Expose
    private String validicUserId;
    @SerializedName("updated_date")
    @Expose
    private String updatedDate;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    /**
     * A string rather than a boolean: a JSON true arrives as "true" and a JSON 1 as "1", so
     * callers must compare against the text form actually sent.
     */
    @SerializedName("is_email_verified")
    @Expose
    private String isEmailVerified;
    @SerializedName("is_verified")
    @Expose
    private String isVerified;
    /**
     * The identifier is text even when sent as a number (42 becomes "42"), so comparisons must use
     * string equality.
     */
    @SerializedName("user_id_pk")
    @Expose
    private String userIdPk;
    /**
     * The keys "dietId" and "dietName" are camelCase, unlike most others. The annotation string
     * must match that casing exactly, or the field silently stays null.
     */
    @SerializedName("dietId")
    @Expose
    private String dietId;
    @SerializedName("dietName")
    @Expose
    private String dietName;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    @SerializedName("resetActive")
    @Expose
    private String resetActive;
    /**
     * Typed Object, so Gson picks the Java type from the JSON value. A string yields String, a
     * number yields Double (5 becomes 5.0), an object yields a map and an array yields a list.
     * Callers must check the type before casting.
     */
    @SerializedName("old_password")
    @Expose
    private Object oldPassword;
    @SerializedName("diagnosed_condition")
    @Expose
    private String diagnosedCondition;
    @SerializedName("number_of_meal")
    @Expose
    private String numberOfMeal;
    @SerializedName("steps_goal")
    @Expose
    private String stepsGoal;
    @SerializedName("active_minutes")
    @Expose
    private String activeMinutes;
    @SerializedName("sleep")
    @Expose
    private String sleep;
    @SerializedName("water")
    @Expose
    private String water;
    /**
     * The only Integer field here. An absent or null key leaves it null, so unboxing
     * getInitialSetupCompleted() into an int throws NullPointerException. A non-integer JSON value
     * such as 1.5 makes Gson's parse fail.
     */
    @SerializedName("initial_setup_completed")
    @Expose
    private Integer initialSetupCompleted;

    @SerializedName("meal_timing")
    @Expose
    private String mealTiming;

    /**
     * A text flag, converted from JSON booleans or numbers the same way as isEmailVerified.
     */
    @SerializedName("from_facebook")
    @Expose
    private String fromFacebook;

    /**
     * The getters below are plain field reads and return null for any key the JSON lacked.
     */
    public String getActiveMinutes() {
        return activeMinutes;
    }

    public String getActivityLifestyleName() {
        return activityLifestyleName;
    }

    public String getBodyTypeName() {
        return bodyTypeName;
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

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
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

    public String getIsEmailVerified() {
        return isEmailVerified;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMealTiming() {
        return mealTiming;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getNumberOfMeal() {
        return numberOfMeal;
    }

    public Object getOldPassword() {
        return oldPassword;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getResetActive() {
        return resetActive;
    }

    public String getSleep() {
        return sleep;
    }

    public String getStepsGoal() {
        return stepsGoal;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getUserIdPk() {
        return userIdPk;
    }

    public String getValidicAccessToken() {
        return validicAccessToken;
    }

    public String getValidicUserId() {
        return validicUserId;
    }

    public String getWater() {
        return water;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * The setters let app code change a parsed instance. Gson serializing it back would emit the
     * new values under the same annotated keys.
     */
    public void setActiveMinutes(String activeMinutes) {
        this.activeMinutes = activeMinutes;
    }

    public void setActivityLifestyleName(String activityLifestyleName) {
        this.activityLifestyleName = activityLifestyleName;
    }

    public void setBodyTypeName(String bodyTypeName) {
        this.bodyTypeName = bodyTypeName;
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

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setIsEmailVerified(String isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMealTiming(String mealTiming) {
        this.mealTiming = mealTiming;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNumberOfMeal(String numberOfMeal) {
        this.numberOfMeal = numberOfMeal;
    }

    public void setOldPassword(Object oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setResetActive(String resetActive) {
        this.resetActive = resetActive;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public void setStepsGoal(String stepsGoal) {
        this.stepsGoal = stepsGoal;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUserIdPk(String userIdPk) {
        this.userIdPk = userIdPk;
    }

    public void setValidicAccessToken(String validicAccessToken) {
        this.validicAccessToken = validicAccessToken;
    }

    public void setValidicUserId(String validicUserId) {
        this.validicUserId = validicUserId;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
