/*
 * Two genders with codes 0 and 1; the static block fills lookup so that get turns a stored code
 * back into MALE or FEMALE.
 */
package io.boltt.coin.app.profile.enumfiles;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum UserGenderTypeEnum {

    MALE(0),
    FEMALE(1);

    private int code;

    UserGenderTypeEnum(int code) {
        this.code = code;
    }

    /**
     * Any code other than 0 or 1 gives null, e.g. MALE.get(2).
     */
    public UserGenderTypeEnum get(int code) {
        return lookup.get(code);
    }

    public int getCode() {
        return this.code;
    }

    private static final Map<Integer, UserGenderTypeEnum> lookup
            = new HashMap<Integer, UserGenderTypeEnum>();

    static {
        for (UserGenderTypeEnum ugte : EnumSet.allOf(UserGenderTypeEnum.class))
            lookup.put(ugte.getCode(), ugte);
    }
}
