/*
 * Activity levels with codes 0 to 3, matching the trailing comment. lookup maps each code back to
 * its constant, and get returns null for any other code.
 */
package io.boltt.coin.app.profile.enumfiles;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum UserLifeStyleTypeEnum {

    Sedentary(0),
    ModeratelyActive(1),
    Active(2),
    HighlyActive(3);

    private int code;

    UserLifeStyleTypeEnum(int code) {
        this.code = code;
    }

    public UserLifeStyleTypeEnum get(int code) {
        return lookup.get(code);
    }

    public int getCode() {
        return this.code;
    }
    /**
     * Declared after get, but still set up before the static block runs, because static
     * initializers execute in textual order after the enum constants.
     */
    private static final Map<Integer, UserLifeStyleTypeEnum> lookup
            = new HashMap<Integer, UserLifeStyleTypeEnum>();

    static {
        for (UserLifeStyleTypeEnum ulste : EnumSet.allOf(UserLifeStyleTypeEnum.class))
            lookup.put(ulste.getCode(), ulste);
    }


//    Sedentary 0
//    Moderately Active 1
//    Active 2
//    Highly Active 3
}
