/*
 * Builds the URL for a request that reports a game by package name, signature, version code and
 * app name; the response body is not used.
 */
package com.raltaria.common.data.task;

import android.util.JsonReader;

import com.raltaria.common.data.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class AddGameRequest extends BaseRequest {

	@Override
	protected final Object parseResponse(JsonReader reader) {
		// The response is not read, so callers always get null as the parsed result.
		return null;
	}

	@Override
	protected final String buildUrl(Object... params) {
		// Needs at least four parameters; a null parameter becomes the text "null" through string
		// concatenation.
		String packagename = "" + params[0];
		String sign = "" + params[1];
		String versionCode = "" + params[2];
		String appname = "" + params[3];
		String url = "";
		try {
			url = "http://api.gamestore.example/store/libgame_addgame.action" + "?packagename=" + packagename + "&sign=" + sign + "&vercode=" + versionCode
					+ "&appname=" + URLEncoder.encode(appname,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on Java platforms, so the empty-URL fallback is not
			// reached in practice.
			e.printStackTrace();
		}
		return url;
	}

}
