/*
 * Gson model for a user's profile and setup values: name, body measurements with units, goals,
 * lifestyle, diet and meal data, country and date of birth. Most values travel as Strings, while
 * active minutes, sleep, water and the setup flag are boxed Integers. toString renders the whole
 * object as JSON through Gson, the only behaviour beyond plain accessors.
 */
package io.boltt.coin.app.api.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SaveUser {

    /**
     * Fields without a modifier are package-private, so code in this package can assign them
     * directly without the setters.
     */
    @SerializedName("first_name")
    String first_name;

    @SerializedName("last_name")
    String last_name;

    /**
     * Numeric-looking values stored as Strings are written as JSON strings: a steps_goal of "8000"
     * serializes as "8000" with quotes, unlike active_minutes 30, which writes 30.
     */
    @SerializedName("steps_goal")
    String steps_goal;

    @SerializedName("body_type")
    String body_type;

    /**
     * Boxed so an unset value stays null; default Gson skips null fields, so an unset
     * active_minutes is left out of the JSON instead of being sent as 0.
     */
    @SerializedName("active_minutes")
    private Integer active_minutes;

    @SerializedName("activity_lifestyle")
    String activity_lifestyle;

    @SerializedName("gender")
    String gender;

    /**
     * No unit conversion happens here: height "170" and height_unit "cm" are sent as two separate
     * keys.
     */
    @SerializedName("height")
    String height;

    @SerializedName("height_unit")
    String height_unit;

    @SerializedName("weight")
    String weight;

    @SerializedName("weight_unit")
    String weight_unit;

    @SerializedName("user_id")
    String user_id;

    @SerializedName("cal")
    String cal;

    @SerializedName("sleep")
    private Integer sleep;

    @SerializedName("dob")
    String dob;

    @SerializedName("country")
    String country;

    /**
     * The JSON key comes from the annotation, so renaming this camelCase field leaves
     * initial_setup_completed on the wire unchanged.
     */
    @SerializedName("initial_setup_completed")
    private Integer initialSetupCompleted;

    @SerializedName("user_diet")
    String user_diet;

    @SerializedName("number_of_meal")
    String number_of_meal;

    @SerializedName("meal_timing")
    private String meal_timing;

    @SerializedName("diagonsed_condition")
    String diagonsed_condition;

    @SerializedName("water")
    private Integer water;

    /**
     * Integer getters return null when unset; assigning the result to an int auto-unboxes it and
     * throws NullPointerException.
     */
    public Integer getActive_minutes() {
        return active_minutes;
    }

    public String getActivity_lifestyle() {
        return activity_lifestyle;
    }

    public String getBody_type() {
        return body_type;
    }

    public String getCal() {
        return cal;
    }

    public String getCountry() {
        return country;
    }

    public String getDiagonsed_condition() {
        return diagonsed_condition;
    }

    public String getDob() {
        return dob;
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

    public String getHeight_unit() {
        return height_unit;
    }

    public Integer getInitialSetupCompleted() {
        return initialSetupCompleted;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMeal_timing() {
        return meal_timing;
    }

    public String getNumber_of_meal() {
        return number_of_meal;
    }

    public Integer getSleep() {
        return sleep;
    }

    public String getSteps_goal() {
        return steps_goal;
    }

    public String getUser_diet() {
        return user_diet;
    }

    public String getUser_id() {
        return user_id;
    }

    public Integer getWater() {
        return water;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setActive_minutes(Integer active_minutes) {
        this.active_minutes = active_minutes;
    }

    public void setActivity_lifestyle(String activity_lifestyle) {
        this.activity_lifestyle = activity_lifestyle;
    }

    public void setBody_type(String body_type) {
        this.body_type = body_type;
    }

    public void setCal(String cal) {
        this.cal = cal;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDiagonsed_condition(String diagonsed_condition) {
        this.diagonsed_condition = diagonsed_condition;
    }

    public void setDob(String dob) {
        this.dob = dob;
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

    public void setHeight_unit(String height_unit) {
        this.height_unit = height_unit;
    }

    public void setInitialSetupCompleted(Integer initialSetupCompleted) {
        this.initialSetupCompleted = initialSetupCompleted;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMeal_timing(String meal_timing) {
        this.meal_timing = meal_timing;
    }

    public void setNumber_of_meal(String number_of_meal) {
        this.number_of_meal = number_of_meal;
    }

    public void setSleep(Integer sleep) {
        this.sleep = sleep;
    }

    public void setSteps_goal(String steps_goal) {
        this.steps_goal = steps_goal;
    }

    public void setUser_diet(String user_diet) {
        this.user_diet = user_diet;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWater(Integer water) {
        this.water = water;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    /**
     * Builds a new Gson on each call and returns the JSON text; with only first_name "A" and water
     * 2 set, the output holds just those two keys because nulls are dropped.
     */
    @Override
    public String toString() {

        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
