/*
 * Serializable episode record extending EpisodeBase: it has four string fields, and only title is
 * exposed, through getTitle.
 */
package com.raltaria.common.data.d.detail;

import java.io.Serializable;

/** 剧集信息 JSON解析类 */
public final class EpisodeObj extends EpisodeBase implements Serializable {

    /** vid */
    private String vid;

    /** title */
    private String title;

    /** url */
    private String url;

    /** extId */
    private String extId;

    /** {@inheritDoc} */
    @Override
    public String getTitle() {
        return title;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        final StringBuilder bd = new StringBuilder();
        // Prints all four fields, with null shown as "null", e.g. EpisodeObj [vid=1, title=A,
        // url=null, extId=null].
        bd.append("EpisodeObj [").append("vid=").append(vid).append(", title=").append(title).append(", url=")
                .append(url).append(", extId=").append(extId).append("]");
        return bd.toString();
    }

}
