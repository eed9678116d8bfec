/*
 * Occupation labels coded by their index in content, 0 to 6; for example, "Student" is 4.
 */
package io.boltt.coin.app.profile.enumfiles;

import java.util.Arrays;

public class UserOccupationTypeEnum {

    public String[] content = {"Employed","Self-employed","Homemaker","Unemployed","Student","Retired","Other"};
    public int[] content_code = {0, 1, 2,3,4,5,6};

    /**
     * An unknown or differently cased label gives -1. getOccupationString throws for a code
     * outside 0 to 6.
     */
    public int getOccupationCode(String occupation){
        return Arrays.asList(this.content).indexOf(occupation);
    }

    public String getOccupationString(int code){
        return this.content[code];
    }
}
