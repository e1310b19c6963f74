/*
 * Six constants naming list-page kinds; ordinals follow declaration order.
 */
package com.raltaria.shitougameoptimize.pagetype;

public enum ListPageType {
    LIST_PAGE_MOVIE, LIST_PAGE_TV, LIST_PAGE_SHOW, LIST_PAGE_CARTOON, LIST_PAGE_VIP, LIST_PAGE_UNKOWN
}
