/*
 * Static helpers that check input strings against regexes or ASCII character ranges, mask phone
 * numbers, and strip quotes from Wi-Fi SSIDs. The regex checks go through verific, so null or
 * empty input is always rejected there.
 */
package com.rentelin.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringFormatUtils {

    public static boolean isPhoneNo(String strPhoneNO) {
        // Accepts exactly 11 digits beginning with 1, e.g. 13812345678.
        return verific(strPhoneNO, "^((1[0-9]))\\d{9}$");
    }

	/**
	 * 获取中间用*号替代的手机号
	 */
    public static String phoneNoFormat(String strPhoneNO) {
        // Needs at least 8 characters, otherwise substring throws. Example: 13812345678 becomes
        // 138****5678.
        String last4Number = strPhoneNO.substring(strPhoneNO.length() - 4, strPhoneNO.length());
        // The first part keeps everything before the last eight characters, so four middle
        // characters are hidden whatever the length.
        String first3Number = strPhoneNO.substring(0, strPhoneNO.length() - 8);
        return first3Number + "****" + last4Number;
    }

    public static boolean verificCodeFormat(String code) {
        return verific(code, "^\\d{6}$");
    }

    public static boolean verificAccountFormat(String account) {
        return verific(account, "^[A-Za-z0-9_-]+$");
    }

    /**
     * String.matches must cover the whole input, so the anchors only restate that.
     */
    private static boolean verific(String input, String formater) {
        if (TextUtils.isEmpty(input))
            return false;
        return input.matches(formater);
    }

    public static String formatSSID(String ssid) {
        // On API levels above 16 the SSID may come wrapped in double quotes; "\"Home\"" becomes
        // Home.
        if (Build.VERSION.SDK_INT > 16) { // android 4.2以后
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    public static boolean isNumAddNo(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        char[] dest = input.toCharArray();
        boolean hasNumber = false;
        boolean hasLetter = false;

        for (char value : dest) {
            // The ASCII ranges are a-z, A-Z and then 0-9. Any other character rejects at once, and
            // the result is true only if both a letter and a digit appear.
            if ((value > 96 && value < 123) || (value > 64 && value < 91)) {
                hasLetter = true;
            } else if (value > 47 && value < 58) {
                hasNumber = true;
            } else {
                return false;
            }
        }

        return hasNumber && hasLetter;
    }


    /**
     * 判断字符串内是否全是字母或者数字 true:全是, false: 部分是
     */
    public static boolean isNoOrNum(String input) {
        // There is no empty check, so "" returns true, and null throws NullPointerException.
        char[] dest = input.toCharArray();
        for (char value : dest)
            if ((!((value > 96) && (value < 123)) && (!((value > 64) && (value < 91)))
                    && (!((value > 47) && (value < 58)))))
                return false;
        return true;
    }

    // 验证特殊字符
    public static boolean compileExChar(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~！@#￥%……&*（）\\s+——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // find succeeds if any single listed character, including whitespace via \s, occurs
        // anywhere in the string.
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

}
