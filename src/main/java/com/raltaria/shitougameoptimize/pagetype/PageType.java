/*
 * Nine constants naming page kinds, HOME first; ordinals follow declaration order.
 */
package com.raltaria.shitougameoptimize.pagetype;

public enum PageType {
    HOME, LIST_MOVIE, LIST_TV, LIST_SHOW, LIST_CARTOON, LIST_SPORT, LIST_SPECIAL, LIST_VIP, UNKNOW
}
