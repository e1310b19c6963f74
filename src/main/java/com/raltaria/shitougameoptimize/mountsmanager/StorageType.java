/*
 * Kind of storage that holds the chosen download directory.
 */
package com.raltaria.shitougameoptimize.mountsmanager;

public enum StorageType {
	INNER_SDK, USB, DATA;
	
}
