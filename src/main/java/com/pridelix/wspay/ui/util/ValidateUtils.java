/*
 * Regex checks for a phone number and a password; null fails both.
 */
package com.pridelix.wspay.ui.util;

public class ValidateUtils {

    /**
     * 11 位手机号，以 1 开头
     */
    public static boolean isPhoneNumber(String phone) {
        // The second digit must be 3 to 9, so a number starting 12 fails.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 密码为 6 到 16 位字母或数字（见 account_key_tips）
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("^[A-Za-z0-9]{6,16}$");
    }
}
