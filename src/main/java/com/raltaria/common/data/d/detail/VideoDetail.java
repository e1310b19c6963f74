package com.raltaria.common.data.d.detail;

import java.io.Serializable;
import java.util.ArrayList;

/** 视频详细信息 */
public final class VideoDetail implements Serializable {
    /** "code" */
    private int code;
    /** "message" */
    private String message;

    /** "data" 中的 "backgroud" */
    private String background;

    /** "updatetime" */
    private String updateTime;

    /** "language" */
    private String language;

    /** "osversion" */
    private String osVersion;

    /** "id" */
    private int id;

    /** "versioncode" */
    private int versionCode;

    /** "md5" */
    private String md5;

    /** "packagename" */
    private String packageName;

    /** "gid" */
    private int gid;

    /** "gname" */
    private String gname;

    /** "gamecatalog" */
    private String gameCatalog;

    /** "poster" */
    private String poster;

    /** 小海报 */
    private String smallPoster;

    /** "downloadurl" */
    private String downloadUrl;

    /** "grade" */
    private double grade;

    /** "versionname" */
    private String versionName;

    /** "size" */
    private Long size;

    /** "author" */
    private String author;
    /** 下载次数 */
    private long downloadTimes;

    /** 游戏类型 */
    private int gameType;

    /** "describe" */
    private String describe;
    /** screen shots url */
    private ArrayList screenshots;
    /** screen shot urls max */
    private ArrayList maxScreenshots;

    /**
     * @return the maxScreenshots
     */
    public final ArrayList getMaxScreenshots() {
        // Aligned by index with getScreenshots, each URL with "-max" before its last ".". Null
        // when no "screenshot" key was parsed.
        return maxScreenshots;
    }

    /**
     * @param grade
     *            the grade to set
     */
    public final void setGrade(final double grade) {
        this.grade = grade;
    }

    /**
     * @param code
     *            the code to set
     */
    public final void setCode(final int code) {
        // code and message come from the top level of the response, not from "data".
        this.code = code;
    }

    /**
     * @param downloadTimes
     *            the downloadTimes to set
     */
    public final void setDownloadTimes(final long downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    /**
     * @param size
     *            the size to set
     */
    public final void setSize(final Long size) {
        this.size = size;
    }

    /**
     * @param message
     *            the message to set
     */
    public final void setMessage(final String message) {
        this.message = message;
    }

    /**
     * @param maxScreenshots
     *            the maxScreenshots to set
     */
    public final void setMaxScreenshots(final ArrayList maxScreenshots) {
        // The list is kept as given. DetailParser passes a list that is never null, possibly
        // empty.
        this.maxScreenshots = maxScreenshots;
    }

    /**
     * @return the smallPoster
     */
    public final String getSmallPoster() {
        // Null when the poster was missing or empty. Otherwise it is the poster with "-s" inserted
        // before the last ".", e.g. "p.jpg" gives "p-s.jpg".
        return smallPoster;
    }

    /**
     * @param id
     *            the id to set
     */
    public final void setId(final int id) {
        this.id = id;
    }

    /**
     * @param smallPoster
     *            the smallPoster to set
     */
    public final void setSmallPoster(final String smallPoster) {
        this.smallPoster = smallPoster;
    }

    /**
     * @param screenshots
     *            the screenshots to set
     */
    public final void setScreenshots(final ArrayList screenshots) {
        this.screenshots = screenshots;
    }

    /**
     * @return the language
     */
    public final String getLanguage() {
        return language;
    }

    /**
     * @param versionCode
     *            the versionCode to set
     */
    public final void setVersionCode(final int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * @param language
     *            the language to set
     */
    public final void setLanguage(final String language) {
        this.language = language;
    }

    /**
     * @return the md5
     */
    public final String getMd5() {
        return md5;
    }

    /**
     * @param gid
     *            the gid to set
     */
    public final void setGid(final int gid) {
        this.gid = gid;
    }

    /**
     * @param updateTime
     *            the updateTime to set
     */
    public final void setUpdateTime(final String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * @return the background
     */
    public final String getBackground() {
        // Holds either the "backgroud" value or the fourth screenshot, whichever DetailParser set
        // last; null if neither was set.
        return background;
    }

    /**
     * @param gameType
     *            the gameType to set
     */
    public final void setGameType(final int gameType) {
        this.gameType = gameType;
    }

    /**
     * @param osVersion
     *            the osVersion to set
     */
    public final void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * @return the id
     */
    public final int getId() {
        return id;
    }

    /**
     * @param md5
     *            the md5 to set
     */
    public final void setMd5(final String md5) {
        this.md5 = md5;
    }

    /**
     * @return the gameCatalog
     */
    public final String getGameCatalog() {
        return gameCatalog;
    }

    /**
     * @param packageName
     *            the packageName to set
     */
    public final void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return the gname
     */
    public final String getGname() {
        return gname;
    }

    /**
     * @param background
     *            the background to set
     */
    public final void setBackground(final String background) {
        this.background = background;
    }

    /**
     * @return the downloadUrl
     */
    public final String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * @param gameCatalog
     *            the gameCatalog to set
     */
    public final void setGameCatalog(final String gameCatalog) {
        this.gameCatalog = gameCatalog;
    }

    /**
     * @return the screenshots
     */
    public final ArrayList getScreenshots() {
        // Null if no "screenshot" key was seen. Otherwise it holds the unescaped URLs in response
        // order and may be empty.
        return screenshots;
    }

    /**
     * @param gname
     *            the gname to set
     */
    public final void setGname(final String gname) {
        this.gname = gname;
    }

    /**
     * @return the poster
     */
    public final String getPoster() {
        return poster;
    }

    /**
     * @param downloadUrl
     *            the downloadUrl to set
     */
    public final void setDownloadUrl(final String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * @return the grade
     */
    public final double getGrade() {
        // 0.0 when the response had no "grade".
        return grade;
    }

    /**
     * @param poster
     *            the poster to set
     */
    public final void setPoster(final String poster) {
        this.poster = poster;
    }

    /**
     * @return the versionName
     */
    public final String getVersionName() {
        return versionName;
    }

    /**
     * @param versionName
     *            the versionName to set
     */
    public final void setVersionName(final String versionName) {
        this.versionName = versionName;
    }

    /**
     * @return the size
     */
    public final Long getSize() {
        // Null when the response had no "size". Unboxing it into a long would then throw
        // NullPointerException.
        return size;
    }

    /**
     * @param author
     *            the author to set
     */
    public final void setAuthor(final String author) {
        this.author = author;
    }

    /**
     * @return the author
     */
    public final String getAuthor() {
        return author;
    }

    /**
     * @param describe
     *            the describe to set
     */
    public final void setDescribe(final String describe) {
        this.describe = describe;
    }

    /**
     * @return the downloadTimes
     */
    public final long getDownloadTimes() {
        // Read with nextLong, so counts beyond the int range are kept.
        return downloadTimes;
    }

    /**
     * @return the gameType
     */
    public final int getGameType() {
        return gameType;
    }

    /**
     * @return the describe
     */
    public final String getDescribe() {
        return describe;
    }
}
