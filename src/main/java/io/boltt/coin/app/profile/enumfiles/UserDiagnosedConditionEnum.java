/*
 * Diagnosed conditions with integer codes 0 to 9 in declaration order. The static block fills
 * lookup after all constants exist, and the map converts a stored code back to its constant.
 */
package io.boltt.coin.app.profile.enumfiles;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum UserDiagnosedConditionEnum {

    Heart(0),
    Highcholestrol(1),
    Hypertension(2),
    Thyroid(3),
    Liver(4),
    Diabetes(5),
    Sleepapnea(6),
    Kidney(7),
    Osteoarthritis(8),
    Osteoporosis(9);

    private int code;

    UserDiagnosedConditionEnum(int code) {
        this.code = code;
    }

    /**
     * Returns null for a code with no constant, e.g. 10 or -1; the receiver constant does not
     * affect the result.
     */
    public UserDiagnosedConditionEnum get(int code) {
        return lookup.get(code);
    }

    public int getCode() {
        return this.code;
    }

    private static final Map<Integer, UserDiagnosedConditionEnum> lookup
            = new HashMap<Integer, UserDiagnosedConditionEnum>();

    static {
        for (UserDiagnosedConditionEnum udce : EnumSet.allOf(UserDiagnosedConditionEnum.class))
            lookup.put(udce.getCode(), udce);
    }
}
