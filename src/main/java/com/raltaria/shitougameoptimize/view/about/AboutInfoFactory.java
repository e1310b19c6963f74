/*
 * Parses the about asset JSON into an AboutInfo: the top-level code and message, plus declaration
 * and protocol taken from the first object inside the data array. The asset name comes from
 * getAssetFileName, and reading the file and invoking parse are left to the base class.
 */
package com.raltaria.shitougameoptimize.view.about;

import android.content.Context;
import android.util.JsonReader;

import com.raltaria.common.data.AssertJsonFactoryBase;

import java.io.IOException;

public class AboutInfoFactory extends AssertJsonFactoryBase {

	public AboutInfoFactory(Context mContext) {
		super(mContext);
	}

	@Override
	protected final Object parse(JsonReader jsonReader) throws IOException {
		AboutInfo aboutInfo=new AboutInfo();
		jsonReader.beginObject();
		while (jsonReader.hasNext()) {
			String name = jsonReader.nextName();
			if ("code".equals(name)) {
				aboutInfo.setCode(jsonReader.nextInt());
			} else if ("message".equals(name)) {
				aboutInfo.setMessage(jsonReader.nextString());
			} else if ("data".equals(name)) {
				// Only one element of data is read, because endArray expects the array to close
				// after the first object; a second element would make it throw.
				jsonReader.beginArray();
				jsonReader.beginObject();
				while (jsonReader.hasNext()) {
					String name2 = jsonReader.nextName();
					if ("declaration".equals(name2)) {
						aboutInfo.setDeclaration(jsonReader.nextString());
					} else if ("protocol".equals(name2)) {
						aboutInfo.setProtocol(jsonReader.nextString());
					}
				}
				jsonReader.endObject();
				jsonReader.endArray();
			}
		}
		jsonReader.endObject();
		
		return aboutInfo;
	}

	@Override
	protected final String getAssetFileName() {
			return "about_protocol_declaration.json";
	}

}
