/*
 * Carries one advertisement record: its image, link target, optional app package and download
 * address, display window and show time. The fields are read and written only through plain
 * getters and setters, with no checks and no derived values. The TYPE_ constants are the ints 1 to
 * 6 and share the int type of linktype, but this class never compares linktype with them, so any
 * check against that range happens in the code that reads the record.
 */
package com.lorvelia.api.entity.index;

/**
 * 负责管理所有 apk 需要显示的广告内容<br/> 首页：广告位、文章页广告位
 */
public class TIndexAdEntity {

    /**
     * The six link types are numbered 1 to 6 in a row, so a linktype of 0, the field's default
     * when it is never set, matches none of them.
     */
    public static final int TYPE_WEB = 1;

    public static final int TYPE_PIC = 2;

    public static final int TYPE_DIARY = 3;

    public static final int TYPE_KNOWLEDGE = 4;

    public static final int TYPE_COMPANY = 5;

    public static final int TYPE_APP = 6;

    private String adid;

    /**
     * begintime and endtime are plain longs with no unit enforced here, and nothing requires
     * begintime to come before endtime.
     */
    private long begintime;

    private String classname;

    private String downloadurl;

    private long endtime;

    private String imgtype;

    private String imgurl;

    private int linktype;

    private String linkurl;

    private String packagename;

    private int showtime;

    public String getAdid() {
        return adid;
    }

    public long getBegintime() {
        return begintime;
    }

    public String getClassname() {
        return classname;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getImgtype() {
        return imgtype;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getLinktype() {
        return linktype;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public int getShowtime() {
        return showtime;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setBegintime(long begintime) {
        this.begintime = begintime;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setLinktype(int linktype) {
        this.linktype = linktype;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setShowtime(int showtime) {
        this.showtime = showtime;
    }
}
