/*
 * Static string helpers for a chat SDK: building keys from chat messages, joining text and paths,
 * splitting paths, hex-encoding bytes and digests, and reading single fields from JSON. Constant
 * text comes from the shared table `strings` and from `hexChars`, both filled once by the static
 * initializer, which runs every entry through `decrypt`'s position-based XOR before any method can
 * run. `processFilePath` picks a density suffix and then hands the path and file name to a class
 * loaded by name through reflection. The two `digestHex` overloads hex-encode the same algorithm's
 * output, one through `hexChars` and one through `hexPairs`.
 */
package cn.zensaro.biz.api;

import android.text.TextUtils;

import cn.zensaro.biz.AppInfo;
import cn.zensaro.biz.SdkState;
import cn.zensaro.biz.group.ChatMessage;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.common.log.Logger;
import cn.zensaro.storage.JsonUtils;
import cn.zensaro.network.codec.Base64Encoder;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public final class StringUtils2 {
    /**
     * Table of 28 constants set once in the static block; methods use its entries as prefixes,
     * separators, log text, a class and method name and a digest algorithm name.
     */
    private static final String[] strings;
    /**
     * Indexed by nibble value 0..15 in `appendHexByte`, so it needs at least 16 characters.
     */
    private static String hexChars;
    /**
     * Indexed by nibble value 0..15 in `digestHex(byte[])`.
     */
    private static final String[] hexPairs = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

    /**
     * The middle part depends on target type: single uses the target's app key, group and chatroom
     * use the enum constant's name, and any other type leaves it empty. A null target type throws
     * NullPointerException at the switch.
     */
    public static String buildTargetKey(ChatMessage chatMessage) {
        String str = "";
        String appKey = "";
        switch (chatMessage.getTargetType()) {
            case single:
                appKey = chatMessage.getTargetAppKey();
                break;
            case group:
            case chatroom:
                appKey = chatMessage.getTargetType().name();
                break;
        }
        return chatMessage.getTargetID() + str + appKey + str + chatMessage.getId();
    }

    /**
     * 拼接两个字符串,编码后加上前缀
     */
    public static String hashWithPrefix(String first, String second) {
        // The bytes use the platform default charset, so the same inputs could encode differently
        // on another default.
        String temp = first + "" + second;
        StringBuilder sb = new StringBuilder(strings[14]);
        sb.append(String.valueOf(Base64Encoder.encode(temp.getBytes())));
        return sb.toString();
    }


    /**
     * The output puts `fileName` before `path`, the reverse of the parameter order; the suffix
     * part is added only when `suffix` is non-null.
     */
    public static String joinWithSuffix(String path, String fileName, String suffix) {
        StringBuilder sb = new StringBuilder(strings[20]);
        sb.append(fileName);
        sb.append(strings[21]);
        sb.append(path);
        if (suffix != null) {
            sb.append("");
            sb.append(suffix);
        }
        return sb.toString();
    }

    public static String joinLongs(String splitter, Collection<Long> values) {
        // Null or empty input gives null, not an empty string.
        if (values == null || values.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(splitter);
        sb.append(strings[24]);
        Iterator<Long> it = values.iterator();
        while (it.hasNext()) {
            // Values come in the collection's iteration order; a null element is appended as the
            // text "null".
            sb.append(it.next());
            sb.append(it.hasNext() ? "" : "");
        }
        return sb.toString();
    }

    public static String processFilePath(String filePath, boolean shouldAppendScale) {

        /**
         * 没有路径名直接返回
         */
        if (TextUtils.isEmpty(filePath)){
            return null;
        }

        // Needs at least five segments or indexing `info[4]` throws. For "/a/b/c/d/e.png" the
        // split gives ["", "a", "b", "c", "d", "e.png"], so `path` is "c" and `fileName` is
        // "d/e.png", keeping any deeper directories.
        String[] info = filePath.split(File.separator);
        String path = info[3];
        String fileName = filePath.substring(filePath.indexOf(info[4]));
        String scale = "";
        if (shouldAppendScale) {
            // 选取与当前屏幕密度最接近的scale.
            float scaledDensity = SdkState.density;
            float delta1 = Math.abs(1.5f - scaledDensity);
            float delta2 = Math.abs(2.0f - scaledDensity);
            float delta3 = Math.abs(3.0f - scaledDensity);
            // Ties favour 2.0 because `delta2` is tested first: density 1.75 gives deltas 0.25,
            // 0.25, 1.25 and takes `strings[13]`, while 2.6 gives 1.1, 0.6, 0.4 and takes
            // `strings[11]`.
            float finalDelta = Math.min(Math.min(delta1, delta2), delta3);
            Logger.debug(strings[5], strings[7] + scaledDensity + strings[8] + finalDelta);
            if (finalDelta == delta2) {
                scale = strings[13];
            } else if (finalDelta == delta3) {
                scale = strings[11];
            } else {
                scale = strings[6];
            }
        }

        /**
         * 将scale字符串插入文件名中
         */
        String newFileName;
        if(fileName.contains("")){
            String tmpStr1=fileName.substring(0,fileName.lastIndexOf(""));
            String tmpStr2=fileName.substring(fileName.lastIndexOf(""));
            newFileName=tmpStr1+scale+tmpStr2;
        }else{
            //否则直接在末尾加上scale.
            newFileName=fileName+scale;
        }

        Logger.debug(strings[5], strings[12] + filePath + strings[9] + path + strings[10] + newFileName);

        // Stays null when any reflective step fails; those exceptions are printed, not rethrown.
        String result = null;
        try {
            // 通过反射创建实例并调用其方法处理路径和文件名
            Class<?> targetClass = Class.forName(strings[4]);
            // The target class needs a public (String, int) constructor; `SdkState.sdkFlag` is
            // boxed to fit it.
            Constructor<?> constructor = targetClass.getConstructor(new Class[]{String.class, Integer.TYPE});
            Object instance = constructor.newInstance(new Object[]{SdkState.sdkKey, SdkState.sdkFlag});
            String[] args = new String[]{path, newFileName};
            // The String[] is wrapped in an Object[] so `invoke` passes it as the single argument
            // instead of spreading it as varargs.
            result = (String) targetClass.getDeclaredMethod(strings[3], new Class[]{String[].class}).invoke(instance, new Object[]{args});
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将File.separator作为连接符
     */
    public static String joinPath(String root, String... subDirs) {
        // With no `subDirs` the result is just `strings[15]` plus `root`. Only the second and
        // later entries get `File.separator` in front.
        String result = strings[15] + root;
        for (int i = 0; i <= subDirs.length - 1; i++) {
            if (i == 0) {
                result = result + "" + subDirs[i];
            } else {
                result = result + File.separator + subDirs[i];
            }
        }
        return result;
    }

    /**
     * Null gives "". Each byte adds two hex characters and a space, so n bytes give 3n characters;
     * the 2n capacity is only a starting size.
     */
    public static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(buf.length * 2);
        for (byte appendHexPair : buf) {
            appendHexByte(result, appendHexPair);
            result.append(' ');
        }
        return result.toString();
    }

    /**
     * Every entry but the last is followed by `strings[1]`, the separator and a space, and the
     * last by `strings[0]`. For ("a", "b") that is a, strings[1], strings[2], space, b,
     * strings[0]; an empty array gives "".
     */
    public static String joinStrings(String... strs) {
        String separator = strings[2];
        StringBuilder result = new StringBuilder();
        for (int i = 0, len = strs.length; i < len; i++) {
            if (i != len - 1) {
                result.append(strs[i]);
                result.append(strings[1]);
                result.append(separator);
                result.append(" ");
            } else {
                result.append(strs[i]);
                result.append(strings[0]);
            }
        }
        return result.toString();
    }

    private static void appendHexByte(StringBuffer sb, byte b) {
        // Masking after the shift drops sign extension: byte -1 (0xFF) shifts to -1, and & 0x0F
        // makes 15.
        sb.append(hexChars.charAt((b >> 4) & 0x0F));
        sb.append(hexChars.charAt(b & 0x0F));
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        if (str.length() == 0) {
            return true;
        }
        // `trim` strips every char up to U+0020, so tabs and newlines count as blank.
        return str.trim().length() == 0;
    }

    /**
     * 计算字符串的摘要
     */
    public static String digestHex(String src) {
        // Null or empty input gives null; a missing algorithm also gives null.
        if (src == null || "".equals(src)) {
            return null;
        }

        try {
            MessageDigest md = MessageDigest.getInstance(strings[16]);
            // 计算摘要,结果存入byte[]中
            md.update(src.getBytes());
            byte[] temp = md.digest();
            if (temp == null) {
                return "";
            }
            StringBuffer result = new StringBuffer(temp.length * 2);

            // Unlike `toHex`, no space is added between bytes.
            for (byte appendHexPair : temp) {
                appendHexByte(result, appendHexPair);
            }

            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

    }

    /**
     * 计算字节数组的摘要
     */
    public static String digestHex(byte[] b) {
        // Any exception is printed and leaves `hs` null.
        String hs = null;
        try {
            MessageDigest alg = MessageDigest.getInstance(strings[16]);
            byte[] digest = alg.digest(b);// 执行摘要
            StringBuffer hexstring = new StringBuffer();

            // 进制转换
            for (int i = 0; i < digest.length; i++) {

                int digestInt = digest[i];

                // Converts the signed byte to 0..255 before splitting. -93 becomes 163, then
                // 163/16 = 10 and 163%16 = 3 select `hexPairs[10]` and `hexPairs[3]`.
                if (digestInt < 0)
                    digestInt += 256;

                int first = digestInt / 16;
                int third = digestInt % 16;
                hexstring.append(hexPairs[first] + hexPairs[third]);

            }

            hs = hexstring.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hs;
    }

    /**
     * 根据时间和随机数生成唯一的字符串
     */
    public static String createUniqueName(String str) {
        // Uniqueness rests on the current time plus a random value below 1000, not on any stored
        // counter.
        String fileName = digestHex(String.valueOf(AppInfo.getUid() + System.currentTimeMillis() + new Random().nextInt(1000)));
        // The test trims, but the untrimmed `str` is what gets appended.
        if (str != null && !TextUtils.isEmpty(str.trim())) {
            fileName = fileName + "" + str;
        }
        return fileName;
    }

    /**
     * 获取路径的第一段
     */
    public static String getFirstSegment(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // `Pattern.quote` makes the separator literal; a leading separator makes the first segment
        // empty, so "/a/b" gives "".
        String[] sep = path.split(Pattern.quote(File.separator));
        return sep[0];
    }
    /**
     * 获取路径的第二段
     */
    public static String getSecondSegment(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String[] sep = path.split(File.separator);
        // "/a/b" gives "a"; a path without a separator gives null.
        return sep.length > 1 ? sep[1] : null;
    }
    /**
     * 截取路径的最后一部分
     */
    public static String getFileName(String path) {
        // No null check, so a null path throws NullPointerException.
        int index = path.lastIndexOf("");
        if (index == -1) {
            return null;
        }
        return path.substring(index + 1);
    }
    /**
     * 获取路径的最后一段
     */
    public static String getLastSegment(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // `split` drops trailing empty strings, so "a/b/" gives "b" and "/" gives an empty array,
        // hence null.
        String[] sep = path.split(Pattern.quote(File.separator));
        return sep.length > 0 ? sep[sep.length - 1] : null;
    }

    /**
     * 从json中解析出新群主的id
     */
    public static long parseNewOwnerId(String json) {
        // Unlike the two parsers below, exceptions from parsing are not caught here; an absent
        // `new_owner` or empty input gives 0.
        if (!TextUtils.isEmpty(json)) {
            JsonModels.NewOwnerDescription desc = JsonUtils.fromJson3(json, JsonModels.NewOwnerDescription.class);
            Logger.debug(strings[5], strings[23] + json + strings[22] + desc.new_owner);
            if (desc.new_owner == null) {
                return 0;
            }
            return desc.new_owner.longValue();
        }
        return 0;
    }

    /**
     * 从json中解析出更新实体
     */
    public static JsonModels.UpdateEntity parseUpdateEntity(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonModels.UpdateEntity entity = JsonUtils.fromJson3(json, JsonModels.UpdateEntity.class);
                Logger.debug(strings[5], strings[26] + json + strings[25] + entity);
                return entity;
            } catch (Exception e) {
                // Any parse failure is logged and falls through to return null.
                Logger.warn(strings[5], strings[27] + e.getMessage());
            }
        }
        return null;
    }
    /**
     * 从json中解析出昵称
     */
    public static String parseNickname(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonModels.NicknameDescription d = JsonUtils.fromJson3(json, JsonModels.NicknameDescription.class);
                Logger.debug(strings[5], strings[19] + json + strings[17] + d.nickname);
                return d.nickname;
            } catch (Exception e) {
                // Failures, including a null result being dereferenced, are logged and give null.
                Logger.warn(strings[5], strings[18] + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 按位置循环异或解密字符串
     */
    private static String decrypt(String str) {
        char[] chars = str.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            // XOR key cycles on position mod 5: 0→77, 1→112, 2→18, 3→126, 4→106. Index 8 gives 8 %
            // 5 = 3, so that char is XORed with 126.
            chars[j] = (char) (chars[j] ^ (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 106 : 126 : 18 : 112 : 77));
        }
        // Interning lets equal results share one instance.
        return new String(chars).intern();
    }

    static {
        String[] encrypted = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] strs = new String[28];
        // Runs once at class load; `strs` must match the 28 entries here, because methods read
        // indexes up to 27.
        for (int i = 0; i < strs.length; i++) {
            strs[i] = decrypt(encrypted[i]);
        }
        strings = strs;
        hexChars = decrypt("");
    }
}
