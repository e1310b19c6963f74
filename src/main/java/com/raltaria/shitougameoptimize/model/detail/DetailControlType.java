/*
 * Enumerates three detail-page control states; DetailControlConfig.action holds one of them.
 */
package com.raltaria.shitougameoptimize.model.detail;

/**
 * 详情页控件状态
 *
 */
public enum DetailControlType {
    DOWN, INSTALL, OPEN;
}
