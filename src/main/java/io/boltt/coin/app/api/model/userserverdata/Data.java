/*
 * Holds one user profile record as Gson reads it from JSON. There are 44 fields, each bound by
 * SerializedName to a fixed key; 43 of them are Strings and only initialSetupCompleted is an
 * Integer. Gson fills fields from matching keys, skips keys it has no field for, and leaves a
 * field null when its key is absent. Getters and setters only read and assign, so no value is
 * parsed, trimmed or checked here. Any conversion of numbers, dates or flags happens in the code
 * that reads them.
 */
package io.boltt.coin.app.api.model.userserverdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @Expose
    @SerializedName("about")
    private String about;
    /**
     * "active_minutes" is kept as text: a JSON number such as 45 becomes "45". A caller needing
     * arithmetic must parse it and handle null or non-numeric text.
     */
    @Expose
    @SerializedName("active_minutes")
    private String activeMinutes;
    @Expose
    @SerializedName("activity_lifestyle_name")
    private String activityLifestyleName;
    @Expose
    @SerializedName("body_type_name")
    private String bodyTypeName;
    @Expose
    @SerializedName("boltt_code")
    private String bolttCode;
    /**
     * The breakfast, lunch, dinner and snacks times, like meal_timing, are plain strings in
     * whatever format the server sends. No format or time zone is applied here.
     */
    @Expose
    @SerializedName("breakfast_time")
    private String breakfastTime;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("created_date")
    private String createdDate;
    @Expose
    @SerializedName("diagnosed_condition")
    private String diagnosedCondition;
    /**
     * "dietId", "dietName" and later "resetActive" use camelCase JSON keys, unlike the snake_case
     * keys around them. These annotation values must stay exactly as written, or those fields
     * silently stay null.
     */
    @Expose
    @SerializedName("dietId")
    private String dietId;
    @Expose
    @SerializedName("dietName")
    private String dietName;
    @Expose
    @SerializedName("dinner_time")
    private String dinnerTime;
    /**
     * dob, created_date, updated_date and subscription_end_date are kept as unparsed strings, so
     * ordering or comparing them depends entirely on the server's text format.
     */
    @Expose
    @SerializedName("dob")
    private String dob;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("ethnicity")
    private String ethnicity;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("from_facebook")
    private String fromFacebook;
    @Expose
    @SerializedName("gender")
    private String gender;
    /**
     * height and weight are Strings, so a JSON value of 170.5 arrives as "170.5". It must be
     * parsed before any arithmetic.
     */
    @Expose
    @SerializedName("height")
    private String height;
    /**
     * This is the only boxed numeric field. An absent key gives null, and unboxing that to int
     * throws NullPointerException. A JSON value that is not an integer, such as 1.5 or "yes",
     * makes Gson fail the whole parse with a JsonSyntaxException.
     */
    @Expose
    @SerializedName("initial_setup_completed")
    private Integer initialSetupCompleted;
    @Expose
    @SerializedName("insurance")
    private String insurance;
    /**
     * The verification flags are Strings, so true, 1 and "1" in the JSON become "true", "1" and
     * "1". A check must match the exact text rather than treat these as booleans.
     */
    @Expose
    @SerializedName("is_email_verified")
    private String isEmailVerified;
    @Expose
    @SerializedName("is_verified")
    private String isVerified;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("lunch_time")
    private String lunchTime;
    @Expose
    @SerializedName("meal_timing")
    private String mealTiming;
    @Expose
    @SerializedName("mobile_no")
    private String mobileNo;
    /**
     * "number_of_meal" is text, like the other counts here. Integer.parseInt("3") gives 3, but
     * null or non-numeric text throws NumberFormatException.
     */
    @Expose
    @SerializedName("number_of_meal")
    private String numberOfMeal;
    @Expose
    @SerializedName("occupation")
    private String occupation;
    @Expose
    @SerializedName("profile_image")
    private String profileImage;
    @Expose
    @SerializedName("resetActive")
    private String resetActive;
    @Expose
    @SerializedName("sleep")
    private String sleep;
    @Expose
    @SerializedName("snacks_time")
    private String snacksTime;
    @Expose
    @SerializedName("steps_goal")
    private String stepsGoal;
    @Expose
    @SerializedName("subscription_end_date")
    private String subscriptionEndDate;
    /**
     * Held as text, so no time-zone conversion is applied to the other time fields in this class.
     * Any use of it as an offset is left to the reader.
     */
    @Expose
    @SerializedName("timezone_time")
    private String timezoneTime;
    @Expose
    @SerializedName("updated_date")
    private String updatedDate;
    /**
     * "user_id_pk" is text, so a JSON 57 is stored as "57". It must be parsed before it can be
     * compared with UserToken's Integer userId.
     */
    @Expose
    @SerializedName("user_id_pk")
    private String userIdPk;
    /**
     * Stored as plain strings with no expiry or scope attached. This class neither derives nor
     * refreshes these values.
     */
    @Expose
    @SerializedName("validic_access_token")
    private String validicAccessToken;
    @Expose
    @SerializedName("validic_user_id")
    private String validicUserId;
    /**
     * "vitals_data" must be a JSON string or scalar. If the server sends an object or array here,
     * Gson cannot read it into a String and the whole parse fails.
     */
    @Expose
    @SerializedName("vitals_data")
    private String vitalsData;
    @Expose
    @SerializedName("water")
    private String water;
    @Expose
    @SerializedName("water_container")
    private String waterContainer;
    @Expose
    @SerializedName("weight")
    private String weight;

    public String getAbout() {
        return about;
    }

    public String getActiveMinutes() {
        return activeMinutes;
    }

    public String getActivityLifestyleName() {
        return activityLifestyleName;
    }

    public String getBodyTypeName() {
        return bodyTypeName;
    }

    public String getBolttCode() {
        return bolttCode;
    }

    public String getBreakfastTime() {
        return breakfastTime;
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

    public String getDinnerTime() {
        return dinnerTime;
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

    public String getLunchTime() {
        return lunchTime;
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

    public String getOccupation() {
        return occupation;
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

    public String getSnacksTime() {
        return snacksTime;
    }

    public String getStepsGoal() {
        return stepsGoal;
    }

    public String getSubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public String getTimezoneTime() {
        return timezoneTime;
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

    public String getVitalsData() {
        return vitalsData;
    }

    public String getWater() {
        return water;
    }

    public String getWaterContainer() {
        return waterContainer;
    }

    public String getWeight() {
        return weight;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setActiveMinutes(String activeMinutes) {
        this.activeMinutes = activeMinutes;
    }

    public void setActivityLifestyleName(String activityLifestyleName) {
        this.activityLifestyleName = activityLifestyleName;
    }

    public void setBodyTypeName(String bodyTypeName) {
        this.bodyTypeName = bodyTypeName;
    }

    public void setBolttCode(String bolttCode) {
        this.bolttCode = bolttCode;
    }

    public void setBreakfastTime(String breakfastTime) {
        this.breakfastTime = breakfastTime;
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

    public void setDinnerTime(String dinnerTime) {
        this.dinnerTime = dinnerTime;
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

    /**
     * Accepts null, which the getter then returns unchanged, so the unboxing null check still
     * applies after a set.
     */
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

    public void setLunchTime(String lunchTime) {
        this.lunchTime = lunchTime;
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

    public void setOccupation(String occupation) {
        this.occupation = occupation;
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

    public void setSnacksTime(String snacksTime) {
        this.snacksTime = snacksTime;
    }

    public void setStepsGoal(String stepsGoal) {
        this.stepsGoal = stepsGoal;
    }

    public void setSubscriptionEndDate(String subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
    }

    public void setTimezoneTime(String timezoneTime) {
        this.timezoneTime = timezoneTime;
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

    public void setVitalsData(String vitalsData) {
        this.vitalsData = vitalsData;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public void setWaterContainer(String waterContainer) {
        this.waterContainer = waterContainer;
    }

    /**
     * Setters store values exactly as given, so writing this object back out through Gson sends
     * each value unchanged under its annotated key. A null field is left out of the output unless
     * the Gson instance is set to serialize nulls.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }
}
