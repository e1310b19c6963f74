/*
 * Downloads the tester's test file over and over so that its bytes can be counted for speed. Each
 * read adds to the tester's pendingBytes, which the monitor thread drains every tick, and to the
 * speed info's total, which is used for the average. After a complete download the connection is
 * reopened following a half-second pause. The loop ends once the tester's running flag is cleared,
 * either by the monitor or by a failure here.
 */
package com.raltaria.shitougameoptimize.clean.testnet;

import android.os.Message;
import android.util.Log;

import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 不断下载服务器文件,用于计算网速
 */
final class DownloadThread extends Thread {
	final SpeedTester tester;

	DownloadThread(SpeedTester speedTester) {
		super();
		tester = speedTester;
	}

	@Override
	public final void run() {

		while (true) {
			InputStream inStream = null;
			try {
				// 根据URL打开连接
				URL url = new URL(tester.testUrl);
				URLConnection conn = url.openConnection();
				conn.setConnectTimeout(40000);
				conn.setReadTimeout(40000);

				inStream = conn.getInputStream();
				// A 3 MB buffer. Each read counts only the bytes it actually returned.
				byte[] chunk = new byte[1024 * 3072];

				double len;
				// Reading stops at the end of the stream, and also as soon as running turns false,
				// so a stop takes effect within one chunk.
				while ((len = inStream.read(chunk)) != -1 && tester.running) {
					tester.pendingBytes += len;
					tester.speedInfo.totalBytes += len;
					tester.speedInfo.lastChunkBytes = len;
				}

			} catch (Exception exception) {
				Log.e("nena", "TestNetSpeedUtils_init()_getFileFromUrl : ", exception);
				// Any connection or read error ends the whole test. In speed-view mode the handler
				// receives an error string under the tester's message code.
				tester.running = false;

				if(tester.mode == AUtils.speedViewOption){
					Message msg = Message.obtain();
					String errormessage = "网络连接异常";
					msg.obj = errormessage;
					msg.what = tester.messageWhat;
					tester.handler.sendMessage(msg);
				}
			} finally {
				try {
					if (inStream != null) {
						inStream.close();
					}
				} catch (Exception exception) {
					Log.i("nena", "clear_exception : ", exception);
				}
			}

			// Only a stopped tester leaves the outer loop. Otherwise the file is fetched again
			// after 500 ms.
			if (!tester.running)
				break;

			try {
				Thread.sleep(500);
			} catch (InterruptedException exception) {
				Log.i("nena", "clear_InterruptedException by sleep :", exception);
			}
		}
	}
}
