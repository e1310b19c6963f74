/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.raltaria.shitougameoptimize.view;

public interface MarkerListener {
}
