/*
 * Produces hex strings for hashing and key mixing: a random 40-digit key, SHA-1 and MD5 digests as
 * hex, and two digit-by-digit XOR combiners. getKeySHA builds its key one digit at a time from
 * getHex, which assembles each digit from four random bits drawn through getRandomSHA. parse
 * hashes its input with SHA1 and XORs the 40 digest digits with a 40-digit key, while stringify
 * XORs the input digits with the key directly. The only shared state is the static SecureRandom.
 */
package com.rentelin.help;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Pattern;

public class Keys_SHA {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 返回指定范围内的随机整数
     */
    private  int getRandomSHA(int m, int n) {
        // Both bounds are inclusive: nextInt(n - m + 1) gives 0..n-m, shifted up by m, so (0, 1)
        // yields 0 or 1; n < m makes the bound non-positive and nextInt throws
        // IllegalArgumentException.
        return  RANDOM.nextInt(n - m + 1) + m;
    }

    private  String getHex() {
         int types = 4;
        int hax = 0;
        while (types > 0) {
            // Subtraction binds tighter than the shift, so each pass puts one random bit at
            // position types - 1 (bits 3, 2, 1, 0 in turn), giving 0..15; e.g. bits 1,0,1,1 make
            // 11, returned as the single lowercase digit "b".
            hax += getRandomSHA(0, 1) << types - 1;
            types--;
        }
        return Integer.toHexString(hax);
    }

    /**
     * 正则整体匹配
     */
    private  boolean match(String patn, String strToMatch) {
        // matches() requires the whole string to fit the pattern, not just a part of it.
        if (Pattern.compile(patn).matcher(strToMatch)
                .matches()) {
            return true;
        }
        return false;
    }
    /**
     * 生成  加密用的key
     */
    public  String getKeySHA() {
        StringBuffer buffer2;
        buffer2 = new StringBuffer();
        int i = 1;
        while (true) {
            // Runs for i = 1 to 40 with one digit per pass, so the key is always 40 lowercase hex
            // digits.
            if (i < 41) {
                String hex = getHex();
                buffer2.append(hex);
                ++i;
                continue;
            } else {
                break;
            }
        }
        String key = buffer2.toString();
        return key;
    }

    /**
     * SHA1 摘要，返回十六进制字符串
     * @param str         需要加密的字符串
     * @param bUpperCase 加密结果需要大写的时候传递 true
     */
    public String SHA1(final String str, final boolean bUpperCase) {
        // Null or empty input returns "" rather than the digest of an empty string.
        if (str == null || str.length() == 0) {
            return "";
        }
        char hexDigits_LowerCase[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char hexDigits_UpperCase[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char hexDigits[] = bUpperCase ? hexDigits_UpperCase
                : hexDigits_LowerCase;
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
            mdTemp.update(str.getBytes("UTF-8"));
            byte[] md = mdTemp.digest();
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended before >>> 4, but & 0xf keeps only the high nibble, so
                // negative bytes still index 0..15; e.g. 0xA7 gives 'a' then '7', and the 20
                // digest bytes give 40 characters.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            String str1 = new String(buf);
            return str1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 加盐算法：str 的 SHA1 与 key 逐位异或
     */
    public  String parse(String str, String key) throws Exception {
        if (key.isEmpty() || key.length() != 40 || match("/^[0-9a-zA-Z]{1,40}$/", key)) {
                throw new Exception("加密key不符合使用要求，无法对字符串时进行加密运算！");
        } else {
            // str becomes its 40-digit lowercase SHA-1, which matches the 40-digit key; if SHA1
            // returns "" instead, indexing at i throws ArrayIndexOutOfBoundsException.
            str = SHA1(str, false);
            StringBuffer buffer2;
            buffer2 = new StringBuffer();
            int numStr = key.length();
            int i = 0;
            while (true) {
                if (i < numStr) {
                    // Each position is read as one hex digit and XORed, e.g. 'a' (10) ^ '3' (3) =
                    // 9 gives "9", so the output has one digit per key position; a non-hex key
                    // character makes parseInt throw NumberFormatException.
                    int num1 = Integer.parseInt("" + str.toCharArray()[i], 16);
                    int num2 = Integer.parseInt("" + key.toCharArray()[i], 16);
                    String str2 = Integer.toHexString(num1 ^ num2);
                    buffer2.append(str2);
                    ++i;
                    continue;
                } else {
                    break;
                }
            }
            return buffer2.toString();
        }
    }

    /**
     * 拉盐算法：str 与 key 逐位异或
     */
    public  String stringify(String str, String key) throws Exception {
        if (key.isEmpty() || key.length() != 40 || match("/^[0-9a-zA-Z]{1,40}$/", key)) {
            throw new Exception("加密key不符合使用要求，无法对字符串时进行加密运算！");
        } else {
            // A shorter str uses only the first str.length() key digits, so the output is as long
            // as str.
            if (str.length() > key.length()) {
                throw new Exception("加密字符串超出加密运算长度，请检查str长度是否在40位以内！");
            } else {
                StringBuffer buffer2;
                buffer2 = new StringBuffer();
                int i = 0, numStr = str.length();
                while (true) {
                    if (i < numStr) {
                        // str must be hex digits as well; e.g. "1f" with a key starting "3a" gives
                        // 1^3=2 and f^a=5, so "25".
                        int num1 = Integer.parseInt("" + str.toCharArray()[i], 16);
                        int num2 = Integer.parseInt("" + key.toCharArray()[i], 16);
                        String str2 = Integer.toHexString(num1 ^ num2);
                        buffer2.append(str2);
                        ++i;
                        continue;
                    } else {
                        break;
                    }
                }
                return buffer2.toString();
            }
        }
    }


    /**
     * java md5加密 小写 e10adc3949ba59abbe56e057f20f883e
     */
    public static String md5(String s) {
        // Null or empty input returns "".
        if (TextUtils.isEmpty(s)) {
            return  "";
        }
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes() uses the platform default charset, whereas SHA1 fixes UTF-8, so non-ASCII
            // input may encode differently in the two methods.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte b : messageDigest) {
                // b & 0xFF maps negative bytes to 0..255, and single-digit results are
                // zero-padded, e.g. 0x0a gives "a" then "0a", so the result is always 32
                // characters.
                String h = Integer.toHexString(b & 0xFF);
                if (h.length() == 1)
                    h = '0' + h;
                hexString.append(h);
            }
            return hexString+"";

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


}
