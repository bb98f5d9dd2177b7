/*
 * Describes one photo or recording file with its ids, urls, string times, tags, download and sync
 * state and the SIP device it belongs to. It round-trips with the FileTable row: the FileTable
 * constructor copies columns, splits the comma-joined tags and resolves the device through
 * SipInfoManager, while conver2FileTable joins the tags and keeps only the device's sipid.
 * Entities sort by vstartTime compared as text.
 */
package com.rentelin.domain;

import com.rentelin.dao.table.FileTable;
import com.rentelin.util.SipInfoManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class FileEntity implements Serializable, Comparable<FileEntity> {
    private static final long serialVersionUID = 1L;
    public String vfileId;//文件ID
    public String devId;//设备ID
    public String uploadTime;//上传时间
    public String vfileUrl;//文件Url
    public String vstartTime;//开始时间
    public String vendTime;//结束时间
    public String describe;//文件描述
    public String uuid;
    public String md5;
    public String url;
    public String path;
    public String recordCover;
    public String fileName;
    public String videoFileId;

    public ArrayList<String> tags;//标签

    public Calendar startTimeCal;
    /**
     * 结束时间
     */
    public Calendar endTimeCal;

    public SipInfo belong;//关联的sip

    /**
     * 同步类型
     * 1。本地文件
     * 2。云端
     */
    public static final int SYN_TYPE_LOCAL = 1;
    public static final int SYN_TYPE_CLOUD = 2;
    public static final int SYN_TYPE_TOTAL = 3;

    public int synType;

    /**
     * 文件类型
     * 0,直播的时候
     * 1,录像的时候
     */
    public static final int SOURCE_TYPE_LIVE = 0;
    public static final int SOURCE_TYPE_RECORD = 1;

    /**
     * Defaults to 0, which equals SOURCE_TYPE_LIVE, when never set.
     */
    public int sourceType;

    /**
     * 图片还是录像
     * 1图片
     * 2录像
     */
    public int fileType;


    /**
     * fileType starts at 0, matching neither constant, until a constructor or caller sets it.
     */
    public static final int FILE_TYPE_PHOTO = 1;
    public static final int FILE_TYPE_RECORD = 2;


    /**
     * 用作播放使用
     */
    public float progress = 0.0f;

    public long vfileSize;

    /**
     * 文件起始位置
     */
    public long startIndex;

    /**
     * 下载状态
     */
    public static final int NO_DOWNLOAD = 0;
    /**
     * These values go in status, which defaults to 0 and so reads as NO_DOWNLOAD.
     */
    public static final int DOWNLOADING = 1;
    public static final int PAUSE = 2;
    public static final int DOWNLOADED = 3;


    /**
     * 状态
     */
    public int status;

    /**
     * 视频的时长
     */
    public String duration;

    /**
     * 是否是正在播放的录像
     */
    public boolean isPlayRecord = false;


    /**
     * Leaves vstartTime null, so compareTo on such an entity throws NullPointerException until a
     * start time is set.
     */
    public FileEntity() {

    }

    /**
     * Times arrive as longs and are stored via String.valueOf, so 1500 becomes "1500"; ids, urls
     * and tags stay null.
     */
    public FileEntity(String name, long vstartTime, long vendTime, SipInfo sip,
                      int synType, int fileType) {
        this.fileName = name;
        this.vstartTime = String.valueOf(vstartTime);
        this.vendTime = String.valueOf(vendTime);
        this.belong = sip;
        this.synType = synType;
        this.fileType = fileType;
    }

    /**
     * recordCover, videoFileId, the Calendars, status, progress and duration are not filled from
     * the row and keep their defaults.
     */
    public FileEntity(FileTable p) {
        this.vfileId = p.getFileid();
        this.devId = p.getDevid();
        this.uploadTime = p.getUploadtime();
        this.vfileUrl = p.getFileUrl();
        this.describe = p.getDescribe();

        this.uuid = p.getUuid();
        this.md5 = p.getMd5();
        this.url = p.getUrl();
        this.path = p.getPath();
        this.fileName = p.getFileName();

        // A tag column "a,b" gives [a, b]; an empty column gives one empty tag, and split drops
        // trailing empties, so "a,b," also gives [a, b].
        String tagsStr = p.getTags();
        if (tagsStr != null) {
            String[] strings = tagsStr.split(",");
            if (strings != null) {
                ArrayList<String> tagIds = new ArrayList<>();
                tagIds.addAll(Arrays.asList(strings));
                this.tags = tagIds;
            }
        }

        this.vstartTime = p.getStartTime();
        this.vendTime = p.getEndTime();
        // A null column leaves belong null, but conver2FileTable writes "" for a missing device,
        // and that non-null value still goes to the lookup when the row is reloaded.
        if (p.getDeviceId() != null) {
            this.belong = SipInfoManager.getSipInfoById(p.getDeviceId());
        }
        this.synType = p.getSynType();
        this.sourceType = p.getSourceType();
        this.fileType = p.getFileType();

        this.startIndex = p.getStartIndex();
        this.vfileSize = p.getFilesize();

    }


    /**
     * Joins tags with commas, so [a, b] gives "a,b". Null tags are stored as null, not as an empty
     * string. A null belong is stored as an empty device id.
     */
    public FileTable conver2FileTable() {
        // A comma goes before every element after the first, so [a] gives "a" and an empty list
        // gives "" rather than null.
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                String s = tags.get(i);
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(s);
            }
        }
        // Arguments are positional and mostly Strings, so this order alone ties each value to its
        // FileTable column.
        FileTable p = new FileTable(
                vfileId, devId, uploadTime, vfileUrl, describe, uuid, md5,
                url, fileName, path, recordCover, (tags == null ? null : sb.toString()), vstartTime,
                vendTime, (belong == null ? "" : belong.sipid), synType, sourceType, fileType, vfileSize, startIndex
        );
        return p;
    }


    /**
     * Writes the vstartTime field that compareTo sorts by; startTimeCal is left untouched.
     */
    public void setStartTime(String startTime) {
        this.vstartTime = startTime;
    }


    /**
     * 设置结束时间
     */
    public void setEndTime(String endTime) {
        this.vendTime = endTime;
    }


    @Override
    public String toString() {
        return "FileEntity{" +
                "fileid='" + vfileId + '\'' +
                ", devid='" + devId + '\'' +
                ", uploadtime='" + uploadTime + '\'' +
                ", vfileUrl='" + vfileUrl + '\'' +
                ", vstartTime='" + vstartTime + '\'' +
                ", vendTime='" + vendTime + '\'' +
                ", describe='" + describe + '\'' +
                ", uuid='" + uuid + '\'' +
                ", md5='" + md5 + '\'' +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", recordCover='" + recordCover + '\'' +
                ", fileName='" + fileName + '\'' +
                ", videoFileId='" + videoFileId + '\'' +
                ", tags=" + tags +
                ", startTimeCal=" + startTimeCal +
                ", endTimeCal=" + endTimeCal +
                ", belong=" + belong +
                ", synType=" + synType +
                ", sourceType=" + sourceType +
                ", fileType=" + fileType +
                ", progress=" + progress +
                ", vfileSize=" + vfileSize +
                ", startIndex=" + startIndex +
                ", status=" + status +
                ", isPlayRecord=" + isPlayRecord +
                '}';
    }

    /**
     * 实现按开始时间来排序
     * @param another 排序对象
     * @return 比较结果
     */
    @Override
    public int compareTo(FileEntity another) {
        // Text comparison: "999" sorts after "1000" because '9' is greater than '1', so numeric
        // times order correctly only at equal length; a null vstartTime on either side throws
        // NullPointerException.
        return vstartTime.compareTo(another.vstartTime);
    }
}
