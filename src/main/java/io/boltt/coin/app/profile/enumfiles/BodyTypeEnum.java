/*
 * Three body types, each with a display string that toString returns and that equalsName matches
 * exactly and case-sensitively.
 */
package io.boltt.coin.app.profile.enumfiles;

public enum BodyTypeEnum {

    ripped("Ripped"),
    athletic("Athletic"),
    obese("obese");

    private final String value;

    BodyTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Null gives false, and "Obese" does not match obese, whose value is lowercase.
     */
    public boolean equalsName(String otherName) {

        return (otherName != null) && value.equals(otherName);

    }

    @Override
    public String toString() {
        return this.value;
    }

}
