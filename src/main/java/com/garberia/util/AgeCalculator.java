/*
 * Computes an age from a yyyy-MM-dd birthday. It compares the part of DateUtil.now() before its
 * first space, split on '-', with the birthday's parts.
 */
package com.garberia.util;

import com.garberia.util.helper.DateUtil;

public final class AgeCalculator {
    /**
     * Age in whole years for a yyyy-MM-dd birthday; 1 when it can't be computed or is negative.
     */
    public static int computeAge(String birthdayStr) {
        int age = 1;
        try {
            String[] currentStr = DateUtil.now().split(" ")[0].split("-");
            String[] birthdayList = birthdayStr.split("-");
            age = Integer.valueOf(currentStr[0]) - Integer.valueOf(birthdayList[0]);
            // Example: a year difference of 34 with current month 3 and birth month 5 drops to 33.
            // In the same month, the day decides.
            if (Integer.valueOf(currentStr[1]) < Integer.valueOf(birthdayList[1])) {
                --age;
            } else if ((Integer.valueOf(currentStr[1]) == Integer.valueOf(birthdayList[1]))
                    && (Integer.valueOf(currentStr[2]) < Integer.valueOf(birthdayList[2]))) {
                --age;
            }
        } catch (Exception e) {
            age = 1;
        }
        if (age < 0) {
            age = 1;
        }
        return age;
    }
}
