/*
 * Checks the format of a mobile number with one regular expression.
 */
package com.privania.seafood.utils;

public class StringUtils {

    /**
     * 手机号：11位数字，1开头
     */
    public static boolean isMobile(String mobile) {
        // The whole string must match, so any extra character fails; a null argument throws.
        return mobile.matches("1\\d{10}");
    }
}
