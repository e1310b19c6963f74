/*
 * Empty abstract base type with no members or behavior.
 */
package com.raltaria.shitougameoptimize.base;

public abstract class BaseModel {
}
