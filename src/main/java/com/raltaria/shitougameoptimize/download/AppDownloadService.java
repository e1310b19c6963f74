/*
 * Downloads games one intent at a time on the IntentService worker thread. onStartCommand
 * registers the receiver, copies the request extras into requestInfo, and adds a GameRecord to the
 * shared GameApplication.downloadedGames list when the id is new. onHandleIntent then reloads the
 * same extras into currentInfo and uses the list entry's status to decide whether to resume,
 * finish at once or start fresh before calling downloadGame. downloadGame streams the HTTP body
 * into a RandomAccessFile, using a Range header to resume, then checks the MD5 and unzips non-.apk
 * files. Each outcome is sent as a broadcast on an action ending in the game id, with a code in
 * message_output, plus EventBus messages.
 */
package com.raltaria.shitougameoptimize.download;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.d.detail.VideoDetail;
import com.raltaria.common.data.db.game.GameDownloadEntry;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.common.data.util.Md5Util;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class AppDownloadService extends IntentService {
	/**
	 * Set by pause(); the read loop checks it after each written chunk, and the finally block of
	 * downloadGame gives it priority over every other outcome.
	 */
	private boolean paused = false; // 下载是否被暂停
	/**
	 * Guards registerReceiver in onStartCommand so the receiver is registered once per service
	 * instance; onDestroy clears it.
	 */
	private boolean receiverRegistered = false; // 广播接收器是否被注册
	private boolean ioError = false;//IO错误
	private boolean md5Mismatch = false;//MD5不匹配
	private boolean writeFailed = false;//写入失败
	/**
	 * Last percentage sent by updateProgress, which only broadcasts once the new value exceeds it
	 * by at least one; on resume it is restored from the list entry's rank.
	 */
	private int progress;
	/**
	 * Byte position to continue from, taken from the list entry's lastPlayed and sent as the start
	 * of the Range header; 0 means a fresh download.
	 */
	private long resumeOffset = 0; // 断点下载的偏移
	/**
	 * Computed after the read loop and clamped, then sent as the SPEED extra of every outcome
	 * broadcast.
	 */
	private int downloadSpeed = 0;//下载速度
	/**
	 * 1 after a matching MD5, -1 after a mismatch, 0 when no check ran because the loop was paused
	 * or the download failed first.
	 */
	private int verifyResult;//校验结果

	BroadcastReceiver downloadReceiver = new DownloadTriggerReceiver(this);

	/**
	 * Filled on the main thread by onStartCommand, while currentInfo is filled on the worker
	 * thread, so a newly queued request does not overwrite the game being downloaded.
	 */
	VideoDetail requestInfo = new VideoDetail();// 请求下载的游戏信息
	VideoDetail currentInfo = new VideoDetail();// 线程中下载任务的游戏信息

	/**
	 * Android instantiates services through a public no-argument constructor; the worker thread
	 * name is left empty.
	 */
	public AppDownloadService() {
		super("");
	}

	public AppDownloadService(String name) {
		super(name);
	}

	/**
	 * Copies through 8 KB buffers and returns the byte count, e.g. 20000 for a 20,000-byte entry,
	 * or -1 if any read or write throws; both streams are closed on every path.
	 */
	private static int copyStream(InputStream in, OutputStream out) {
		byte[] b = new byte[8192];

		int read;
		int total = 0;
		in = new BufferedInputStream(in, 8192);
		out = new BufferedOutputStream(out, 8192);
		try {
			while ((read = in.read(b, 0, 8192)) != -1) {
				out.write(b, 0, read);
				total += read;
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// unzipFile turns this -1 into an IOException that aborts the whole extraction.
			total = -1;
		} finally {

			try {
				out.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return total;
	}

	/**
	 * Writes every file entry under destPath and returns the total uncompressed bytes, or -1 if
	 * the archive cannot be opened or any entry fails. Directory entries are skipped because each
	 * file's parent directories are created from its own path.
	 */
	private static long unzipFile(String zipFilePath, String destPath) {
		long decompressedSize = 0;
		ZipFile zip = null;
		try {
			File fileUnZip = new File(zipFilePath);
			File destDir = new File(destPath);
			// The trailing separator keeps the prefix check exact: for destination /a/12 the
			// prefix is "/a/12/", so an entry resolving to /a/123/x does not match.
			String destDirPath = destDir.getCanonicalPath() + File.separator;

			zip = new ZipFile(fileUnZip);
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries
					.hasMoreElements();) {
				ZipEntry unZipEntry = entries.nextElement();
				if (!unZipEntry.isDirectory()) {
					File destFile = new File(destDir, unZipEntry.getName());
					// An entry whose canonical path leaves destDir, such as "../13/x" resolving to
					// /a/13/x, is skipped without failing the extraction.
					if (!destFile.getCanonicalPath().startsWith(destDirPath)) {
						continue;
					}

					if (!destFile.getParentFile().exists()) {
						destFile.getParentFile().mkdirs();
					}

					FileOutputStream out = new FileOutputStream(destFile);

					long copied = copyStream(zip.getInputStream(unZipEntry), out);
					out.close();
					// Entries written before the failure remain on disk; the caller only sees -1.
					if (copied < 0) {
						throw new IOException("unzip entry failed");
					}
					decompressedSize += copied;
				}
			}
		} catch (ZipException e) {
			e.printStackTrace();
			// downloadGame treats any negative result as an IO error.
			decompressedSize = -1;
		} catch (IOException e) {
			e.printStackTrace();
			decompressedSize = -1;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return decompressedSize;
	}

	/**
	 * 根据游戏信息开始游戏下载
	 */
	private File downloadGame(VideoDetail... videoDetail) {
		// Only the first argument is used. The result is the local file, or null for a non-2xx
		// response; the outcome is reported through the on* callbacks chosen in the finally block,
		// checking paused, ioError and md5Mismatch in that order, then verifyResult.
		int i = 0; // 游戏在下载列表中的索引

		VideoDetail videoInfo = videoDetail[0];

		// The service instance is reused for every queued intent, so flags left from the previous
		// download must be cleared here.
		ioError = false;
		md5Mismatch = false;
		writeFailed = false;
		verifyResult = 0; //重置校验
		paused = false; //重置暂停

		long lastTime = new Date().getTime();
		String savePath = CommonUtils.prepareStorage(this).getPath();
		File file = null;
		InputStream is = null;
		RandomAccessFile raf = null;
		GameApplication.isOffline = false;
		try {
			URL url = new URL(videoInfo.getDownloadUrl());

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15 * 1000);
			// With resumeOffset 0 this sends "bytes=0-", asking for the whole file.
			conn.setRequestProperty("Range", "bytes=" + resumeOffset + "-");
			conn.connect();
			int responseCode = conn.getResponseCode();
			// For a 206 response this is the remaining length rather than the file size, which is
			// why the resume branch below replaces it with the stored totalTime; it is -1 when the
			// server sends no length.
			long totalSize = conn.getContentLength();

			String strResponseCode = String.valueOf(responseCode);
			// 4xx and 5xx responses return early; the finally block still runs but, with all flags
			// clear and verifyResult 0, sends nothing more. Any other non-2xx code sets ioError
			// and is reported as -4.
			if(responseCode == 200 || responseCode == 206){
				is = conn.getInputStream();
			}
			else{
				if(strResponseCode.substring(0, 1).equals("4")){
					onHttpClientError();
					return null;
				}
				else if(strResponseCode.substring(0, 1).equals("5")){
					onHttpServerError();
					return null;
				}
				else{
					ioError = true;
					return null;
				}
			}

			// Counting from resumeOffset makes the percentage and the saved lastPlayed cover the
			// whole file rather than only this session.
			long totalRead = resumeOffset;
			byte[] buffer = new byte[512];
			int length = 0;

			File fileDir = new File(savePath);
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
			// The last four characters of the URL become the extension, e.g. ".../pack.zip" gives
			// ".zip"; only ".apk" in any case skips extraction, and every other suffix is treated
			// as an archive.
			String suffix = videoInfo.getDownloadUrl().substring(
					videoInfo.getDownloadUrl().length() - 4,
					videoInfo.getDownloadUrl().length());
			boolean isZipFile = true;
			if (suffix.toLowerCase().equals(".apk")) {
				isZipFile = false;
			}
			String fullPath = null;

			// E.g. id 42 with ".zip" is saved as savePath + "42.zip".
			fullPath = savePath + videoInfo.getId() + suffix;

			file = new File(fullPath);
			// Without the delete, a fresh download into an existing longer file would keep that
			// file's old tail after the new bytes.
			if (resumeOffset == 0) {
				if (file.exists())
					file.delete();// 以原游戏标识和格式作为名称保存
				raf = new RandomAccessFile(fullPath, "rw");
			} else {// 做断点续传的处理
				raf = new RandomAccessFile(fullPath, "rw");
				// Writing continues at the offset the server was asked for; the stored total size
				// and rank are restored so percentages are computed against the full file.
				raf.seek(resumeOffset);
				i = GameApplication.indexOfGame(videoInfo.getId());
				if (i >= 0) {
					totalSize = GameApplication.downloadedGames.get(i).totalTime;
					progress = GameApplication.downloadedGames.get(i).rank;
				}
			}

			int downloadPercent = 0;
			while ((length = is.read(buffer)) != -1) {
				totalRead += length;
				// E.g. totalSize 50,000,000 and totalRead 12,500,000 give 25.
				downloadPercent = (int) (totalRead / (float) totalSize * 100);
				updateProgress(downloadPercent);// 更新下载比率
				//写入本地文件
				if (length > 0) {
					try {
						raf.write(buffer, 0, length);
					} catch (IOException e) {
						e.printStackTrace();
						writeFailed = true;
					} finally {
						if (writeFailed) {
							onWriteFailed();
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							try {
								raf.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							return file;
						}
					}
				}

				//写入本地文件过程中，如果状态为暂停则退出下载，否则继续读取
				if(!paused){
					continue;
				}else{
					break;
				}
			}
			// The result is kilobytes per whole second, e.g. 10,240,000 bytes in 5,000 ms give
			// 10,240,000 / (5 × 1024) = 2000. Elapsed time is truncated to seconds, so a run under
			// one second divides by 0f; the cast then yields Integer.MAX_VALUE and the cap reduces
			// it to 5210.
			long now = new Date().getTime();
			if(now - lastTime > 0)
				downloadSpeed = (int) (totalRead / (((now - lastTime) / 1000) * 1024f));
			else
				downloadSpeed = 3728;
			if(downloadSpeed > 5210 )
				downloadSpeed = 5210;
			// The clamped speed is also stored in GameApplication.retryCount.
			GameApplication.retryCount = downloadSpeed;


			// 如果此时是以暂停而不是以下载完成而退出循环，那么退出并返回失败
			if (!paused) {
				// 校验MD5值
				if (Md5Util.getFileMd5(fullPath).equals(videoInfo.getMd5()))
				{
					verifyResult = 1;// 校验成功
					md5Mismatch = false;
				} else {
					verifyResult = -1;// 校验失败
					md5Mismatch = true;
				}

				// The MD5 is checked only when the loop reached end of stream, against the
				// md5result extra.
				if (verifyResult == 1) {
					// The entry gets status 9 before extraction starts; the archive is unpacked
					// into a folder named savePath plus the game id.
					if (isZipFile) {
						i = GameApplication.indexOfGame(videoInfo.getId());
						GameApplication.downloadedGames.get(i).status = 9;
						// ioError is checked before verifyResult in the finally block, so a failed
						// extraction is reported as -4 even though the MD5 matched.
						if (unzipFile(fullPath, savePath + videoInfo.getId()) < 0) {
							ioError = true;
						}
					}

				}
			} else {
				// Pausing keeps the list entry with status 2, one of the states onHandleIntent
				// resumes from, together with the byte offset and percentage reached.
				for (i = 0; i < GameApplication.downloadedGames.size(); i++) {
					if (currentInfo.getId() == GameApplication.downloadedGames
							.get(i).gameId) {
						GameApplication.downloadedGames.get(i).status = 2;
						GameApplication.downloadedGames.get(i).lastPlayed = totalRead;
						GameApplication.downloadedGames.get(i).rank = downloadPercent;
						// totalTime is written only when unset, so the full length from the first
						// response is not replaced by the smaller length of a later 206 response.
						if(GameApplication.downloadedGames.get(i).totalTime == 0)
							GameApplication.downloadedGames.get(i).totalTime = totalSize;
						break;
					}
				}
			}

		} catch (IOException e) {
			// A connection or read failure is reported as -4 unless pause was requested meanwhile.
			e.printStackTrace();
			ioError = true;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// paused wins over every error, so a paused download is never verified or reported as
			// failed.
			if (paused) {
				onPaused();
				return file;
			} else if (ioError) {
				onIoError();
				return file;
			} else if (md5Mismatch) {
				onMd5Mismatch();
				return file;
			} else {
				if (verifyResult == 1) {// 下载成功
					onDownloadSuccess();
				} else if (verifyResult == -1) {// 校验失败
					onVerifyFailed();
				}
			}
		}
		return file;
	}

	private void updateProgress(int percent) {
		// Per-chunk calls only broadcast on a one-point rise, e.g. with progress 37 another 37 is
		// ignored and 38 is sent. The value 100 is held at 99, so only the -1 completion broadcast
		// shows the download as finished.
		if (percent >= progress + 1) {
			if (percent == 100)
				percent = 99; //让进度条保持在99%
			for (int i = 0; i < GameApplication.downloadedGames.size(); i++) {
				if (currentInfo.getId() == GameApplication.downloadedGames.get(i).gameId) {
					GameApplication.downloadedGames.get(i).rank = percent;
					GameApplication.downloadedGames.get(i).status = 1;// 更新下载状态为下载中
				}
			}
			progress = percent;
			Intent intent = new Intent();
			// E.g. id 42 uses the action "com.raltaria.shitougame.action.42"; the same action
			// carries negative codes for the final outcome.
			intent.setAction("com.raltaria.shitougame.action."+ currentInfo.getId());

			Bundle mBundle = new Bundle();
			mBundle.putInt("message_output", percent);
			intent.putExtras(mBundle);
			this.sendBroadcast(intent);
			EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOAD"));
			EventBus.getInstance().post(new EventMessage("HOMEDOWNLOADING"));
		}
	}

	private void onDownloadSuccess() {
		// Saves the game to the database unless a record with this id exists, drops it from the
		// in-memory list and broadcasts -1. onHandleIntent also calls this directly for an entry
		// already at status 4.
		progress = 0;

		GameDownloadEntry downloadedgame = new GameDownloadEntry();

		downloadedgame.gameId = currentInfo.getId();
		downloadedgame.gameName = currentInfo.getGname();
		downloadedgame.downloadUrl = currentInfo.getDownloadUrl();
		downloadedgame.poster = currentInfo.getPoster();
		downloadedgame.grade = currentInfo.getGrade();
		downloadedgame.version = currentInfo.getVersionName();
		downloadedgame.size = currentInfo.getSize();
		downloadedgame.author = currentInfo.getAuthor();
		downloadedgame.downloadTimes = currentInfo.getDownloadTimes();
		downloadedgame.gameType = currentInfo.getGameType();
		downloadedgame.description = currentInfo.getDescribe();
		downloadedgame.posterSmall = currentInfo.getSmallPoster();
		downloadedgame.md5Result = currentInfo.getMd5();
		GameDbHelper.getInstance(this);
		if (!GameDbHelper.hasDownload("id", String.valueOf(downloadedgame.gameId))) {
			GameDbHelper.getInstance(this).saveDownload(downloadedgame);
		}

		int i = 0;
		for (i = 0; i < GameApplication.downloadedGames.size(); i++) {
			if (currentInfo.getId() == GameApplication.downloadedGames.get(i).gameId)
				GameApplication.downloadedGames.remove(i);
		}

		Intent intent = new Intent();
		intent.setAction("com.raltaria.shitougame.action."
				+ currentInfo.getId());
		Bundle mBundle = new Bundle();
		mBundle.putInt("message_output", -1); // 下载完成
		mBundle.putString("SPEED", String.valueOf(downloadSpeed)); // 下载速度
		intent.putExtras(mBundle);
		this.sendBroadcast(intent);
		EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOADFINISHED"));
		EventBus.getInstance().post(new EventMessage("HOMEDOWNLOAD"));
	}

	private void onVerifyFailed() {
		// Removing the entry means a later request re-adds it with status 0 and downloads from
		// byte 0; -2 is broadcast.
		int i = 0;
		for (i = 0; i < GameApplication.downloadedGames.size(); i++) {
			if (currentInfo.getId() == GameApplication.downloadedGames.get(i).gameId) {
				GameApplication.downloadedGames.remove(i);
			}
		}
		Intent intent = new Intent();
		intent.setAction("com.raltaria.shitougame.action."
				+ currentInfo.getId());
		Bundle mBundle = new Bundle();
		mBundle.putInt("message_output", -2); // 校验失败
		mBundle.putString("SPEED", String.valueOf(downloadSpeed)); // 下载速度
		intent.putExtras(mBundle);
		this.sendBroadcast(intent);
		EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOADFINISHED"));		
	}

	private void onPaused() {
		// List state was already saved by the pause branch of downloadGame, so only the -3
		// broadcast and event are sent.
		Intent intent = new Intent();
		intent.setAction("com.raltaria.shitougame.action."
				+ currentInfo.getId());
		Bundle mBundle = new Bundle();
		mBundle.putInt("message_output", -3); // 下载暂停
		mBundle.putString("SPEED", String.valueOf(downloadSpeed)); // 下载速度
		intent.putExtras(mBundle);
		this.sendBroadcast(intent);
		EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOADFINISHED"));		
	}

	private void onIoError() {
		// Status 6 keeps the entry listed, but onHandleIntent resumes only from statuses 2 and 3,
		// so a retry starts from byte 0; -4 is broadcast.
		int i = 0;
		Intent intent = new Intent();
		intent.setAction("com.raltaria.shitougame.action."
				+ currentInfo.getId());
		for (i = 0; i < GameApplication.downloadedGames.size(); i++) {
			if (currentInfo.getId() == GameApplication.downloadedGames.get(i).gameId) {
				GameApplication.downloadedGames.get(i).status = 6;
			}
		}
		
		Bundle mBundle = new Bundle();
		mBundle.putInt("message_output", -4); // 下载io错误
		mBundle.putString("SPEED", String.valueOf(downloadSpeed)); // 下载速度
		intent.putExtras(mBundle);
		this.sendBroadcast(intent);
		EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOADFINISHED"));
	}
	
	/**
	 * Md5不匹配
	 */
	private void onMd5Mismatch(){
		// Status 5 is shared with both HTTP error handlers and is not a resume state, so a retry
		// starts from byte 0; -5 is broadcast.
		int i = 0;
		Intent intent = new Intent();
		intent.setAction("com.raltaria.shitougame.action."
				+ currentInfo.getId());
		for (i = 0; i < GameApplication.downloadedGames.size(); i++) {
			if (currentInfo.getId() == GameApplication.downloadedGames.get(i).gameId) {
				GameApplication.downloadedGames.get(i).status = 5;
			}
		}
		
		Bundle mBundle = new Bundle();
		mBundle.putInt("message_output", -5); // md5 不匹配
		mBundle.putString("SPEED", String.valueOf(downloadSpeed)); // 下载速度
		intent.putExtras(mBundle);
		this.sendBroadcast(intent);
		EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOADFINISHED"));
	}
	
	/**
	 * 写入失败
	 */
	private void onWriteFailed(){
		// Sets status 7 and broadcasts -7; it is called from inside the write loop before the
		// streams are closed.
		int i = 0;
		Intent intent = new Intent();
		intent.setAction("com.raltaria.shitougame.action."
				+ currentInfo.getId());
		for (i = 0; i < GameApplication.downloadedGames.size(); i++) {
			if (currentInfo.getId() == GameApplication.downloadedGames.get(i).gameId) {
				GameApplication.downloadedGames.get(i).status = 7;
			}
		}
		
		Bundle mBundle = new Bundle();
		mBundle.putInt("message_output", -7); // 写入文件失败
		mBundle.putString("SPEED", String.valueOf(downloadSpeed)); // 下载速度
		intent.putExtras(mBundle);
		this.sendBroadcast(intent);
		EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOADFINISHED"));
	}
	
	/**
	 * 4XX错误
	 */
	private void onHttpClientError(){
		// Sets status 5 and broadcasts -11.
		int i = 0;
		Intent intent = new Intent();
		intent.setAction("com.raltaria.shitougame.action."
				+ currentInfo.getId());
		for (i = 0; i < GameApplication.downloadedGames.size(); i++) {
			if (currentInfo.getId() == GameApplication.downloadedGames.get(i).gameId) {
				GameApplication.downloadedGames.get(i).status = 5;
			}
		}
		
		Bundle mBundle = new Bundle();
		mBundle.putInt("message_output", -11); // http错误，4XX
		mBundle.putString("SPEED", String.valueOf(downloadSpeed)); // 下载速度
		intent.putExtras(mBundle);
		this.sendBroadcast(intent);
		EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOADFINISHED"));
	}
	
	/**
	 * 5xx错误
	 */
	private void onHttpServerError(){
		// Sets status 5 and broadcasts -12.
		int i = 0;
		Intent intent = new Intent();
		intent.setAction("com.raltaria.shitougame.action."
				+ currentInfo.getId());
		for (i = 0; i < GameApplication.downloadedGames.size(); i++) {
			if (currentInfo.getId() == GameApplication.downloadedGames.get(i).gameId) {
				GameApplication.downloadedGames.get(i).status = 5;
			}
		}
		
		Bundle mBundle = new Bundle();
		mBundle.putInt("message_output", -12); // http错误，5XX
		mBundle.putString("SPEED", String.valueOf(downloadSpeed)); // 下载速度
		intent.putExtras(mBundle);
		this.sendBroadcast(intent);
		EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOADFINISHED"));
	}

	public final void pause() {
		// Only sets the flag; downloadGame finishes the current chunk, records the resume point
		// and then broadcasts -3.
		paused = true;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that onStartCommand registered.
		this.receiverRegistered = false;
		this.unregisterReceiver(this.downloadReceiver);
		super.onDestroy();
	}

	// 执行游戏下载的处理

	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs on the worker thread for each queued intent in turn; resumeOffset is reset so one
		// game's offset is not reused for the next.
		int matchIndex = 0;
		this.resumeOffset = 0;
		
		if (intent != null) {
			Bundle videoInfo = intent.getExtras();
			// The extras carry the same keys that onStartCommand reads into requestInfo.
			currentInfo.setId(videoInfo.getInt("id"));
			currentInfo.setGname(videoInfo.getString("gname"));
			currentInfo.setDownloadUrl(videoInfo.getString("downloadurl"));
			currentInfo.setPoster(videoInfo.getString("poster"));
			currentInfo.setGrade(videoInfo.getDouble("grade"));
			currentInfo.setVersionName(videoInfo.getString("version"));
			currentInfo.setSize(videoInfo.getLong("size"));
			currentInfo.setAuthor(videoInfo.getString("author"));
			currentInfo.setDownloadTimes(videoInfo.getLong("downloadtimes"));
			currentInfo.setGameType(videoInfo.getInt("gametype"));
			currentInfo.setDescribe(videoInfo.getString("describe"));
			currentInfo.setSmallPoster(videoInfo.getString("postersmall"));
			currentInfo.setMd5(videoInfo.getString("md5result"));
		}
		progress = 0;
		for (matchIndex = 0; matchIndex < GameApplication.downloadedGames.size(); matchIndex++) {
			//查找当前游戏在下载列表中的位置
			if (currentInfo.getId() == GameApplication.downloadedGames.get(matchIndex).gameId) {
				// Statuses 2 and 3 resume from lastPlayed, status 4 completes without any network
				// access, and any other status starts from 0. A matched entry is marked 1 before
				// downloading.
				if ((GameApplication.downloadedGames.get(matchIndex).status == 2)
						|| GameApplication.downloadedGames.get(matchIndex).status == 3) { // 从已下载的位置继续下载
					this.resumeOffset = GameApplication.downloadedGames.get(matchIndex).lastPlayed;
				}
				else if (GameApplication.downloadedGames.get(matchIndex).status == 4) {//已经下载完成
					onDownloadSuccess();
					return;
				}
				GameApplication.downloadedGames.get(matchIndex).status = 1;
				break;
			}
		}
		
		// If the loop ran past the end, no list entry has this id and nothing is downloaded.
		if(matchIndex < GameApplication.downloadedGames.size()){
			//启动下载的广播
			Intent broadcastDownloadStart = new Intent();
			broadcastDownloadStart.setAction("com.raltaria.shitougame.action." + "DOWNLOADSTART");
			sendBroadcast(broadcastDownloadStart);
			// The call blocks this worker thread, so the next queued intent is handled only after
			// it returns.
			downloadGame(currentInfo);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 注册广播接收器
		if (receiverRegistered == false) {
			// The receiver is given this service and listens for the appdownloadservice action in
			// the default category.
			IntentFilter filter = new IntentFilter(
					"com.raltaria.shitougame.action.appdownloadservice");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			registerReceiver(downloadReceiver, filter);
			this.receiverRegistered = true;
		}

		if (intent != null) {
			Bundle videoInfo = intent.getExtras();
			requestInfo.setId(videoInfo.getInt("id"));
			requestInfo.setGname(videoInfo.getString("gname"));
			requestInfo.setDownloadUrl(videoInfo.getString("downloadurl"));
			requestInfo.setPoster(videoInfo.getString("poster"));
			requestInfo.setGrade(videoInfo.getDouble("grade"));
			requestInfo.setVersionName(videoInfo.getString("version"));
			requestInfo.setSize(videoInfo.getLong("size"));
			requestInfo.setAuthor(videoInfo.getString("author"));
			requestInfo.setDownloadTimes(videoInfo.getLong("downloadtimes"));
			requestInfo.setGameType(videoInfo.getInt("gametype"));
			requestInfo.setDescribe(videoInfo.getString("describe"));
			requestInfo.setSmallPoster(videoInfo.getString("postersmall"));
			requestInfo.setMd5(videoInfo.getString("md5result"));
		}

		// Only unknown ids are appended, with status and rank 0; an existing entry keeps its saved
		// progress so it can be resumed.
		if (GameApplication.indexOfGame(requestInfo.getId()) == -1) {
			GameRecord downloadedgame = new GameRecord();
			downloadedgame.gameId = requestInfo.getId();
			downloadedgame.author = requestInfo.getAuthor();
			downloadedgame.downloadTimes = requestInfo.getDownloadTimes();
			downloadedgame.description = requestInfo.getDescribe();
			downloadedgame.downloadUrl = requestInfo.getDownloadUrl();
			downloadedgame.gameType = requestInfo.getGameType();
			downloadedgame.gameName = requestInfo.getGname();
			downloadedgame.poster = requestInfo.getPoster();
			downloadedgame.posterSmall = requestInfo.getSmallPoster();
			downloadedgame.size = requestInfo.getSize();
			downloadedgame.version = requestInfo.getVersionName();
			downloadedgame.grade = requestInfo.getGrade();
			// The MD5 from the extras is stored in the record's name field.
			downloadedgame.name = requestInfo.getMd5();
			downloadedgame.rank = 0;
			downloadedgame.status = 0;

			GameApplication.downloadedGames.add(downloadedgame);
		}

		// These events are posted before the worker thread starts the download, so listeners see
		// the queued entry at once.
		EventBus.getInstance().post(new EventMessage("HOMEDOWNLOAD"));	
		EventBus.getInstance().post(new EventMessage("USERGAMEDOWNLOADFINISHED"));	

		// The superclass queues the intent for onHandleIntent and supplies the return value.
		return super.onStartCommand(intent, flags, startId);
	}
}
