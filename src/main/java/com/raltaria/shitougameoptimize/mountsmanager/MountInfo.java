/*
 * Result of StorageLocator.locateStorage: the chosen download directory path and the kind of
 * storage it lies on.
 */
package com.raltaria.shitougameoptimize.mountsmanager;

public final class MountInfo {
	private String path;
	private StorageType type;
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public StorageType getType() {
		return type;
	}
	
	public void setType(StorageType type) {
		this.type = type;
	}
}
