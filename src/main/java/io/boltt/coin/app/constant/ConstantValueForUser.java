/*
 * Fixed default profile values for a user, held in public final string fields, plus a country
 * getter that always returns the same text.
 */
package io.boltt.coin.app.constant;

import android.content.Context;

/**
 * This is for Constant Value for user
 */

public class ConstantValueForUser {
    private Context context;
    /**
     * Numeric defaults are stored as strings, so callers must parse them before doing arithmetic.
     */
    public final String step_goal = "8000";
    public final String number_of_meal = "4";
    public final String userDiet = "Stay Balanced";
    public final String activitylifeStyle = "Moderate";
    public final String diagonsedCondition = "";
    public final String bodyType = "Fit";
    public final String initialSetupCompleted="1";

    public ConstantValueForUser (Context context){
        this.context = context;
    }
    public String getCountryName(){
        return "India";
    }


}
