/*
 * Serializable holder of an episode list, a total and a list of SiteObj entries; getEpisodes
 * merges the two sources into one list.
 */
package com.raltaria.common.data.d.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 分集视频详细信息 JSON解析类 */
public final class VodDetailObj implements Serializable {

    private List episodes;
    private int total;
    private List siteObjs;

    /** @return the episodes */
    public List getEpisodes() {
        // A new list is built on each call, so callers may change it without touching the stored
        // fields.
        final List list = new ArrayList();
        final boolean episodesIsEmpty = episodes == null || episodes.size() <= 0;
        // With no episodes of its own, the first non-null site with a non-empty list wins: for
        // sites [A with none, B with 3], the 3 from B are returned and later sites are not read.
        if (episodesIsEmpty) {
            // 没有分集时，取第一个有分集的站点
            if (siteObjs != null && siteObjs.size() > 0) {
                for (final Object o : siteObjs) {
                    final SiteObj sobj = (SiteObj) o;
                    if (sobj != null) {
                        final List eps = sobj.getEpisodes();
                        if (eps != null && eps.size() > 0) {
                            for (final Object one : eps) {
                                list.add((EpisodeObj) one);
                            }
                            return list;
                        }
                    }
                }
            }
        } else {
            if (episodes != null && episodes.size() > 0) {
                for (final Object one : episodes) {
                    list.add((EpisodeBase) one);
                }
            }
        }
        // When neither source has episodes the result is an empty list, never null.
        return list;
    }

    /** @return the total */
    public int getTotal() {
        return total;
    }

    /** @return the siteObjs */
    public List getSiteObjs() {
        return siteObjs;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        final StringBuilder bd = new StringBuilder();
        bd.append("VodDetailObj [").append("siteObjs=").append(siteObjs).append("]");
        return bd.toString();
    }

}
