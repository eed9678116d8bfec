/*
 * Holds one user's profile as plain fields, each with a getter and a setter. It has no logic, so
 * whatever a caller sets is returned unchanged. String fields start as null and int fields as 0
 * until they are set. Nothing here checks ranges, formats or whether one field agrees with
 * another.
 */
package io.boltt.coin.app.profile;

/**
 * The user's full profile as read from the local profile table.
 */
public class FullProfileDataHandler {

    private String image;
    private String f_name;
    private String l_name;
    private String about_me;
    private String gender;
    /**
     * Height and weight are whole numbers, so a value like 170.5 must be rounded by whoever sets
     * it. A 0 can also mean the field was never set.
     */
    private int height;
    private int weight;
    /**
     * Date of birth is kept as text, and no format is enforced or parsed here, so readers must
     * know the format the writer used.
     */
    private String dob;
    private String email;
    private String phone;
    /**
     * These four fields are int codes. 0 is both the default and a possible stored value, so an
     * unset field cannot be told apart from a stored 0.
     */
    private int physical_activity;
    private int ethinicity;
    private int occupation;
    private int insurance;
    private int units;
    private String created_date;
    private int health_id;
    /**
     * Unlike the numeric fields, the meal count is a String, so it needs parsing before any
     * arithmetic and may be null.
     */
    private String no_of_meals;
    private String country;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getL_name() {
        return l_name;
    }

    public void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    /**
     * There is no range check: a negative or zero height is stored as given.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPhysical_activity() {
        return physical_activity;
    }

    public void setPhysical_activity(int physical_activity) {
        this.physical_activity = physical_activity;
    }

    public int getEthinicity() {
        return ethinicity;
    }

    public void setEthinicity(int ethinicity) {
        this.ethinicity = ethinicity;
    }

    public int getOccupation() {
        return occupation;
    }

    public void setOccupation(int occupation) {
        this.occupation = occupation;
    }

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public int getHealth_id() {
        return health_id;
    }

    public void setHealth_id(int health_id) {
        this.health_id = health_id;
    }

    public String getNo_of_meals() {
        return no_of_meals;
    }

    public void setNo_of_meals(String no_of_meals) {
        this.no_of_meals = no_of_meals;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
