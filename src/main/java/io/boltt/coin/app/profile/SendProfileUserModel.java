/*
 * Outgoing counterpart of the profile model. Gson writes each field under the key named in its
 * @SerializedName, and every value is a string. Compared with ProfileUserModel, it adds
 * meal_count, uses the key vitals_data instead of vital_data, and has no meal label fields. There
 * is no constructor with arguments, so besides Gson the setters are the only way to fill it. With
 * a default Gson, fields left null are omitted from the output rather than written as null.
 */
package io.boltt.coin.app.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendProfileUserModel {

    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("activity_lifestyle")
    @Expose
    private String activity_lifestyle;
    @SerializedName("body_type")
    @Expose
    private String body_type;
    /**
     * The four meal-time fields are independent strings, and nothing here checks their order or
     * format; for example, a dinner_time earlier than lunch_time is accepted.
     */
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
    /**
     * meal_count is a String like every other field, so a count goes out as JSON text, e.g. "3" in
     * quotes rather than the number 3.
     */
    @SerializedName("meal_count")
    @Expose
    private String meal_count;
    @SerializedName("occupation")
    @Expose
    private String occupation;
    /**
     * profile_image is only a string; this class neither loads nor encodes an image.
     */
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
     * The key vitals_data has an s, while the inbound model reads vital_data, so the two models do
     * not share this key.
     */
    @SerializedName("vitals_data")
    @Expose
    private String vitals_data;
    @SerializedName("water_container")
    @Expose
    private String water_container;
    /**
     * There is no unit field beside height and weight, so the unit of those numbers is not
     * recorded in this model.
     */
    @SerializedName("weight")
    @Expose
    private String weight;

    /**
     * Getters return the stored reference unchanged, or null if the field was never set.
     */
    public String getAbout() {
        return about;
    }

    public String getActivity_lifestyle() {
        return activity_lifestyle;
    }

    public String getBody_type() {
        return body_type;
    }

    public String getBreakfast_time() {
        return breakfast_time;
    }

    public String getCountry() {
        return country;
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

    public String getLast_name() {
        return last_name;
    }

    public String getLunch_time() {
        return lunch_time;
    }

    public String getMeal_count() {
        return meal_count;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getProfile_image() {
        return profile_image;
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

    public String getVitals_data() {
        return vitals_data;
    }

    public String getWater_container() {
        return water_container;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Setters store the argument as given, with no trimming, validation or null check. An empty
     * string is sent as "", while a default Gson drops null.
     */
    public void setAbout(String about) {
        this.about = about;
    }

    public void setActivity_lifestyle(String activity_lifestyle) {
        this.activity_lifestyle = activity_lifestyle;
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

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLunch_time(String lunch_time) {
        this.lunch_time = lunch_time;
    }

    public void setMeal_count(String meal_count) {
        this.meal_count = meal_count;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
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

    public void setVitals_data(String vitals_data) {
        this.vitals_data = vitals_data;
    }

    public void setWater_container(String water_container) {
        this.water_container = water_container;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
