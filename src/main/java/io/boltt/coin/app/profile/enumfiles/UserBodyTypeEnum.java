/*
 * Body types with fixed integer codes 0 to 5; a static map, built once when the class loads, turns
 * a code back into its constant.
 */
package io.boltt.coin.app.profile.enumfiles;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum UserBodyTypeEnum {

    Ripped(0),
    Athlete(1),
    Obese(2),
    Fit(3),
    Overweight(4),
    Underweight(5);

    private int code;

    UserBodyTypeEnum(int code) {
        this.code = code;
    }

    /**
     * This is an instance method, so it is called on any constant; for example, Ripped.get(3)
     * gives Fit. A code without a constant, such as 6, gives null.
     */
    public UserBodyTypeEnum get(int code){
        return lookup.get(code);
    }

    public int getCode(){
        return this.code;
    }
    private static final Map<Integer, UserBodyTypeEnum> lookup
            = new HashMap<Integer, UserBodyTypeEnum>();

    static {
        for (UserBodyTypeEnum ubte : EnumSet.allOf(UserBodyTypeEnum.class))
            lookup.put(ubte.getCode(), ubte);
    }
}
