/*
 * Public interface that declares no methods.
 */
package com.raltaria.shitougameoptimize.view.user;

public interface UserPageCallback {
}
