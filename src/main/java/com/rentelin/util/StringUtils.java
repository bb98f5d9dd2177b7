/*
 * Provides string checks and several XmlPullParser readers that turn incoming XML messages into
 * message, presence and invitation objects. Each reader walks the parser events in one pass. It
 * remembers the name of the latest start tag so the next text event can be routed to the matching
 * field, and it clears that name on every end tag. XmlPullParserException and IOException are
 * printed and swallowed, so callers get whatever was built before the failure (null, an empty list
 * or a partly filled object) instead of an exception. No state is kept between calls.
 */
package com.rentelin.util;

import android.text.TextUtils;

import com.rentelin.dao.table.CommonMsgTable;
import com.rentelin.dao.table.MsgTable;
import com.rentelin.domain.InviteInfo;
import com.rentelin.domain.SipInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class StringUtils {
	/**
	 * 判断是否为null or ""
	 * 
	 * @param msg
	 * @return boolean
	 */
	public static boolean isEmpty(String msg) {
		// Only null or a zero-length string counts as empty; whitespace such as " " returns false.
		if (msg == null || msg.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * 检测是否全部为字母或数字
	 * 
	 * @param msg
	 * @return boolean
	 */
	public static boolean checkStr(String msg) {
		// An empty string skips the loop and passes the check.
		char[] temp = msg.toCharArray();
		int n = 0;
		for (char a : temp) {
			n = (int) a;
			// The accepted codes are 65-90 ('A'-'Z'), 97-122 ('a'-'z') and 48-57 ('0'-'9'), so
			// only ASCII letters and digits pass: "ab1" gives true, "a_1" gives false, and
			// accented or Chinese letters give false.
			boolean chos = ((n > 64 && n < 91) || (n > 96 && n < 123))
					|| (n > 47 && n < 58);
			if (!chos) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 解析接收的xml消息
	 * 
	 * @param xml
	 * @return MsgTable
	 */
	public static MsgTable parseMsgXml(String xml) {
		// Stays null unless a Notify start tag appears, so XML without one yields null.
		MsgTable msgTable = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			StringReader reader = new StringReader(xml);
			parser.setInput(reader);
			String tagName = null;

			// getEventType reads the current event and parser.next() at the bottom of the loop
			// advances it, so every event is visited exactly once.
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					tagName = parser.getName();
					// Each Notify start tag builds a fresh object, so when several appear only the
					// last one is returned.
					if ("Notify".equals(tagName)) {
						msgTable = new MsgTable();
					}
				} else if (parser.getEventType() == XmlPullParser.TEXT) {
					// Text that comes before the Notify element is ignored because no object
					// exists yet.
					if (msgTable != null) {
						String value = parser.getText();
						// The command name is mapped to a numeric type: systemmessage gives 0,
						// usermessage 1 and alarmmessage 2; any other value leaves the type unset.
						if ("commandname".equals(tagName)) {
							if (value.equals("systemmessage")) {
								msgTable.setType(0);
							} else if (value.equals("usermessage")) {
								msgTable.setType(1);
							} else if (value.equals("alarmmessage")) {
								msgTable.setType(2);
							}
						} else if ("messageid".equals(tagName)) {
							msgTable.setId(value);
						} else if ("title".equals(tagName)) {
							msgTable.setTitle(value);
						} else if ("content".equals(tagName)) {
							msgTable.setContents(value);
						} else if ("sendtime".equals(tagName)) {
							msgTable.setCreatetime(value);
						}
					}
				} else if (parser.getEventType() == XmlPullParser.END_TAG) {
					if ("Message".equals(parser.getName())) {
						MyLogger.hLog().i("msgTable:" + msgTable);
					}
					// Clearing the tag name stops the whitespace between elements from overwriting
					// the previous field: in "<title>A</title>\n<content>" the newline arrives
					// with a null tag name and is dropped.
					tagName = null;
				}
				parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		MyLogger.hLog().i("msgTable:" + msgTable);
		return msgTable;
	}

	/**
	 * 解析所接收到的消息
	 * 
	 * @param xml
	 * @return HashMap<String, String>
	 */
	public static HashMap<String, String> parserMsgXml(String xml) {
		// Stores the text of every element from the first commandname onward, keyed by tag name; a
		// repeated tag name keeps its last value.
		HashMap<String, String> map = new HashMap<String, String>();
		// Turns true once and never resets, so elements placed before commandname, such as a
		// leading messageid, are left out of the map.
		boolean isStart = false;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			StringReader reader = new StringReader(xml);
			parser.setInput(reader);
			String tagName = null;
			String value = null;

			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {

				if (parser.getEventType() == XmlPullParser.START_TAG) {
					tagName = parser.getName();
					if (!isStart && "commandname".equals(tagName)) {
						isStart = true;
					}
				} else if (parser.getEventType() == XmlPullParser.TEXT) {
					if (isStart) {
						value = parser.getText();
						// The tag name is null after any end tag, which keeps whitespace between
						// closing and opening tags out of the map.
						if (tagName != null) {
							map.put(tagName, value);
						}
					}
				} else if (parser.getEventType() == XmlPullParser.END_TAG) {

					tagName = null;
				}
				parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析onlineXml
	 * 
	 * @param xml
	 * @return ArrayList<SipInfo>
	 */
	public static ArrayList<SipInfo> parseOnlineMsgXml(String xml) {
		// Holds the entry currently being filled; it is non-null only between a user or device
		// start tag and its end tag.
		SipInfo info = null;
		ArrayList<SipInfo> infoList = new ArrayList<SipInfo>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			StringReader reader = new StringReader(xml);
			parser.setInput(reader);
			String tagName = null;

			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					tagName = parser.getName();
					// A user or device start tag begins a new entry; an earlier entry that was
					// never closed is discarded.
					if ("user".equals(tagName) || "device".equals(tagName)) {
						// 解析到新的用户信息,实例化对象
						info = new SipInfo();
					}
				} else if (parser.getEventType() == XmlPullParser.TEXT) {
					if (info != null) {
						String value = parser.getText();
						// userid and devid both fill sipid, so user and device records share one
						// list.
						if ("userid".equals(tagName)
								|| "devid".equals(tagName)) {
							info.sipid = value;
						} else if ("status".equals(tagName)) {
							System.out.println("notifyxml中修改status");
							info.status = Integer.parseInt(value);
						} else if ("ip".equals(tagName)
								|| "userip".equals(tagName)
								|| "devip".equals(tagName)) {
							info.centerIp = value;
						}
					}
				} else if (parser.getEventType() == XmlPullParser.END_TAG) {
					String endTag = parser.getName();
					// The entry is appended on its own closing tag and then cleared, so text that
					// follows cannot leak into a finished entry.
					if (("user".equals(endTag) || "device".equals(endTag))
							&& info != null) {
						infoList.add(info);
						info = null;
					}
					tagName = null;
				}
				parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return infoList;
	}

	/**
	 * 解析推送实体对象
	 * 
	 * @param xml
	 * @return CommonMsgTable
	 */
	public static CommonMsgTable parseCommonMsgXml(String xml) {
		// Follows the same Notify-based flow as parseMsgXml but fills the fuller push-message
		// record.
		CommonMsgTable msgTable = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			StringReader reader = new StringReader(xml);
			parser.setInput(reader);
			String tagName = null;

			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					tagName = parser.getName();
					if ("Notify".equals(tagName)) {
						msgTable = new CommonMsgTable();
					}
				} else if (parser.getEventType() == XmlPullParser.TEXT) {
					if (msgTable != null) {
						String value = parser.getText();
						if ("messageid".equals(tagName)) {
							msgTable.setMessageid(value);
						} else if ("type".equals(tagName)) {
							msgTable.setType(Integer.parseInt(value));
						} else if ("alerttype".equals(tagName)) {
							// alerttype, grade and projectid are parsed only when non-empty,
							// leaving the record's default otherwise; type and contenttype are
							// parsed without that check.
							if (!TextUtils.isEmpty(value)) {
								msgTable.setAlerttype(Integer.parseInt(value));
							}
						} else if ("grade".equals(tagName)) {
							if (!TextUtils.isEmpty(value)) {
								msgTable.setGrade(Integer.parseInt(value));
							}
						} else if ("title".equals(tagName)) {
							msgTable.setTitle(value);
						} else if ("content".equals(tagName)) {
							msgTable.setContent(value);
						} else if ("contenttype".equals(tagName)) {
							msgTable.setContenttype(Integer.parseInt(value));
						} else if ("senduserid".equals(tagName)) {
							msgTable.setSenduserid(value);
						} else if ("sendusername".equals(tagName)) {
							msgTable.setSendusername(value);
						} else if ("sendtime".equals(tagName)) {
							msgTable.setSendtime(value);
						} else if ("projectid".equals(tagName)) {
							if (!TextUtils.isEmpty(value)) {
								msgTable.setProjectid(Integer.parseInt(value));
							}
						} else if ("projectname".equals(tagName)) {
							msgTable.setProjectname(value);
						} else if ("fileurl".equals(tagName)) {
							msgTable.setFileurl(value);
						}
					}
				} else if (parser.getEventType() == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if ("Message".equals(name)) {
						MyLogger.hLog().i("msgTable:" + msgTable);
					}
					tagName = null;
				}
				parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		MyLogger.hLog().i("msgTable:" + msgTable);
		return msgTable;
	}


	/**
	 * Always returns a non-null InviteInfo, with fields left unset for any tags that are missing.
	 * It has no root-element check, so matching tags anywhere in the document are used; inviter
	 * and devid both write inviter, and the later one wins.
	 */
	public static InviteInfo parseInviteToGroupXml(String xml) {
		InviteInfo inviteInfo = new InviteInfo();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			StringReader reader = new StringReader(xml);
			parser.setInput(reader);
			String tagName = null;
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					tagName = parser.getName();
				} else if (parser.getEventType() == XmlPullParser.TEXT) {
					String value = parser.getText();
					if ("inviter".equals(tagName) || "devid".equals(tagName)) {
						inviteInfo.inviter = value;
					} else if ("deptId".equals(tagName)) {
						inviteInfo.deptId = value;
					} else if ("content".equals(tagName)) {
						inviteInfo.content = value;
					} else if ("senduserid".equals(tagName)) {
						inviteInfo.senduserid = value;
					} else if ("messageid".equals(tagName)) {
						inviteInfo.messageid = value;
					}
				} else if (parser.getEventType() == XmlPullParser.END_TAG) {
					parser.getName();
					tagName = null;
				}
				parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inviteInfo;
	}
}
