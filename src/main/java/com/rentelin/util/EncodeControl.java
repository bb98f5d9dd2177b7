/*
 * Builds command messages for a remote device in two formats. The send methods put their arguments
 * into a string map and pass it with a command name to formatXmlCommon, which serializes a Control
 * XML document with a fresh UUID seq and ConstantsValues.userId; sendPersonLocation does the same
 * through formatXmlNotify with a Notify root. The record-search, playback, server and upload-timer
 * methods instead wrap their fields in a JSONObject and send it with the device's sipid through
 * the static p2pRender of RecordPlayFragment. The sendP2PMsg overloads go through p2pMsgSend,
 * which uses InspectorFragment's p2pRender. No state is kept here; shared values are read from
 * ConstantsValues, DateUtils, SipInfoManager and those fragment fields at call time.
 */
package com.rentelin.util;

import android.util.Log;

import com.rentelin.constants.ConstantsValues;
import com.rentelin.domain.OSDInfo;
import com.rentelin.domain.SipInfo;
import com.rentelin.fragment.InspectorFragment;
import com.rentelin.fragment.RecordPlayFragment;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Static helpers only, with no fields, so calls need no setup here beyond the static values they
 * read from other classes.
 */
public class EncodeControl {
	
	public static void sendGetDeviceVersion(SipInfo info){
        // Commands with no arguments use the two-argument formatXmlCommon, which passes a null
        // map, so the document holds only commandname, seq and userid.
        String xmlString = formatXmlCommon("getVersion", ConstantsValues.userId);
	}
	
	public static void sendGetVideoParams(SipInfo info){
        // Returns early on a null info, before any map or XML is built.
        if(info == null){
            return;
        }
        HashMap<String,String> map = new HashMap<String, String>();
        // An empty map is treated like a null one by formatXmlCommon, so no parameter elements are
        // written.
        String xmlString = formatXmlCommon("getVideoParams",map,ConstantsValues.userId);
	}
	
	public static void sendGetHatSound(SipInfo info){
        HashMap<String,String> map = new HashMap<String, String>();
        String xmlString = formatXmlCommon("getAudioParam",map,ConstantsValues.userId);
	}
	
	public static void sendStartRecord(SipInfo info){
        Map<String,String> map = new HashMap<String, String>();
        // Start and end of recording share the "record" command and differ only in the operation
        // value.
        map.put("operation", "start");
        String xmlString = formatXmlCommon("record",map,ConstantsValues.userId);
	}
	
	public static void sendEndRecord(SipInfo info){
        Map<String,String> map = new HashMap<String, String>();
        map.put("operation", "end");
        String xmlString = formatXmlCommon("record",map,ConstantsValues.userId);
	}
	
	public static void sendPhoto(SipInfo info){
        String xmlString = formatXmlCommon("photo",ConstantsValues.userId);
	}
	
	public static void sendReset(SipInfo info){
        String xmlString = formatXmlCommon("reset",ConstantsValues.userId);
	}
	
	
	public static void sendReStart(SipInfo info){
        String xmlString = formatXmlCommon("restart",ConstantsValues.userId);
	}
	
	
	public static void sendPower(SipInfo info){
        String xmlString = formatXmlCommon("power",ConstantsValues.userId);
	}
	
	public static void sendGetNetConf(SipInfo info){
        String xmlString = formatXmlCommon("getNetconf",ConstantsValues.userId);
	}
	
	public static void sendSetNetConf(SipInfo info,int mode,String ssid,String password){
        Map<String,String> map = new HashMap<String, String>();
        // Concatenating with the empty string turns the int mode into text, for example 2 becomes
        // "2".
        map.put("netmode", mode+"");
        map.put("ssid", ssid);
        // Because this map contains the psk key, the log line in formatXmlCommon prints only
        // "netconf" and not the whole document.
        map.put("psk", password);
        String xmlString = formatXmlCommon("netconf",map,ConstantsValues.userId);
	}
	
	public static void sendPersonLocation(String latitude,String longitude,String sysTime){
        Map<String,String> map = new HashMap<String, String>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("type", sysTime);
        // Uses the Notify form rather than Control, so the root element differs while the element
        // layout stays the same.
        String xmlString = formatXmlNotify("sendLocal", map,ConstantsValues.userId);
        
        // SipInfoManager.getServerInfo() must return non-null here, or reading sipid throws a
        // NullPointerException.
        SipInfo info = SipInfoManager.getServerInfo();
        String sipinfo = info.sipid;
        String netAddress = info.centerIp;
        
	}
	
	/**
	 * Two-step overload like formatXmlCommon: generates a random UUID as seq, then delegates to
	 * the four-argument builder.
	 */
	private static String formatXmlNotify(String commandName,Map<String, String> param,String userId) {
	    String seq=UUID.randomUUID().toString();
	    return formatXmlNotify(commandName, param, seq, userId);
	}
	
	public static void sendFocus(SipInfo info,int mode){
	    Map<String,String> map = new HashMap<String, String>();
	    map.put("mode", mode+"");
	    String xmlString = formatXmlCommon("focus",map,ConstantsValues.userId);
	}
	
	
	public static void sendSetHatSound(SipInfo info,int mode){
        Map<String,String> map = new HashMap<String, String>();
        map.put("outvolume", String.valueOf(mode));
        String xmlString = formatXmlCommon("audioconf",map,ConstantsValues.userId);
	}
	
	
	public static void sendGetOSDConf(SipInfo info) {
		String xmlString = formatXmlCommon("getOsdconf",  ConstantsValues.userId);
	}
	
	public static void sendSetOSDConf(SipInfo info,OSDInfo osdInfo) {		
		Map<String,String> map = new HashMap<String, String>();
		// The map is created first, but the null check still runs before any osdInfo field is
		// read; a null osdInfo logs under the tag "HatControl" and stops.
		if(osdInfo == null){
			Log.e("HatControl", "osd is null");
			return;
		}
		
		map.put("time_show",osdInfo.time_show+"");
		map.put("time_date",osdInfo.time_date+"");
		map.put("time_week",osdInfo.time_week+"");
		map.put("time_hour",osdInfo.time_hour+"");
		map.put("time_x0",osdInfo.time_x0+"");
		map.put("time_y0",osdInfo.time_y0+"");
		
		map.put("osd1_show",osdInfo.osd1_show+"");
		map.put("osd1_x1",osdInfo.osd1_x1+"");
		map.put("osd1_y1",osdInfo.osd1_y1+"");
		// osd1_str is stored as is, while the numeric fields are turned into strings; a null
		// string becomes an empty element when serialized.
		map.put("osd1_str",osdInfo.osd1_str);

		String xmlString = formatXmlCommon("osdconf",map,ConstantsValues.userId);
	}
	
	public static void sendUpdate(SipInfo info,String filePath) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("url", filePath);
		String xmlString = formatXmlCommon("update",map,ConstantsValues.userId);
	}
	
    public static void sendGetUpdateStatus(SipInfo info){
        String xmlString = formatXmlCommon("getUpdateStat", ConstantsValues.userId);
    }
    
    public static void sendFormat(SipInfo info,String deviceId){
        Map<String,String> map = new HashMap<String, String>();
        map.put("media", deviceId);
        String xmlString = formatXmlCommon("format",map,ConstantsValues.userId);
    }
    
    public static void sendGetMediaStatus(SipInfo info){
        String xmlString = formatXmlCommon("getMediaStat", ConstantsValues.userId);
    }
    
    public static void sendUpdateParams(SipInfo info,String deviceId,String time,String file){
        Map<String,String> map = new HashMap<String, String>();
        map.put("starttime", deviceId);
        map.put("endtime", time);
        map.put("updatemode", file);
        map.put("enable", "1");
        String xmlString = formatXmlCommon("UpdateParam",map,ConstantsValues.userId);
    }
    public static void sendGetRecordUpdate(SipInfo info){
        String xmlString = formatXmlCommon("getRecordParam", ConstantsValues.userId);
    }
    
    public static void sendResulationRadioParams(SipInfo info,int width,int height){
        Map<String,String> map = new HashMap<String, String>();
        // Width and height are joined with a lower-case x, for example 1280 and 720 give
        // "1280x720".
        map.put("resolutionratio", width+"x"+height);
        String xmlString = formatXmlCommon("resolutionratio",map,ConstantsValues.userId);
    }
    
    public static void sendFramerate(SipInfo info,int fps){
        Map<String,String> map = new HashMap<String, String>();
        map.put("framerate", fps+"");
        String xmlString = formatXmlCommon("framerate",map,ConstantsValues.userId);
    }
    
    public static void sendVideoBitrate(SipInfo info,int bitrate){
        Map<String,String> map = new HashMap<String, String>();
        map.put("videobitrate", bitrate+"");
        String xmlString = formatXmlCommon("videobitrate",map,ConstantsValues.userId);
    }
    
    public static void sendFrequency(SipInfo info,int frequency){
        Map<String,String> map = new HashMap<String, String>();
        map.put("frequency", frequency+"");
        String xmlString = formatXmlCommon("frequency",map,ConstantsValues.userId);
    }
    
    /**
     * Takes string values where "0" means leave unchanged: each argument equal to "0" is left out
     * of the map.
     */
    public static void sendSetVideoParams(SipInfo info,String width,String height,String bitrate){
        Map<String,String> map = new HashMap<String, String>();
        // When all three are "0" the method returns without building anything; for example width
        // "1280", height "0" and bitrate "0" yields a map with only the resolution key.
        if("0".equals(width) && "0".equals(height) && "0".equals(bitrate)){
            return;
        }else{
            if(!"0".equals(width)){
                map.put("resolution", width);
            }
            if(!"0".equals(height)){
                map.put("framerate", height+"");
            }
            if(!"0".equals(bitrate)){
                map.put("bitrate", bitrate+"");
            }
        }
        String xmlString = formatXmlCommon("setVideoParams", map,ConstantsValues.userId);
    }
    

	/**
	 * Sends two P2P messages in order: first a "search" request over the whole day, then the paged
	 * searchRecordFileList request from requestFiles for the same date.
	 */
	public static void requestNoUploadFile(SipInfo sipInfo,String date) {
		
		HashMap<String, String> requestParamsMap = new HashMap<String, String>();
		requestParamsMap.put("cmdType", "search");
		// The day window is written by appending fixed time suffixes to the date, from _00-00-00
		// to _23-59-59.
		requestParamsMap.put("startTime", date+"_00-00-00");
		requestParamsMap.put("endTime", date+"_23-59-59");
		JSONObject json = new JSONObject(requestParamsMap);
		MyLogger.hLog().i("requestParams:" + json.toString());
		// RecordPlayFragment.p2pRender must already be set, and sipInfo must be non-null; the
		// returned int is only logged.
		int i = RecordPlayFragment.p2pRender.MessageSend(sipInfo.sipid, json.toString());
		MyLogger.hLog().i("i:" + i);
		requestFiles(sipInfo,date);
	}
	
	/**
	 * Expects strDate as three dash-separated numbers (year, month, day); fewer parts throw
	 * ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
	 */
	public static void requestFiles(SipInfo sipInfo,String strDate){
		HashMap<String, Object> requestParamsMap = new HashMap<String, Object>();
		HashMap<String, Integer> hMap = new HashMap<String, Integer>();
		String[] dateStrings = strDate.split("-");
		int year = Integer.valueOf(dateStrings[0]);
		int month = Integer.valueOf(strDate.split("-")[1]);
		int day = Integer.valueOf(strDate.split("-")[2]);
		hMap.put("u32Year", year);
		hMap.put("u8Month", month);
		hMap.put("u8Day", day);
		// The search covers the full day, from hour 0 minute 0 to hour 23 minute 59.
		hMap.put("u8StartHour", 0);
		hMap.put("u8StartMinute", 0);
		hMap.put("u8EndHour", 23);
		hMap.put("u8EndMinute", 59);
		hMap.put("u8EncChn", 0);
		hMap.put("u8RecordTye", 1);
		// Pages are 32 entries long, so the start index is the current page times 32; for example
		// curr_page 2 gives a start index of 64 with 32 entries expected.
		hMap.put("u32StartIdx", ConstantsValues.curr_page*32);
		hMap.put("u32ExpectedCount", 32);
		// The field map is nested under a single searchRecordFileList key, so the JSON has one
		// top-level object holding all the fields.
		requestParamsMap.put("searchRecordFileList", hMap);
		JSONObject json = new JSONObject(requestParamsMap);
		MyLogger.swfLog().i("requestParams:" + json.toString());
		int i = RecordPlayFragment.p2pRender.MessageSend(sipInfo.sipid, json.toString());
		MyLogger.swfLog().i("i:" + i);
	}

	public static void seekSdRecord(SipInfo sipInfo,String date) {
		// Only this playback method checks sipInfo for null; the others read sipInfo.sipid
		// directly.
		if(sipInfo == null){
			return;
		}
		
		HashMap<String, String> requestParamsMap = new HashMap<String, String>();
		requestParamsMap.put("cmdType", "playback seek");
		// The offset is sent as the given string without parsing.
		requestParamsMap.put("offset", date);
		JSONObject json = new JSONObject(requestParamsMap);
		MyLogger.hLog().i("requestParams:" + json.toString());
		System.out.println("55555requestParams:" + json.toString());
		int i = RecordPlayFragment.p2pRender.MessageSend(sipInfo.sipid, json.toString());
		MyLogger.hLog().i("i:" + i);
	}

	public static void sendPlayLocalRecord(SipInfo sipInfo,String fileName){		
		
		HashMap<String, String> requestParamsMap = new HashMap<String, String>();
		// Plays a recorded file through a flat cmdType message, unlike sendPlayLocalFile, which
		// nests its fields under playBackRecordFile.
		requestParamsMap.put("cmdType", "playback start");
		requestParamsMap.put("fileName", fileName);
		JSONObject json = new JSONObject(requestParamsMap);
		MyLogger.hLog().i("requestParams:" + json.toString());
		int i = RecordPlayFragment.p2pRender.MessageSend(sipInfo.sipid, json.toString());
		MyLogger.hLog().i("sendPlayLocalRecord:" + i);
		
	}
	
	public static void sendPlayLocalFile(SipInfo sipInfo,String fileName){
		HashMap<String, Object> requestParamsMap = new HashMap<String, Object>();
		HashMap<String, Object> hMap = new HashMap<String, Object>();
		// The play mode value 3 is passed as is, together with the file name, inside the nested
		// object.
		hMap.put("u8PlayMode", 3);
		hMap.put("s8FileName", fileName);
		requestParamsMap.put("playBackRecordFile", hMap);
		JSONObject json = new JSONObject(requestParamsMap);
		MyLogger.swfLog().i("requestParams:" + json.toString());
		int i = RecordPlayFragment.p2pRender.MessageSend(sipInfo.sipid, json.toString());
		MyLogger.swfLog().i("i:" + i);
	}

	public static void setServerIP(SipInfo sipInfo,String deviceIp){
		
		HashMap<String, Object> requestParamsMap = new HashMap<String, Object>();
		HashMap<String, Object> hMap = new HashMap<String, Object>();
		// The same ConstantsValues.httpServerIp is written both as the server address and as the
		// GPS server address, with different fixed port values.
		hMap.put("s8ServerIp", ConstantsValues.httpServerIp);
		hMap.put("u32ServerPort", 8380);
		hMap.put("u32EnableDisplayGpsOsd", 1);
		hMap.put("u32EnableUploadGpsInfo", 1);
		hMap.put("u32UploadIntervalsSec", 15);
		hMap.put("s8GpsServerIp", ConstantsValues.httpServerIp);
		hMap.put("u32GpsServerPort", 8580);
		requestParamsMap.put("setWhxtDevInfo", hMap);
		JSONObject json = new JSONObject(requestParamsMap);
		MyLogger.swfLog().i("requestParams:" + json.toString());
		int i = RecordPlayFragment.p2pRender.MessageSend(sipInfo.sipid, json.toString());
		MyLogger.swfLog().i("i:" + i);
	}
	
	public static void getServerIP(SipInfo sipInfo){
		HashMap<String, Object> requestParamsMap = new HashMap<String, Object>();
		// An empty nested map makes the JSON an empty object under getWhxtDevInfo.
		requestParamsMap.put("getWhxtDevInfo", new HashMap<String, Object>());
		JSONObject json = new JSONObject(requestParamsMap);
		MyLogger.swfLog().i("requestParams:" + json.toString());
		int i = RecordPlayFragment.p2pRender.MessageSend(sipInfo.sipid, json.toString());
		MyLogger.swfLog().i("i:" + i);
	}
	
	public static void setUploadTime(SipInfo sipInfo){
		HashMap<String, Object> requestParamsMap = new HashMap<String, Object>();
		HashMap<String, Object> hMap = new HashMap<String, Object>();
		// File type 0 is set to 1; the index suffix 0 appears on each timer key.
		hMap.put("u32FileType0", 1);
		// Today's date from DateUtils is prefixed to the fixed start and end times of the upload
		// window, 08:00 to 18:00.
		hMap.put("s8StartTime0", DateUtils.getCurrentStringDate()+"_08-00-00");
		hMap.put("s8EndTime0", DateUtils.getCurrentStringDate()+"_18-00-00");
		requestParamsMap.put("setWhxtUploadTimer", hMap);
		JSONObject json = new JSONObject(requestParamsMap);
		MyLogger.swfLog().i("requestParams:" + json.toString());
		int i = RecordPlayFragment.p2pRender.MessageSend(sipInfo.sipid, json.toString());
		MyLogger.swfLog().i("i:" + i);
	}
	
	public static void getUploadTime(SipInfo sipInfo){
		// Same message shape as setUploadTime, but with a full-day window for today and the get
		// command key.
		HashMap<String, Object> requestParamsMap = new HashMap<String, Object>();
		HashMap<String, Object> hMap = new HashMap<String, Object>();
		hMap.put("u32FileType0", 1);
		hMap.put("s8StartTime0", DateUtils.getCurrentStringDate()+"_00-00-00");
		hMap.put("s8EndTime0", DateUtils.getCurrentStringDate()+"_23-59-59");
		requestParamsMap.put("getWhxtUploadTimer", hMap);
		JSONObject json = new JSONObject(requestParamsMap);
		MyLogger.swfLog().i("requestParams:" + json.toString());
		int i = RecordPlayFragment.p2pRender.MessageSend(sipInfo.sipid, json.toString());
		MyLogger.swfLog().i("i:" + i);
	}
	/**
	 * The three sendP2PMsg overloads differ only in which of cmdType, id and info they put into
	 * the map before p2pMsgSend.
	 */
	public static void sendP2PMsg(SipInfo sipInfo,String cmdType,String id){
		HashMap<String, Object> requestParamsMap = new HashMap<String, Object>();
		requestParamsMap.put("cmdType", cmdType);
		requestParamsMap.put("id", id);
		p2pMsgSend(requestParamsMap,sipInfo);
	}
	
	public static void sendP2PMsg(SipInfo sipInfo,String cmdType){
		HashMap<String, Object> requestParamsMap = new HashMap<String, Object>();
		requestParamsMap.put("cmdType", cmdType);
		p2pMsgSend(requestParamsMap,sipInfo);
	}
	
	public static void sendP2PMsg(SipInfo sipInfo,String cmdType,String id ,String[] info){
		HashMap<String, Object> requestParamsMap = new HashMap<String, Object>();
		requestParamsMap.put("cmdType", cmdType);
		requestParamsMap.put("id", id);
		// The String array is placed in the map under "info" and converted by JSONObject together
		// with the other values.
		requestParamsMap.put("info", info);
		p2pMsgSend(requestParamsMap,sipInfo);
	}

	/**
	 * Unlike the RecordPlayFragment senders, this skips sending when InspectorFragment.p2pRender
	 * is null, though the request is still logged; sipInfo must be non-null when a renderer
	 * exists.
	 */
	public static void p2pMsgSend(HashMap<String, Object> requestParamsMap,SipInfo sipInfo) {
		JSONObject json = new JSONObject(requestParamsMap);
		MyLogger.hLog().i("requestParams:" + json.toString());
		if(InspectorFragment.p2pRender != null){
			int i = InspectorFragment.p2pRender.MessageSend(sipInfo.sipid, json.toString());
			MyLogger.hLog().i("i:" + i);
		}
	}

	public static void requestOrderRecord(SipInfo sipInfo,String date) {
		Map<String, String> map55 = new HashMap<String, String>();
		// sipInfo.dev_id is read directly, so a null sipInfo throws here.
		map55.put("deviceid", sipInfo.dev_id);
		map55.put("ordertime1", date);
		String xmlOrder = formatXmlCommon("requestAppointment",map55,ConstantsValues.userId);
	}
	
	 /**
	  * Int overload: height and bitrate become strings, so a 0 becomes "0" and is left out by the
	  * string version.
	  */
	 public static void sendSetVideoParams(SipInfo info,String width,int height,int bitrate){
	      sendSetVideoParams(info, width, ""+height, ""+bitrate);
	 }
	
		
	    /**
	     * Convenience form for commands with no parameters; the null map skips the parameter loop.
	     */
	    private static String formatXmlCommon(String commandName,String userId){
	        return formatXmlCommon(commandName, null, userId);
	    }
	    
	    private static String formatXmlCommon(String commandName,Map<String, String> param,String userId) {
	        // Every call gets a new random UUID as seq, so two identical commands still produce
	        // different documents.
	        String seq=UUID.randomUUID().toString();
	        return formatXmlCommon(commandName, param, seq, userId);
	    }
	    /**
	     * Writes, in this order, commandname, one element per map entry, seq and userid inside a
	     * Control root, and returns the text, or an empty string if serialization throws.
	     */
	    private static String formatXmlCommon(String commandName,Map<String, String> param,String seq,String userId){
	        String xml = "";
	        try {
	            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
	            StringWriter writer = new StringWriter();
	            serializer.setOutput(writer);
	            // The second argument true writes standalone="yes" in the XML declaration.
	            serializer.startDocument("utf-8", true);
	            serializer.startTag(null, "Control");

	            serializer.startTag(null, "commandname");
	            serializer.text(commandName);
	            serializer.endTag(null, "commandname");
	            // A null or empty map writes no parameter elements.
	            if (param != null && !param.isEmpty()) {
	                Entry<String, String> entry;
	                String name;
	                String value;
	                // Entries come out in the map's iteration order; a HashMap does not keep
	                // insertion order, so parameter elements may appear in any order.
	                for(Iterator i = param.entrySet().iterator(); i.hasNext();){
	                    entry = (Entry<String, String>)i.next();
	                    name = entry.getKey();
	                    value = entry.getValue();
	                    // A null value is written as an empty element instead of being passed to
	                    // the serializer.
	                    if(value == null)
	                        value = "";
	                    // Map keys become element names directly, so each key must be a valid XML
	                    // name.
	                    serializer.startTag(null, name);
	                    serializer.text(value);
	                    serializer.endTag(null, name);
	                }
	            }
	            serializer.startTag(null, "seq");
	            serializer.text(seq);
	            serializer.endTag(null, "seq");

	            serializer.startTag(null, "userid");
	            serializer.text(userId);
	            serializer.endTag(null, "userid");
	            serializer.endTag(null, "Control");
	            serializer.endDocument();
	            writer.flush();
	            // Reads the finished text only after endDocument and flush, so that all closing
	            // tags are included.
	            xml = writer.getBuffer().toString();
	        } catch (Exception e) {
	            // On failure xml keeps its initial empty string, and that empty string is what is
	            // logged and returned.
	            e.printStackTrace();
	        }
	        // the Wi-Fi key must not end up in the log
	        MyLogger.hLog().i("ControlXML:"+(param != null && param.containsKey("psk") ? commandName : xml));
	        return xml;
	    }
	    
	    /**
	     * Same layout as the four-argument formatXmlCommon but with a Notify root; it logs the
	     * full document through Log.e with no key filtering.
	     */
	    private static String formatXmlNotify(String commandName,Map<String, String> param,String seq,String userId){
	        String xml = "";
	        try {
	            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
	            StringWriter writer = new StringWriter();
	            serializer.setOutput(writer);
	            serializer.startDocument("utf-8", true);
	            serializer.startTag(null, "Notify");

	            serializer.startTag(null, "commandname");
	            serializer.text(commandName);
	            serializer.endTag(null, "commandname");
	            if (param != null && !param.isEmpty()) {
	                Entry<String, String> entry;
	                String name;
	                String value;
	                for(Iterator i = param.entrySet().iterator(); i.hasNext();){
	                    entry = (Entry<String, String>)i.next();
	                    name = entry.getKey();
	                    value = entry.getValue();
	                    if(value == null)
	                        value = "";
	                    serializer.startTag(null, name);
	                    serializer.text(value);
	                    serializer.endTag(null, name);
	                }
	            }
	            serializer.startTag(null, "seq");
	            serializer.text(seq);
	            serializer.endTag(null, "seq");

	            serializer.startTag(null, "userid");
	            serializer.text(userId);
	            serializer.endTag(null, "userid");
	            serializer.endTag(null, "Notify");
	            serializer.endDocument();
	            writer.flush();
	            xml = writer.getBuffer().toString();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // Logged on every call, including the empty result after an exception.
	        Log.e("ControlXML", "xml:"+xml);
	        return xml;
	    }
}
