/*
 * Declares no members, so implementing it adds nothing to a type.
 */
package com.raltaria.shitougameoptimize.view;

public abstract interface TickAware
{
}
