/*
 * Column-name constants for a user profile record: identity and contact fields, physical
 * measurements, and one flag column for each listed health condition.
 */
package io.boltt.coin.app.database.table;

public interface TableUser {
    /**
     * Only this key uses a leading underscore; the remaining keys match their lowercase constant
     * names.
     */
    String ID = "_id";
    String NAME="name";
    String EMAIL="email";
    String ADDRESS="address";
    String PHONE_NUMBER="phone_number";
    String AGE="age";
    String DOB="dob";
    String HEIGHT="height";
    String WEIGHT="weight";
    String BODY_TYPE="body_type";
    String GOT_HYPER_TENSION_PROBLEM="got_hyper_tension_problem";
    String GOT_HEART_PROBLEM="got_heart_problem";
    String GOT_DIABETES_PROBLEM="got_diabetes_problem";
    String GOT_HIGH_CHOLESTEROL_PROBLEM="got_high_cholesterol_problem";
    String GOT_THYROID_PROBLEM="got_thyroid_problem";
    String GOT_LIVER_PROBLEM="got_liver_problem";
    String GOT_OTHER_PROBLEM="got_other_problem";
}
