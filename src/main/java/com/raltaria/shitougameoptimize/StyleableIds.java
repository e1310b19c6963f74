/*
 * Holds eight public static arrays of integer attribute ids, one array per group.
 */
package com.raltaria.shitougameoptimize;

public final class StyleableIds
{
	public static final int[] borderAttrs = {2130771971};
	/**
	 * Within every array the ids are kept in ascending numeric order; changing that order changes
	 * which index each id sits at.
	 */
	public static final int[] colorAttrs = {16843003, 16843004, 16843006, 16843009, 16843051, 16843313, 2130771978, 2130771979};
	public static final int[] flagAttrs = {2130771983, 2130771984, 2130771985, 2130771986, 2130771987};
	public static final int[] layoutAttrs = {2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000};
	public static final int[] marqueeAttrs = {2130771990, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007};
	/**
	 * This array and marqueeAttrs both contain the same id value, 2130771990.
	 */
	public static final int[] shadowAttrs = {2130771980, 2130771981, 2130771982, 2130771990};
	public static final int[] sizeAttrs = {2130772008, 2130772009, 2130772010};
	public static final int[] viewAttrs = {16842930, 16843049, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
}
