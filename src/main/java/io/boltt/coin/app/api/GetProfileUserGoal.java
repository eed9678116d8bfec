/*
 * Gson model for one entry of the data list in GetProfileUserGoalResponse, the reply to
 * getUserProfileGoals. @SerializedName binds each field to its snake_case JSON key, so renaming a
 * Java field is harmless, but changing a key string breaks parsing. The Gson in RestApiAouth is
 * not set to require @Expose, so every field here is read either way.
 */
package io.boltt.coin.app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProfileUserGoal {

    /**
     * The key is spelled activite_min_goal and must stay that way to match the server's JSON.
     */
    @SerializedName("activite_min_goal")
    @Expose
    private Integer activiteMinGoal;

    @SerializedName("cal_goal")
    @Expose
    private Integer calGoal;

    /**
     * Dates are kept as the raw JSON strings, and no format is parsed or checked here.
     */
    @SerializedName("end_date")
    @Expose
    private String endDate;

    @SerializedName("fruit_goal")
    @Expose
    private Integer fruitGoal;

    /**
     * Numbers are boxed Integers, so an absent or null key leaves null. Unboxing such a getter
     * result into an int throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * Mapped to Integer, so the server must send a number here. A JSON true or false would make
     * Gson fail.
     */
    @SerializedName("is_active")
    @Expose
    private Integer isActive;

    @SerializedName("server_id")
    @Expose
    private Integer serverId;

    @SerializedName("sleep_goal")
    @Expose
    private Integer sleepGoal;

    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("steps_goal")
    @Expose
    private Integer stepsGoal;

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("veggie_goal")
    @Expose
    private Integer veggieGoal;

    @SerializedName("water_goal")
    @Expose
    private Integer waterGoal;

    /**
     * The getters and setters only read and write the fields, and nothing is validated or
     * defaulted.
     */
    public Integer getActiviteMinGoal() {
        return activiteMinGoal;
    }

    public void setActiviteMinGoal(Integer activiteMinGoal) {
        this.activiteMinGoal = activiteMinGoal;
    }

    public Integer getCalGoal() {
        return calGoal;
    }

    public void setCalGoal(Integer calGoal) {
        this.calGoal = calGoal;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getFruitGoal() {
        return fruitGoal;
    }

    public void setFruitGoal(Integer fruitGoal) {
        this.fruitGoal = fruitGoal;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public Integer getSleepGoal() {
        return sleepGoal;
    }

    public void setSleepGoal(Integer sleepGoal) {
        this.sleepGoal = sleepGoal;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Integer getStepsGoal() {
        return stepsGoal;
    }

    public void setStepsGoal(Integer stepsGoal) {
        this.stepsGoal = stepsGoal;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getVeggieGoal() {
        return veggieGoal;
    }

    public void setVeggieGoal(Integer veggieGoal) {
        this.veggieGoal = veggieGoal;
    }

    public Integer getWaterGoal() {
        return waterGoal;
    }

    public void setWaterGoal(Integer waterGoal) {
        this.waterGoal = waterGoal;
    }
}
