/*
 * Queries the server about one package name and turns the JSON reply into an AppInfo, or a
 * subclass of it, chosen by the reply's message code. buildUrl supplies the query, and
 * parseResponse reads a top-level object with a numeric "message" and a "data" array of string
 * maps. Only the last object in "data" is kept, and it fills the fields of the result for codes 1
 * and 2.
 */
package com.raltaria.common.data.task;

import android.util.JsonReader;

import com.raltaria.common.data.BaseRequest;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** 
 * @ClassName: AppCheckRequest 
 * @Description: 应用包含信息接口请求
 *
 */
public final class AppCheckRequest extends BaseRequest{
	private String packageName = "";
	@Override
	protected final Object parseResponse(JsonReader reader) throws IOException {
		// Stays null for any message code other than 0, 1 or 2, so callers must handle a null
		// result.
		AppInfo appInfo = null;
		// If the reply has no "message" key, the code stays 0 and a plain AppInfo with level 0 is
		// returned.
		int message = 0;
		Map<String, String> data = null;
		String name = null;
		reader.beginObject();
		while (reader.hasNext()) {
			name = reader.nextName();
			if ("message".equals(name)) {
				message = reader.nextInt();
			} else if ("data".equals(name)) {
				reader.beginArray();
				while (reader.hasNext()) {
					// 每个对象都新建一个Map，只保留最后一个对象的字段
					data = new HashMap<String, String>();
					reader.beginObject();
					while (reader.hasNext()) {
						data.put(reader.nextName(), reader.nextString());
					}
					reader.endObject();
				}
				reader.endArray();
			} else {
				// Unknown keys are skipped so extra fields in the reply do not break parsing.
				reader.skipValue();
			}
		}
		reader.endObject();
		reader.close();
		switch (message) {
		case 0:
			appInfo = new AppInfo();
			appInfo.setLevel(0);
			break;
		case 1:
			VideoInfo videoInfo = new VideoInfo();
			appInfo = videoInfo;
			appInfo.setLevel(1);
			// Cases 1 and 2 rely on "data" having been read; a missing field becomes the text
			// "null".
			videoInfo.setPackageName("" + data.get("packagename"));
			videoInfo.setAppLabel("" + data.get("appname"));
			videoInfo.setDataRate("" + data.get("datarate"));
			videoInfo.setLink("" + data.get("testlink1"));
			videoInfo.setLinkTwo("" + data.get("testlink2"));
			// parseInt throws NumberFormatException when a numeric field is missing, since it then
			// gets "null".
			videoInfo.setRowId(Integer.parseInt("" + data.get("id")));
			videoInfo.setAppType(Integer.parseInt("" + data.get("apptype")));
			break;
		case 2:
			// ThirdGameCacheEntry is assigned to an AppInfo variable, so it is a subclass that
			// adds signature, version, icon and game fields.
			ThirdGameCacheEntry cacheEntry = new ThirdGameCacheEntry();
			appInfo = cacheEntry;
			appInfo.setLevel(2);
			cacheEntry.setPackageName("" + data.get("packagename"));

			cacheEntry.setSignature("" + data.get("sign"));

			cacheEntry.setAppLabel("" + data.get("appname"));

			cacheEntry.setVersionCode(Integer.parseInt("" + data.get("vercode")));

			cacheEntry.setIconUri("" + data.get("iconurl"));

			cacheEntry.setGid(Integer.parseInt("" + data.get("gid")));

			cacheEntry.setGameType(Integer.parseInt("" + data.get("gametype")));
			break;

		default:
			break;
		}
		return appInfo;
	}
	@Override
	protected final String buildUrl(Object... params) {
		// The package name is saved in a field but is not used when the reply is parsed.
		packageName = "" + params[0];
		String url = "http://api.gamestore.example/store/appcheck.action" + "?packagename="
				+ packageName;
		return url;
	}

}
