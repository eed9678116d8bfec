/*
 * Mutable holder for one user's profile and health answers, filled through setters and read
 * through getters. Age is stored as given and is never derived from the date of birth. The date of
 * birth is kept as a Date, but it goes in and comes out as a dd-MM-yyyy string parsed and
 * formatted with the device's default locale. Seven boolean condition flags back the single
 * getters and three combined checks.
 */
package io.boltt.coin.app.bean;

import io.boltt.coin.app.profile.enumfiles.BodyTypeEnum;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserBean {
    private String name;
    private int age;
    /**
     * Only setDateOfBirth writes this field, and it stays null until a string parses successfully.
     */
    private Date dateOfBirth;
    private String address;
    private String phoneNumber;
    private String email;
    private float weight;
    private float height;
    private BodyTypeEnum bodyType;
    private boolean gotHeartProblem;
    private boolean gotThyroidProblem;
    private boolean gotLiverProblem;
    private boolean gotHyperTensionProblem;
    private boolean gotDiabetesProblem;
    private boolean gotHighCholesterolProblem;
    private boolean gotOtherProblem;

    public UserBean() {
    }

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public BodyTypeEnum getBodyType() {
        return bodyType;
    }

    /**
     * Uses the same dd-MM-yyyy pattern the setter parses, so a value set as "05-03-1990" reads
     * back the same. It requires a successful setDateOfBirth before it is called.
     */
    public String getDateOfBirth() {
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return df.format(dateOfBirth);
    }

    public String getEmail() {
        return email;
    }

    public float getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * True if any of the seven condition flags is set. A fresh bean has all seven false, so it
     * gives false.
     */
    public boolean isGotAnyHealthProblem() {
        return gotHeartProblem || gotThyroidProblem || gotLiverProblem || gotHyperTensionProblem || gotDiabetesProblem
                || gotHighCholesterolProblem || gotOtherProblem;
    }

    public boolean isGotDiabetesProblem() {
        return gotDiabetesProblem;
    }

    /**
     * Narrower groupings of the same flags: this one checks heart, diabetes and hypertension, and
     * isGotHyperTensionOrOtherProblem checks hypertension and other. Thyroid, liver and
     * cholesterol affect neither.
     */
    public boolean isGotHeartOrDiabetesOrHyperProblem() {
        return gotHeartProblem || gotDiabetesProblem || gotHyperTensionProblem;
    }

    public boolean isGotHeartProblem() {
        return gotHeartProblem;
    }

    public boolean isGotHighCholesterolProblem() {
        return gotHighCholesterolProblem;
    }

    public boolean isGotHyperTensionOrOtherProblem() {
        return gotHyperTensionProblem || gotOtherProblem;
    }

    public boolean isGotHyperTensionProblem() {
        return gotHyperTensionProblem;
    }

    public boolean isGotLiverProblem() {
        return gotLiverProblem;
    }

    public boolean isGotOtherProblem() {
        return gotOtherProblem;
    }

    public boolean isGotThyroidProblem() {
        return gotThyroidProblem;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBodyType(BodyTypeEnum bodyType) {
        this.bodyType = bodyType;
    }

    /**
     * Parses dd-MM-yyyy, so "05-03-1990" becomes day 5, month 3, year 1990 at local midnight. On a
     * ParseException the stack trace is printed and the previous value is kept, which leaves null
     * on a new bean. SimpleDateFormat is lenient by default, so day 32 of January rolls over to 1
     * February instead of failing. A fresh formatter per call means no SimpleDateFormat instance
     * is shared between threads, which that class does not support.
     */
    public void setDateOfBirth(String dateOfBirth) {
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            this.dateOfBirth = df.parse(dateOfBirth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGotDiabetesProblem(boolean gotDiabetesProblem) {
        this.gotDiabetesProblem = gotDiabetesProblem;
    }

    public void setGotHeartProblem(boolean gotHeartProblem) {
        this.gotHeartProblem = gotHeartProblem;
    }

    public void setGotHighCholesterolProblem(boolean gotHighCholesterolProblem) {
        this.gotHighCholesterolProblem = gotHighCholesterolProblem;
    }

    public void setGotHyperTensionProblem(boolean gotHyperTensionProblem) {
        this.gotHyperTensionProblem = gotHyperTensionProblem;
    }

    public void setGotLiverProblem(boolean gotLiverProblem) {
        this.gotLiverProblem = gotLiverProblem;
    }

    public void setGotOtherProblem(boolean gotOtherProblem) {
        this.gotOtherProblem = gotOtherProblem;
    }

    public void setGotThyroidProblem(boolean gotThyroidProblem) {
        this.gotThyroidProblem = gotThyroidProblem;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Prints dateOfBirth through Date.toString rather than in the dd-MM-yyyy form of
        // getDateOfBirth, and includes every field, the health flags too.
        return "UserBean{" +
                "name='" + name + '\'' +
                ", age=" + age +
                ", dateOfBirth=" + dateOfBirth +
                ", address='" + address + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", email='" + email + '\'' +
                ", weight=" + weight +
                ", height=" + height +
                ", bodyType=" + bodyType +
                ", gotHeartProblem=" + gotHeartProblem +
                ", gotThyroidProblem=" + gotThyroidProblem +
                ", gotLiverProblem=" + gotLiverProblem +
                ", gotHyperTensionProblem=" + gotHyperTensionProblem +
                ", gotDiabetesProblem=" + gotDiabetesProblem +
                ", gotHighCholesterolProblem=" + gotHighCholesterolProblem +
                ", gotOtherProblem=" + gotOtherProblem +
                '}';
    }
}
