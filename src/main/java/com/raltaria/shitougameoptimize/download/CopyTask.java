/*
 * Runs a DataCopier's copy off the main thread and works directly on the copier's package-private
 * fields. onPreExecute records whether external storage is mounted. doInBackground inspects the
 * source folder to choose a destination under Android/obb or Android/data and copies the whole
 * folder there. onPostExecute calls the listener only when the result is Boolean true. A null
 * result means storage was not mounted or the source could not be listed.
 */
package com.raltaria.shitougameoptimize.download;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

final class CopyTask extends AsyncTask {

	final DataCopier owner;
	
	CopyTask(DataCopier copier) {
		owner = copier;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		if (owner.storageReady) {
			 String  oldPath  =   owner.sourcePath;
			 String  newPath  =   owner.targetPath;
			 File oldFile =   new  File(oldPath);
			 File []files = oldFile.listFiles();
			 if (files == null) {
				return null;
			 }
			 // The last path segment names the destination folder: "/sdcard/x/com.foo.game/"
			 // splits to a last element "com.foo.game", because split drops trailing empty
			 // strings.
			 String[] str = oldPath.trim().split("/");
			 boolean copied = true;
			 // A "files" folder goes to Android/data; the first regular file ends the scan and, if it is an obb, goes to Android/obb
			 for(int i=0; i<files.length; i++) {
				if(files[i].isFile()) {
					String fileName = files[i].toString();
					// Compares the last three characters of the full path, case-insensitively, so
					// "main.1.com.foo.game.OBB" matches.
					String strs = fileName.substring(fileName.length()-3,fileName.length());
					if(strs.toLowerCase().equals("obb"))
					{
						 // The whole source folder is copied, not just the obb file.
						 copied &= owner.copyDirectory(oldPath, newPath+"/Android/obb/"+str[str.length-1]+"/");
					}
					break;
				} else {
					String fileName = files[i].toString();
					// A subfolder whose path ends in "files" sends the source folder to
					// Android/data; the scan goes on after it, so it can copy more than once.
					String strs = fileName.substring(fileName.length()-5,fileName.length()); 
					if(strs.toLowerCase().equals("files")) {
						copied &= owner.copyDirectory(oldPath, newPath+"/Android/data/"+str[str.length-1]+"/");
					}
				}
			 }
			 return copied;
		}
		return null;
	}
	@Override
	protected final void onPostExecute(Object result) {
		if (owner.listener != null) {
			// A null result from doInBackground fails this check, so the listener is not called.
			if (owner.storageReady && Boolean.TRUE.equals(result)) {
				owner.listener.onCopyComplete();
			}
		}
	}
	@Override
	protected final void onPreExecute() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			owner.storageReady = true; // SD NOT_MOUNTED,MOUNTED
		} else {
			owner.storageReady = false;
		}
	}
	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] integers = (Integer[]) values;
		super.onProgressUpdate(integers);
		if (owner.listener != null) {
			integers[0].intValue();
		}
	}
}
