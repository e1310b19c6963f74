/*
 * Serializable holder for one site's title, id, total and episode list. Only siteId and episodes
 * have getters, and VodDetailObj reads the episodes when it has none of its own.
 */
package com.raltaria.common.data.d.detail;

import java.io.Serializable;
import java.util.List;

/** 码流信息 JSON解析类 */
public final class SiteObj implements Serializable {

    private String title;

    private String siteId;

    private int total;

    private List episodes;

    /** @return the siteId */
    public String getSiteId() {
        return siteId;
    }

    /** @return the episodes */
    public List getEpisodes() {
        return episodes;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        final StringBuilder bd = new StringBuilder();
        // The episode list is printed under the label episList.
        bd.append("SiteObj [").append("title=").append(title).append(", siteId=").append(siteId).append(", total=")
                .append(total).append(", episList=").append(episodes).append("]");
        return bd.toString();
    }

}
