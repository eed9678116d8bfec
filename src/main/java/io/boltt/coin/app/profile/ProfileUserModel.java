/*
 * Holds one user's profile as Gson binds it from JSON. Each annotated field takes the value of the
 * key named in its @SerializedName and keeps it as text, so numbers such as height or weight and
 * times such as breakfast_time arrive as strings that callers must parse. The getters and setters
 * only read and write fields and check or convert nothing. A key absent from the JSON leaves its
 * field null. Four extra uppercase fields hold fixed meal labels beside the per-meal times.
 */
package io.boltt.coin.app.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileUserModel {

    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("activity_lifestyle")
    @Expose
    private String activity_lifestyle;
    @SerializedName("body_type")
    @Expose
    private String body_type;
    @SerializedName("breakfast_time")
    @Expose
    private String breakfast_time;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("dinner_time")
    @Expose
    private String dinner_time;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("ethnicity")
    @Expose
    private String ethnicity;
    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("insurance")
    @Expose
    private String insurance;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("lunch_time")
    @Expose
    private String lunch_time;
    @SerializedName("occupation")
    @Expose
    private String occupation;
    @SerializedName("profile_image")
    @Expose
    private String profile_image;
    @SerializedName("snacks_time")
    @Expose
    private String snacks_time;
    @SerializedName("timezone_time")
    @Expose
    private String timezone_time;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    /**
     * The JSON key here is vital_data, while SendProfileUserModel writes vitals_data, so a value
     * copied from this model to that one is sent under a different key.
     */
    @SerializedName("vital_data")
    @Expose
    private String vital_data;
    @SerializedName("water_container")
    @Expose
    private String water_container;
    @SerializedName("weight")
    @Expose
    private String weight;

    /**
     * These four label fields carry no Gson annotations and start with their own names as values;
     * for example, getBREAKFAST_TIME() returns "BREAKFAST_TIME" until setBREAKFAST_TIME changes
     * it. The class has only the implicit no-argument constructor, so Gson creates instances
     * through it and these initializers run; parsed objects therefore hold the labels too. A
     * default Gson would still overwrite a label if the JSON had a key spelled exactly like the
     * field, and it writes all four out when serializing. With
     * excludeFieldsWithoutExposeAnnotation, they are skipped in both directions.
     */
    private String BREAKFAST_TIME="BREAKFAST_TIME";
    private String LUNCH_TIME="LUNCH_TIME";
    private String DINNER_TIME="DINNER_TIME";
    private String SNACKS_TIME="SNACKS_TIME";


    public String getAbout() {
        return about;
    }

    public String getActivity_lifestyle() {
        return activity_lifestyle;
    }

    /**
     * Returns the label, not a time; the parsed breakfast time comes from getBreakfast_time.
     */
    public String getBREAKFAST_TIME() {
        return BREAKFAST_TIME;
    }

    public String getBody_type() {
        return body_type;
    }

    /**
     * Returns the raw string from the breakfast_time key, or null if the key was missing; no
     * format is enforced.
     */
    public String getBreakfast_time() {
        return breakfast_time;
    }

    public String getCountry() {
        return country;
    }

    public String getDINNER_TIME() {
        return DINNER_TIME;
    }

    public String getDinner_time() {
        return dinner_time;
    }

    public String getDob() {
        return dob;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getLUNCH_TIME() {
        return LUNCH_TIME;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLunch_time() {
        return lunch_time;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getSNACKS_TIME() {
        return SNACKS_TIME;
    }

    public String getSnacks_time() {
        return snacks_time;
    }

    public String getTimezone_time() {
        return timezone_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVital_data() {
        return vital_data;
    }

    public String getWater_container() {
        return water_container;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Setters store the given value as is, null and empty strings included, with no validation.
     */
    public void setAbout(String about) {
        this.about = about;
    }

    public void setActivity_lifestyle(String activity_lifestyle) {
        this.activity_lifestyle = activity_lifestyle;
    }

    /**
     * Changes only this instance's label; other instances keep "BREAKFAST_TIME".
     */
    public void setBREAKFAST_TIME(String BREAKFAST_TIME) {
        this.BREAKFAST_TIME = BREAKFAST_TIME;
    }

    public void setBody_type(String body_type) {
        this.body_type = body_type;
    }

    public void setBreakfast_time(String breakfast_time) {
        this.breakfast_time = breakfast_time;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDINNER_TIME(String DINNER_TIME) {
        this.DINNER_TIME = DINNER_TIME;
    }

    public void setDinner_time(String dinner_time) {
        this.dinner_time = dinner_time;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setLUNCH_TIME(String LUNCH_TIME) {
        this.LUNCH_TIME = LUNCH_TIME;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLunch_time(String lunch_time) {
        this.lunch_time = lunch_time;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public void setSNACKS_TIME(String SNACKS_TIME) {
        this.SNACKS_TIME = SNACKS_TIME;
    }

    public void setSnacks_time(String snacks_time) {
        this.snacks_time = snacks_time;
    }

    public void setTimezone_time(String timezone_time) {
        this.timezone_time = timezone_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVital_data(String vital_data) {
        this.vital_data = vital_data;
    }

    public void setWater_container(String water_container) {
        this.water_container = water_container;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
