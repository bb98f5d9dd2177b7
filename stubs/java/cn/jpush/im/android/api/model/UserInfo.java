// Stand-in for the JMessage SDK's UserInfo: a user name under an app key.
package cn.jpush.im.android.api.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserInfo {
    public enum Field {
        nickname, birthday, signature, gender, region, address, extras
    }

    public enum Gender {
        unknown, male, female;

        public static Gender get(Integer value) {
            return null;
        }
    }

    private final String userName;
    private final String appKey;

    public UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public long getUserID() {
        return 0;
    }

    public int getNoDisturb() {
        return 0;
    }

    public int getmTime() {
        return 0;
    }

    public String getDisplayName() {
        return null;
    }

    public String toJson() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("username", userName);
        m.put("appkey", appKey);
        return new JSONObject(m).toString();
    }
}
