/*
 * Disk-size helpers and a scan for extra writable volumes. listExternalMounts reads /proc/mounts
 * and keeps only the mount points that pass a series of filters. It uses getTotalSpace to tell
 * volumes apart by size and createMarkerFile to probe whether each one can be written.
 * getTotalSpace and getAvailableSpace return 0 instead of throwing when a path cannot be queried.
 */
package com.raltaria.shitougameoptimize.mountsmanager;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashSet;

public final class StorageUtils {

	public static String formatSize(Context context, long size) {
		String sizeStr = Formatter.formatFileSize(context, size);
		// Joins the number and its unit, e.g. "1.5 GB" becomes "1.5GB".
		if (sizeStr.contains(" ")) {
			String[] arr = sizeStr.split(" ");
			sizeStr = arr[0].trim() + arr[1].trim();
		}
		return sizeStr;
	}
	
    public static long getTotalSpace(String path) {
    	long totalSpace = 0;
        StatFs stat;
        try {
            stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Block count times block size, computed in longs, e.g. 1000 blocks of 4096 bytes give
            // 4096000.
            totalSpace = totalBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSpace;
    }
    
    public static long getAvailableSpace(String path) {
    	long availableSpace = 0;
        try {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();//以字节为单位的区块大小
            long availableBlocks = stat.getAvailableBlocks();//应用程序可用的区块数
            availableSpace = availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableSpace;
    }
    
	public static ArrayList listExternalMounts() {
        String innerStorage = Environment.getDataDirectory().getPath();
        String externalStorage = Environment.getExternalStorageDirectory().getPath();
        
        ArrayList extSDCardPaths = new ArrayList();
        HashSet hashSet = new HashSet();
        // Seeded with the sizes of the data and primary external volumes, so any mount with the
        // same total size counts as one of them and is skipped. Each accepted size is added too,
        // so a volume mounted at two points is listed only once.
        hashSet.add(getTotalSpace(innerStorage));
        hashSet.add(getTotalSpace(externalStorage));
        try {
            Process process = Runtime.getRuntime().exec("cat /proc/mounts");
            String line;
            LineNumberReader reader = new LineNumberReader(new InputStreamReader(process.getInputStream()));
            while ((line = reader.readLine()) != null) {
                String[] lineElements = line.split(" ");
                // The second space-separated field of a /proc/mounts line is the mount point.
                String path = lineElements[1];
                File mountFile = new File(path);
                if (!innerStorage.equals(path) && !externalStorage.equals(path)) {
                    if (mountFile.exists() && mountFile.canRead() && mountFile.canWrite()) {
                        // mnt/sdcard/extStorages  mnt/sdcard/.android_secure
                        if (mountFile.getName().contains("obb") || mountFile.getName().contains("tmp") || mountFile.getName().contains("asec") || mountFile.getName().contains("secure")) {
                            continue;
                        }
                        if (!mountFile.isDirectory() || extSDCardPaths.contains(path)) continue;
                        long totalSize = getTotalSpace(path);
                        long extSize = getTotalSpace(externalStorage);
                        // Probes writability by creating a file named shitou, which stays in every
                        // directory that reaches this check.
                        boolean isWritable = createMarkerFile(path, "shitou");
                        if (totalSize != extSize && isWritable && !hashSet.contains(totalSize)) {
                            extSDCardPaths.add(path);
                            hashSet.add(totalSize);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return extSDCardPaths;
    }
	
	private static boolean createMarkerFile(String path, String fileName) {
		File newFile = new File(path + File.separator + fileName);
		// Any existing file is deleted first because createNewFile returns false for a file that
		// already exists, so the result reflects only whether this path accepts new files.
		if (newFile.exists()) newFile.delete();
		boolean result = false;
		try {
			result = newFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
