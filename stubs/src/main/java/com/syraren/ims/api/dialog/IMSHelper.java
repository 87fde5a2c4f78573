package com.syraren.ims.api.dialog;

/**
 * Stand-in for the identity service's string helpers.
 */
public class IMSHelper {
    public static boolean notEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmpty(String s) {
        return null == s || s.trim().length() == 0;
    }
}
