/*
 * Holds the decoded config reply that fetchConfig fills from the reply JSON, one setter per value.
 * Only ppi can be read back, through getPpi, which the threads use to set HomeState. toString
 * prints every field.
 */
package com.raltaria.common.data.way.payload;

import java.io.Serializable;

public final class WayGetObj implements Serializable {
    private int iscool;

    /**
     * Set to "" when the reply has no localcode, so it is not null once fetchConfig has filled it.
     */
    private String localcode;

    private long time;

    private int daytype;

    private int nightbeg;

    private int nightend;

    /**
     * fetchConfig sets this to 1 when the reply omits usertype.
     */
    private int usertype;

    private long dctime;

    /**
     * Already passed through StringUtils.decode; the callers shown use only its first character.
     */
    private String ppi;

    public final String getPpi() {
        return ppi;
    }

    public final void setIscool(int iscool) {
        this.iscool = iscool;
    }

    public final void setDctime(long dctime) {
        this.dctime = dctime;
    }

    public final void setLocalcode(String localcode) {
        this.localcode = localcode;
    }

    public final void setPpi(String ppi) {
        this.ppi = ppi;
    }

    public final void setDaytype(int daytype) {
        this.daytype = daytype;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setNightbeg(int nightbeg) {
        this.nightbeg = nightbeg;
    }

    public final void setNightend(int nightend) {
        this.nightend = nightend;
    }

    public final void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    @Override
    public final String toString() {
        return "WayGetObj [iscool=" + iscool + ", localcode=" + localcode + ", time=" + time + ", daytype=" + daytype + ", nightbeg=" + nightbeg + ", nightend="
                + nightend + ", usertype=" + usertype + ", dctime=" + dctime + ", ppi=" + ppi + "]";
    }

}
