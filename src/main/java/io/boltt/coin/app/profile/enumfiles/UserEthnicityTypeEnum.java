/*
 * Maps ethnicity labels to integer codes by array position, so a label's code is its index in
 * content.
 */
package io.boltt.coin.app.profile.enumfiles;

import java.util.Arrays;

public class UserEthnicityTypeEnum {

    public String[] content = {"American Indian/Alaskan Native","Asian/Pacific Islander","Black/African American","Hispanic/Latino","White/Caucasian","Other"};
    public int[] content_code = {0, 1, 2,3,4,5};

    /**
     * Throws ArrayIndexOutOfBoundsException for a code outside 0 to 5.
     */
    public String getEthinicityString(int code){
        return this.content[code];
    }

    /**
     * Uses an exact, case-sensitive match, so an unknown label or null gives -1.
     */
    public int getEthnicityCode(String ethnicity){
        return Arrays.asList(this.content).indexOf(ethnicity);
    }

}
