/*
 * Unit system labels coded by array index 0 to 2, which the two methods convert in both
 * directions.
 */
package io.boltt.coin.app.profile.enumfiles;

import java.util.Arrays;

public class UserUnitsTypeEnum {
// 0 = european system
// 1 = UK system
// 2 = Australian system
    public String[] content = {"European System","UK System","Australian System"};
    public int[] content_code = {0, 1, 2};

    /**
     * An unknown label gives -1, and getUnitsString throws for a code outside 0 to 2.
     */
    public int getUnitsCode(String unit){
        return Arrays.asList(this.content).indexOf(unit);
    }

    public String getUnitsString(int code){
        return this.content[code];
    }
}
