/*
 * Insurance labels whose code is their index in content; for example, "PPO/POS" is 1.
 */
package io.boltt.coin.app.profile.enumfiles;

import java.util.Arrays;

public class UserInsuranceTypeEnum {


    public String[] content = {"HMO/EPO","PPO/POS","High Deductible with HSA","Medicare/Medicaid","Other","None"};
    public int[] content_code = {0, 1, 2,3,4,5};

    /**
     * Uses an exact, case-sensitive match, so an unknown label gives -1. getInsuranceString throws
     * for a code outside 0 to 5.
     */
    public int getInsuranceCode(String insurance){
        return Arrays.asList(this.content).indexOf(insurance);
    }
    public String getInsuranceString(int code){
        return this.content[code];
    }
}
