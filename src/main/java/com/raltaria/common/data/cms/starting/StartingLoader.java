/*
 * Parses the starting reply into a list of StartingItem, taken in order from the "data" array. id,
 * picture and md5 are kept as strings, and other keys are skipped. The list is empty when "data"
 * is missing or empty, and getUrl ignores its params.
 */
package com.raltaria.common.data.cms.starting;

import android.util.JsonReader;

import com.raltaria.common.data.JsonLoader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * <p>启动广告加载</p>
 */
public final class StartingLoader extends JsonLoader {

	@Override
	protected final Object parse ( final JsonReader jsonReader ) throws IOException {
		
		final ArrayList<StartingItem> items = new ArrayList<StartingItem> ( 20 ) ;
		
		jsonReader.beginObject ( ) ;
		while( jsonReader.hasNext ( ) ) {
			final String name = jsonReader.nextName ( ) ;
			if ( name.equals ( "data" ) ) {
				jsonReader.beginArray ( ) ;
				while( jsonReader.hasNext ( ) ) {
					jsonReader.beginObject ( ) ;
					final StartingItem adItem = new StartingItem ( ) ;
					while( jsonReader.hasNext ( ) ) {
						final String name2 = jsonReader.nextName ( ) ;
						if( name2.equals( "picture" ) ) {
							adItem.picture = jsonReader.nextString ( ) ;
						}
						else if( name2.equals( "id" ) ) {
							// android JsonReader's nextString also accepts a numeric id and
							// returns its text.
							adItem.id = jsonReader.nextString ( ) ;
						}
						else if( name2.equals ( "md5" ) ) {
							adItem.md5 = jsonReader.nextString ( ) ;
						}else {
							jsonReader.skipValue ( ) ;
						}
					}
					// An object with none of the three keys still adds an item whose fields are
					// all null.
					items.add ( adItem ) ;
					jsonReader.endObject ( ) ;
				}
				jsonReader.endArray ( ) ;
			}
			else {
				jsonReader.skipValue ( ) ;
			}
		}
		jsonReader.endObject ( ) ;
		return items ;
	}
	
	@Override 
	protected final String getUrl ( final Object[] params ) {
		return String.format ( "http://svrapi.vendor.example/v1/starting?version=1.0&&token=YOUR_API_TOKEN" ) ;
	}
}
