/*
 * Plain mutable record of step-count readings with device and sync metadata: each private field
 * has one getter and one setter that store and return the value unchanged, with no validation or
 * derived values. Fields that are never set read as 0 for numbers and null for strings, since
 * nothing initializes them.
 */
package io.boltt.coin.app.bolttGear.y2band;

public class StepsY2Band {
    /**
     * Steps are whole numbers, while distance and calories are floats and may hold fractional
     * values.
     */
    private int step;
    private float distance;
    private float calories;
    /**
     * Date and lastSync are free-form strings; nothing here parses or checks a format, so writers
     * and readers must agree on one.
     */
    private String date;
    private String lastSync;
    private String deviceaddress;
    private int motionOffset;
    private String movementMode;
    private int movementTime;
    private String faceValue;

    /**
     * A second, independent set of distance, calories and step figures. No code here keeps them
     * consistent with the step, distance and calories fields above, so each must be set on its
     * own.
     */
    private float individualDistance;
    private float individualCalories;
    private int individualStep;

    public float getCalories() {
        return calories;
    }

    public String getDate() {
        return date;
    }

    public String getDeviceaddress() {
        return deviceaddress;
    }

    public float getDistance() {
        return distance;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public float getIndividualCalories() {
        return individualCalories;
    }

    public float getIndividualDistance() {
        return individualDistance;
    }

    public int getIndividualStep() {
        return individualStep;
    }

    public String getLastSync() {
        return lastSync;
    }

    public int getMotionOffset() {
        return motionOffset;
    }

    public String getMovementMode() {
        return movementMode;
    }

    public int getMovementTime() {
        return movementTime;
    }

    public int getStep() {
        return step;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceaddress(String deviceaddress) {
        this.deviceaddress = deviceaddress;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setIndividualCalories(float individualCalories) {
        this.individualCalories = individualCalories;
    }

    public void setIndividualDistance(float individualDistance) {
        this.individualDistance = individualDistance;
    }

    public void setIndividualStep(int individualStep) {
        this.individualStep = individualStep;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public void setMotionOffset(int motionOffset) {
        this.motionOffset = motionOffset;
    }

    public void setMovementMode(String movementMode) {
        this.movementMode = movementMode;
    }

    public void setMovementTime(int movementTime) {
        this.movementTime = movementTime;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
