/*
 * Base for the per-user upload payloads. It holds one int counter per tracked key, each filled by
 * its own setter from the stored preferences. buildParams gathers the counters into a map that the
 * subclasses write out in toJson after their own identifying field. Counters start at 0, the same
 * value WayThread uses when a preference is missing.
 */
package com.raltaria.common.data.way.payload;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class WayPostObj implements Serializable {
    /**
     * Each counter matches, by name, a key suffix in WayThread's keys array and a literal key in
     * buildParams; all three lists must be changed together.
     */
    protected int stime;

    protected int feedbacknum;

    protected int dtime;

    protected int mvv;

    protected int mtime;

    protected int nightvv;

    protected int ctime;

    protected int matime;

    protected int svv;

    protected int dvv;

    protected int catime;

    protected int datime;

    protected int cvv;

    protected int satime;

    protected int holidayvv;

    protected int sharenum;

    protected int maxlivetime;

    protected int livebacknum;

    protected int seeknum;

    protected int downloadnum;

    protected int viewdownloadnum;

    /**
     * Each subclass produces one JSON object here, and WayThread joins these objects into the
     * uploaded array.
     */
    public abstract String toJson();

    /**
     * The subclasses override this and the other counter setters with identical assignments.
     */
    public void setStime(int stime) {
        this.stime = stime;
    }

    /**
     * Builds a new HashMap on every call, boxing each int as an Integer; HashMap iteration does
     * not keep insertion order, so the JSON field order depends on key hashing rather than on the
     * put order below.
     */
    protected final Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("stime", stime);
        params.put("feedbacknum", feedbacknum);
        params.put("dtime", dtime);
        params.put("mvv", mvv);
        params.put("mtime", mtime);
        params.put("nightvv", nightvv);
        params.put("ctime", ctime);
        params.put("matime", matime);
        params.put("svv", svv);
        params.put("dvv", dvv);
        params.put("catime", catime);
        params.put("datime", datime);
        params.put("cvv", cvv);
        params.put("satime", satime);
        params.put("holidayvv", holidayvv);
        params.put("sharenum", sharenum);
        params.put("maxlivetime", maxlivetime);
        params.put("livebacknum", livebacknum);
        params.put("seeknum", seeknum);
        params.put("downloadnum", downloadnum);
        params.put("viewdownloadnum", viewdownloadnum);
        return params;
    }

    public void setFeedbacknum(int feedbacknum) {
        this.feedbacknum = feedbacknum;
    }

    public void setDtime(int dtime) {
        this.dtime = dtime;
    }

    public void setMvv(int mvv) {
        this.mvv = mvv;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public void setNightvv(int nightvv) {
        this.nightvv = nightvv;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setMatime(int matime) {
        this.matime = matime;
    }

    public void setSvv(int svv) {
        this.svv = svv;
    }

    public void setDvv(int dvv) {
        this.dvv = dvv;
    }

    public void setCatime(int catime) {
        this.catime = catime;
    }

    public void setDatime(int datime) {
        this.datime = datime;
    }

    public void setCvv(int cvv) {
        this.cvv = cvv;
    }

    public void setSatime(int satime) {
        this.satime = satime;
    }

    public void setHolidayvv(int holidayvv) {
        this.holidayvv = holidayvv;
    }

    public void setSharenum(int sharenum) {
        this.sharenum = sharenum;
    }

    public void setMaxlivetime(int maxlivetime) {
        this.maxlivetime = maxlivetime;
    }

    public void setLivebacknum(int livebacknum) {
        this.livebacknum = livebacknum;
    }

    public void setSeeknum(int seeknum) {
        this.seeknum = seeknum;
    }

    public void setDownloadnum(int downloadnum) {
        this.downloadnum = downloadnum;
    }

    @Override
    public String toString() {
        // Prints counters only, since the identifying field lives in each subclass, and both
        // subclasses replace this method.
        return "WayPostObj" + " [stime=" + stime + ", feedbacknum=" + feedbacknum + ", dtime=" + dtime + ", mvv=" + mvv + ", mtime=" + mtime + ", nightvv="
                + nightvv + ", ctime=" + ctime + ", matime=" + matime + ", svv=" + svv + ", dvv=" + dvv + ", catime=" + catime + ", datime=" + datime + ", cvv="
                + cvv + ", satime=" + satime + ", holidayvv=" + holidayvv + ", sharenum=" + sharenum + ", maxlivetime=" + maxlivetime + ", livebacknum="
                + livebacknum + ", seeknum=" + seeknum + ", downloadnum=" + downloadnum + ", viewdownloadnum=" + viewdownloadnum + "]";
    }

    public void setViewdownloadnum(int viewdownloadnum) {
        this.viewdownloadnum = viewdownloadnum;
    }

}
