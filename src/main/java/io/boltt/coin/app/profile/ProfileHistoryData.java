/*
 * Carries one history row with every value, numbers and flags included, as a String. Gson copies
 * each value to and from the JSON key named in its @SerializedName without conversion. The setters
 * let rows built locally be serialised the same way. Nothing here parses, validates or derives one
 * field from another.
 */
package io.boltt.coin.app.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One profile history row, as stored locally and as sent to and read from the server.
 */
public class ProfileHistoryData {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * Height, weight, bmi and bmr are text, so parse them before any arithmetic. Expect null when
     * the JSON left the key out.
     */
    @SerializedName("height")
    @Expose
    private String height;

    @SerializedName("weight")
    @Expose
    private String weight;

    @SerializedName("bmi")
    @Expose
    private String bmi;

    @SerializedName("bmr")
    @Expose
    private String bmr;

    @SerializedName("diet_id")
    @Expose
    private String dietId;

    /**
     * The active flag is text as well, so compare it as a string rather than as a boolean.
     */
    @SerializedName("is_active")
    @Expose
    private String isActive;

    @SerializedName("meal_count")
    @Expose
    private String mealCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public String getDietId() {
        return dietId;
    }

    public void setDietId(String dietId) {
        this.dietId = dietId;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getMealCount() {
        return mealCount;
    }

    public void setMealCount(String mealCount) {
        this.mealCount = mealCount;
    }
}
