/*
 * A public final class with no fields or methods.
 */
package com.raltaria.shitougameoptimize;

public final class ResourceStubs {}
