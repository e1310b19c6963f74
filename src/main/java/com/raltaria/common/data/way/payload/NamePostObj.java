/*
 * Carries one named user's counters for upload and writes them as a JSON object. toJson puts the
 * username first as a quoted field and then appends each entry from buildParams as an unquoted
 * number. The counter setters store into the same inherited fields that the WayPostObj setters
 * use.
 */
package com.raltaria.common.data.way.payload;

import java.util.Map;
import java.util.Set;

public final class NamePostObj extends WayPostObj {
    private String username;

    @Override
    public final String toJson() {
        String result = "";
        // Quotes go around the raw value, so a null username produces the text "null" inside
        // quotes.
        result = result + "{\"username\":" + "\"" + username + "\"";
        Map<String, Object> params = buildParams();
        // buildParams returns a new map holding every counter, so each counter is appended.
        if (params != null) {
            Set<String> keys = params.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    // Values are Integers and print without quotes, as in ,"stime":12; the field
                    // order follows HashMap iteration, not the put order in buildParams.
                    result = result + "," + "\"" + key + "\"" + ":" + params.get(key);
                }
            }
        }
        // The closing brace follows the last counter, giving for example
        // {"username":"u1","stime":12,...}.
        result = result + "}";
        return result;
    }

    /**
     * This and each counter override below only assign their field, exactly as the WayPostObj
     * version does; final stops any further subclass from changing them.
     */
    @Override
    public final void setStime(int stime) {
        this.stime = stime;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    @Override
    public final void setFeedbacknum(int feedbacknum) {
        this.feedbacknum = feedbacknum;
    }

    @Override
    public final void setDtime(int dtime) {
        this.dtime = dtime;
    }

    @Override
    public final void setMvv(int mvv) {
        this.mvv = mvv;
    }

    @Override
    public final void setMtime(int mtime) {
        this.mtime = mtime;
    }

    @Override
    public final void setNightvv(int nightvv) {
        this.nightvv = nightvv;
    }

    @Override
    public final void setCtime(int ctime) {
        this.ctime = ctime;
    }

    @Override
    public final void setMatime(int matime) {
        this.matime = matime;
    }

    @Override
    public final void setSvv(int svv) {
        this.svv = svv;
    }

    @Override
    public final void setDvv(int dvv) {
        this.dvv = dvv;
    }

    @Override
    public final void setCatime(int catime) {
        this.catime = catime;
    }

    @Override
    public final void setDatime(int datime) {
        this.datime = datime;
    }

    @Override
    public final void setCvv(int cvv) {
        this.cvv = cvv;
    }

    @Override
    public final void setSatime(int satime) {
        this.satime = satime;
    }

    @Override
    public final void setHolidayvv(int holidayvv) {
        this.holidayvv = holidayvv;
    }

    @Override
    public final void setSharenum(int sharenum) {
        this.sharenum = sharenum;
    }

    @Override
    public final void setMaxlivetime(int maxlivetime) {
        this.maxlivetime = maxlivetime;
    }

    @Override
    public final void setLivebacknum(int livebacknum) {
        this.livebacknum = livebacknum;
    }

    @Override
    public final void setSeeknum(int seeknum) {
        this.seeknum = seeknum;
    }

    @Override
    public final void setDownloadnum(int downloadnum) {
        this.downloadnum = downloadnum;
    }

    @Override
    public final String toString() {
        // Lists username and every counter in declaration order, unlike toJson, whose order
        // follows the map.
        return "NamePostObj" + " [username=" + username + ", stime=" + stime + ", feedbacknum=" + feedbacknum
                + ", dtime=" + dtime + ", mvv=" + mvv + ", mtime=" + mtime + ", nightvv=" + nightvv + ", ctime=" + ctime
                + ", matime=" + matime + ", svv=" + svv + ", dvv=" + dvv + ", catime=" + catime + ", datime=" + datime
                + ", cvv=" + cvv + ", satime=" + satime + ", holidayvv=" + holidayvv + ", sharenum=" + sharenum
                + ", maxlivetime=" + maxlivetime + ", livebacknum=" + livebacknum + ", seeknum=" + seeknum
                + ", downloadnum=" + downloadnum + ", viewdownloadnum=" + viewdownloadnum + "]";
    }

    @Override
    public final void setViewdownloadnum(int viewdownloadnum) {
        this.viewdownloadnum = viewdownloadnum;
    }

}
