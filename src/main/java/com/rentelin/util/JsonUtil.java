/*
 * Converts JSON response strings into the app's domain objects and lists with Gson, using org.json
 * to read an outer wrapper first. Most parsers read the response as a JSONObject, take the member
 * named data (extras for push messages) as text, and give that text to Gson with a TypeToken for
 * the target type. Those parsers start from a new empty instance or empty list. When any step
 * throws, they print the stack trace and return that fallback instead of rethrowing.
 * parseJson(String, Class) is the exception: it catches nothing. jsonToMap flattens nested objects
 * into a single map.
 */
package com.rentelin.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelin.dao.table.CommonMsgTable;
import com.rentelin.domain.BindInfo;
import com.rentelin.domain.FileEntityPage;
import com.rentelin.domain.Group;
import com.rentelin.domain.GroupIsExist;
import com.rentelin.domain.HasCloudFile;
import com.rentelin.domain.JPushMsg;
import com.rentelin.domain.Location;
import com.rentelin.domain.MsgInfoEntityPage;
import com.rentelin.domain.MsgInfoPreview;
import com.rentelin.domain.ObjectStorageAddr;
import com.rentelin.domain.Person;
import com.rentelin.domain.PersonInfoPage;
import com.rentelin.domain.ProjectDetailInfo;
import com.rentelin.domain.ProjectSimpleInfoPage;
import com.rentelin.domain.SipInfo;
import com.rentelin.domain.SipInfoLocation;
import com.rentelin.domain.TelecomNetVideoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    //   解析文件分页
    public static FileEntityPage parseJsonToFileEntityPage(String s) {
        Gson gson = new Gson();
        // The empty page is the fallback result. It is replaced only when fromJson returns, so a
        // missing data key or malformed text leaves it in place.
        FileEntityPage fileEntityPage = new FileEntityPage();

        JSONObject jb;
        try {
            jb = new JSONObject(s);
            // getString on the nested value yields its JSON text, which Gson parses again. Members
            // outside data are never looked at.
            String cmdData = jb.getString("data");
            fileEntityPage = gson.fromJson(cmdData, new TypeToken<FileEntityPage>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileEntityPage;
    }

    /**
     * 判断群id是否存在群聊
     */
    public static GroupIsExist parseJsonToGroupIsExist(String s) {
        Gson gson = new Gson();
        GroupIsExist groupIsExist = new GroupIsExist();
        try {
            // Unlike the wrapped parsers, the whole string is mapped onto GroupIsExist, so its
            // top-level fields must match the class directly.
            groupIsExist = gson.fromJson(s, new TypeToken<GroupIsExist>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupIsExist;
    }

    /**
     * 解析极光推送的消息 附加字段extras
     */
    public static JPushMsg parseJsonToJPushExtraMsg(String s) {
        Gson gson = new Gson();
        JPushMsg jPushMsg = new JPushMsg();

        JSONObject jb;
        try {
            jb = new JSONObject(s);
            // The push payload's extras member is used instead of data. A payload without extras
            // falls back to the empty JPushMsg.
            String cmdData = jb.getString("extras");
            jPushMsg = gson.fromJson(cmdData, new TypeToken<JPushMsg>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jPushMsg;
    }

    /**
     * 解析极光推送的消息
     */
    public static JPushMsg parseJsonToJPushMsg(String s) {
        Gson gson = new Gson();
        JPushMsg jPushMsg = new JPushMsg();
        try {
            // Maps the whole push payload, not its extras. parseJsonToJPushExtraMsg is the variant
            // for payloads whose fields sit inside extras.
            jPushMsg = gson.fromJson(s, new TypeToken<JPushMsg>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jPushMsg;
    }

    /**
     * 解析消息分页
     */
    public static MsgInfoEntityPage parseJsonToMsgInfoEntityPage(String s) {
        Gson gson = new Gson();
        MsgInfoEntityPage msgInfoEntityPage = new MsgInfoEntityPage();

        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // Same wrapper as the file page: the object under data becomes a MsgInfoEntityPage.
            msgInfoEntityPage = gson.fromJson(cmdData, new TypeToken<MsgInfoEntityPage>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msgInfoEntityPage;
    }

    public static ArrayList<CommonMsgTable> parseJsonToCommonMsgTable(String s) {
        Gson gson = new Gson();
        ArrayList<CommonMsgTable> commonTables = new ArrayList<CommonMsgTable>();

        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // Here data must be a JSON array. The TypeToken carries the element type, so Gson
            // builds CommonMsgTable elements rather than generic maps.
            commonTables = gson.fromJson(cmdData, new TypeToken<ArrayList<CommonMsgTable>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return commonTables;
    }

    /**
     * 获取OSS存储地址
     */
    public static ObjectStorageAddr parseJsonToObjectStorageAddr(String s) {
        Gson gson = new Gson();
        ObjectStorageAddr addr = new ObjectStorageAddr();

        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // On failure the caller receives a freshly constructed ObjectStorageAddr rather than
            // null, so its fields need checking before the address is used.
            addr = gson.fromJson(cmdData, new TypeToken<ObjectStorageAddr>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return addr;
    }

    // 获取流媒体公网地址
    public static TelecomNetVideoBean parseJsonToTelecomNetVideoBean(String s) {
        Gson gson = new Gson();
        TelecomNetVideoBean addr = new TelecomNetVideoBean();
        JSONObject jb;
        try {
            jb = new JSONObject(s);
            // The string is parsed and written back out only so that anything other than a JSON
            // object throws and yields the empty bean. No data wrapper is expected here, and key
            // order does not matter to Gson.
            String cmdData = jb.toString();
            addr = gson.fromJson(cmdData, new TypeToken<TelecomNetVideoBean>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addr;
    }

    /**
     * 解析MsgInfoPreview消息
     */
    public static ArrayList<MsgInfoPreview> parseJsonToMsgInfoPreview(String s) {
        Gson gson = new Gson();
        ArrayList<MsgInfoPreview> msgInfoPreviews = new ArrayList<MsgInfoPreview>();

        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // Array under data, one MsgInfoPreview per element. An empty array yields an empty
            // list.
            msgInfoPreviews = gson.fromJson(cmdData, new TypeToken<ArrayList<MsgInfoPreview>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msgInfoPreviews;
    }

    /**
     * 解析Person消息
     */
    public static ArrayList<Person> parseJsonToPerson(String s) {
        Gson gson = new Gson();
        ArrayList<Person> persons = new ArrayList<Person>();
        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // Same array-under-data pattern as parseJsonToMsgInfoPreview, with Person elements.
            persons = gson.fromJson(cmdData, new TypeToken<ArrayList<Person>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return persons;
    }

    /**
     * 群组搜索返回结果
     */
    public static ArrayList<PersonInfoPage> parseJsonToPersonInfoPage(String s) {
        Gson gson = new Gson();
        ArrayList<PersonInfoPage> persons = new ArrayList<PersonInfoPage>();
        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // Each element of the data array becomes a PersonInfoPage, so a search response yields
            // a list of pages rather than one page.
            persons = gson.fromJson(cmdData, new TypeToken<ArrayList<PersonInfoPage>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return persons;
    }

    /**
     * 解析项目
     */
    public static ArrayList<ProjectSimpleInfoPage> parseJsonToProjectList(String s) {
        Gson gson = new Gson();
        ArrayList<ProjectSimpleInfoPage> proPersons = new ArrayList<ProjectSimpleInfoPage>();
        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // The fallback is an empty list, so a failed parse looks the same to the caller as a
            // response with no projects.
            proPersons = gson.fromJson(cmdData, new TypeToken<ArrayList<ProjectSimpleInfoPage>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return proPersons;
    }

    /**
     * 群组
     */
    public static ArrayList<Group> parseJsonToGroup(String s) {
        Gson gson = new Gson();
        ArrayList<Group> groups = new ArrayList<Group>();
        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // Array under data with Group elements. The fallback is an empty list.
            groups = gson.fromJson(cmdData, new TypeToken<ArrayList<Group>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return groups;
    }

    /**
     * 解析位置列表
     */
    public static ArrayList<Location> parseJsonToLocations(String s) {
        Gson gson = new Gson();
        ArrayList<Location> locations = new ArrayList<Location>();
        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // Array under data with Location elements. The fallback is an empty list.
            locations = gson.fromJson(cmdData, new TypeToken<ArrayList<Location>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return locations;
    }

    /**
     * 解析设备位置列表
     */
    public static ArrayList<SipInfoLocation> parseJsonDevicesLocations(String s) {
        Gson gson = new Gson();
        ArrayList<SipInfoLocation> sipInfoLocations = new ArrayList<SipInfoLocation>();
        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // Coordinates come back exactly as the server sent them. Locations.init converts each
            // one to map coordinates before storing it.
            sipInfoLocations = gson.fromJson(cmdData, new TypeToken<ArrayList<SipInfoLocation>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sipInfoLocations;
    }

    /**
     * 项目详情
     */
    public static ProjectDetailInfo parseJsonToProjectDetailInfo(String s) {
        Gson gson = new Gson();
        ProjectDetailInfo msgInfoEntityPage = new ProjectDetailInfo();

        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // Here data holds a single object, not an array.
            msgInfoEntityPage = gson.fromJson(cmdData, new TypeToken<ProjectDetailInfo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msgInfoEntityPage;
    }

    /**
     * 解析绑定信息
     */
    public static BindInfo parseJsonToBindInfo(String s) {
        Gson gson = new Gson();
        BindInfo msgInfoEntityPage = new BindInfo();

        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // Single object under data. The fallback is a new BindInfo.
            msgInfoEntityPage = gson.fromJson(cmdData, new TypeToken<BindInfo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msgInfoEntityPage;
    }


    /**
     * 解析设备信息
     */
    public static SipInfo parseJsonToDevice(String s) {
        Gson gson = new Gson();
        SipInfo msgInfoEntityPage = new SipInfo();

        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // Single device object under data. The fallback is a new SipInfo.
            msgInfoEntityPage = gson.fromJson(cmdData, new TypeToken<SipInfo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msgInfoEntityPage;
    }


    //  子父节点转换map
    public static Map<String, Object> jsonToMap(String content) {
        // Flattens nested objects into one map keyed by leaf name. Example, with keys visited in
        // written order: {"a":1,"b":{"a":2,"c":3}} gives a=2 and c=3. The inner a overwrites the
        // outer one, b itself never appears, and arrays are stored unchanged as JSONArray values.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Stack<JSONObject> jsons = new Stack<JSONObject>();
        // The root goes on the stack because putDataToMap takes its object from the top of the
        // stack rather than as a parameter.
        jsons.push(jsonObject);
        Map<String, Object> valueMap = new HashMap<String, Object>();
        putDataToMap(jsons, valueMap);
        return valueMap;
    }

    /**
     * Pops one object and copies each non-object value into map. Each nested object is pushed and
     * handled straight away by a recursive call, so the walk is depth-first and the stack never
     * holds more than one entry at a time.
     */
    public static void putDataToMap(Stack<JSONObject> jsons, Map<String, Object> map) {
        if (null == jsons && null == jsons.pop()) {
            return;
        }
        try {
            JSONObject jsonObject = jsons.pop();
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object obj = jsonObject.get(key);
                if (obj instanceof JSONObject) {
                    jsons.push((JSONObject) obj);
                    putDataToMap(jsons, map);
                } else {
                    map.put(key, obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //    解析云端文件信息
    public static ArrayList<HasCloudFile> parseJsonToHasCloudFiles(String s) {
        Gson gson = new Gson();
        ArrayList<HasCloudFile> hasCloudFiles = new ArrayList<HasCloudFile>();
        JSONObject jb;
        try {
            jb = new JSONObject(s);
            String cmdData = jb.getString("data");
            // Array under data with HasCloudFile elements. The fallback is an empty list.
            hasCloudFiles = gson.fromJson(cmdData, new TypeToken<ArrayList<HasCloudFile>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasCloudFiles;
    }

    /**
     * Same wrapper and fallback as the typed list parsers. It returns a new list rather than the
     * one passed in.
     */
    public static <T> ArrayList<T> parseJson(String s, ArrayList<T> arrayList) {
        Gson gson = new Gson();
        ArrayList<T> tPerson = new ArrayList<T>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(s);
            String cmdData = jsonObject.getString("data");
            tPerson = gson.fromJson(cmdData, new TypeToken<ArrayList<T>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tPerson;
    }

    /**
     * Maps the whole string onto cls with no wrapper and no catch, so malformed input throws
     * Gson's exception to the caller instead of yielding a default.
     */
    public static <T> T parseJson(String s, Class<T> cls) {
        Gson gson = new Gson();
        return gson.fromJson(s, cls);
    }

    /**
     * 解析JSONArray
     */
    public static <T> ArrayList<T> parseJsonArray(String data, ArrayList<T> t) {
        // Expects a bare JSON array, not a wrapper. Each element's text goes through Gson with
        // Object as the target type, so objects arrive as maps and numbers as doubles. Each result
        // is appended to the caller's list t, which is returned. If data is not a JSON array, the
        // method returns null and t is untouched.
        Gson mGson = new Gson();
        Type type = Object.class;
        try {
            JSONArray jsonArray = new JSONArray(data);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                t.add(mGson.fromJson(jsonArray.get(i).toString(), type));
            }
            return t;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
